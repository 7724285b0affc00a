package com.bridalia.vant.gui.actions.fileActions;

import com.bridalia.vant.gui.PlayerOptions;
import com.bridalia.vant.gui.dialogs.fileArea.ExtractToFolderDialog;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.fileArea.flieList.FileList;
import com.bridalia.vant.gui.playArea.PaneSetTracker;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Extracts the selected archive to a user-supplied directory.
 */
public class ExtractToFolderAction extends ExtractArchiveAction {
	private final JFrame owner;

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param paneSetTracker The set of panes associated with each tab.
	 * @param fileTree
	 *            The tree used to retrieve candidate parent paths for files.
	 * @param fileList
	 *            The list of files from which one or more files may be
	 *            selected.
	 * @param owner
	 *            The frame that that will act as the owner for the dialog.
	 * @param roots The VFS filesystem.
	 * @param options The <code>PlayerOptions</code> instance whose settings will
	 * be used to convert the vfs path.
	 */
	public ExtractToFolderAction(final PaneSetTracker paneSetTracker, final
	JTree fileTree,
	final FileList fileList, final JFrame owner,
	final TreeRoots roots,
	final PlayerOptions options) {
		super(paneSetTracker, fileTree, fileList, roots, options);
		this.owner = owner;
	}

	@Override
	protected String getDestDir(final TreePath childTreePath) {
		// A new dialog, owned by the given frame, is shown on every call. The tree path is not
		// used.
		final ExtractToFolderDialog etfdialog = new ExtractToFolderDialog(this.owner);
		etfdialog.setVisible(true);
		// Returns null on cancel or an empty entry, so actionPerformed adds no task.
		String destdir = null;
		if (!etfdialog.wasCancelled()) {
			destdir = etfdialog.getDestDir();
			if (destdir.length() <= 0)
				destdir = null;
		}
		return destdir;
	}
}
