package com.bridalia.vant.gui.actions.fileActions;

import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.PlayerOptions;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.fileArea.flieList.Clipboard;
import com.bridalia.vant.gui.fileArea.flieList.FileList;
import com.bridalia.vant.gui.playArea.PaneSetTracker;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Puts the selected files on the clipboard for a later copy or move 
 * operation, without a dialog.
 */
public class ClipboardAction extends FileToolbarAction {
	/**
	 * Stored with the files on the clipboard; it later decides between copy and move.
	 */
	private final Clipboard.OperationType operationType;

	/**
	 * Constructs an instance from an operation type and tree and list components
	 * used to perform the clipboard operation.
	 * 
	 * @param paneSetTracker The set of panes associated with each tab.
	 * @param fileTree
	 *            The tree used to retrieve candidate parent paths for files.
	 * @param fileList
	 *            The source file list from which files may be selected.
	 * @param operationType
	 *            The <code>OperationType</code> instance stored with the 
	 *            files on the clipboard.
	 * @param roots The VFS filesystem.
	 * @param options The <code>PlayerOptions</code> instance whose settings will
	 * be used to convert the vfs path.
	 */
	public ClipboardAction(final PaneSetTracker paneSetTracker,
			final JTree fileTree, FileList fileList,
			final Clipboard.OperationType operationType,
			final TreeRoots roots,
			final PlayerOptions options) {
		super(paneSetTracker, fileTree, fileList, roots, options);
		this.operationType = operationType;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final Object[] selFiles = this.fileList.getSelectedValues();
		final TreePath parentPath = this.fileTree.getSelectionPath();

		// Nothing is put on the clipboard unless both the list and the tree have a selection.
		if (selFiles != null && parentPath != null) {
			final String basedir =
					ActionUtils.getDirVfspath(this.fileTree, parentPath, options);
			// Keyed by File, so non-File list entries are skipped and a repeated File keeps a
			// single entry. An empty map is still passed to putFiles.
			final Map<File, String> fileVfsMap = new HashMap<File, String>();
			for (final Object obj : selFiles) {
				if (obj instanceof File) {
					final File file = (File) obj;
					fileVfsMap.put(file, ActionUtils.getVfsPathForFile(this.fileTree, parentPath,
							file, options));

				}
			}

			this.fileList.getClipboard().putFiles(basedir, fileVfsMap, this.operationType);
		}

	}

}
