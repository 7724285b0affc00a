package com.bridalia.vant.gui.actions.fileActions;

import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.gui.PlayerOptions;
import com.bridalia.vant.gui.dialogs.fileArea.MkDirDialog;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.fileArea.fileTree.VfsTreeNode;
import com.bridalia.vant.gui.fileArea.flieList.FileList;
import com.bridalia.vant.gui.playArea.PaneSetTracker;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Creates an Ant mkdir task using a virtual filesystem.
 * 
 */
public class MkDirAction extends FileToolbarAction {
	private final JFrame parentFrame;

	/**
	 * Constructs an action that adds an Ant <code>mkdir</code> task creating 
	 * a new directory inside the selected directory.
	 * 
	 * @param paneSetTracker The set of panes associated with each tab.
	 * @param fileTree
	 *            The tree used to retrieve candidate parent paths for files.
	 * @param parentFrame
	 *            The <code>JFrame</code> instance used as the owner of the
	 *            <code>JDialog</code> retrieving input prompted by this
	 *            action.
	 * @param fileList
	 *            The list of files from which one or more files may be
	 *            selected.
	 * @param roots The VFS filesystem.
	 * @param options The <code>PlayerOptions</code> instance whose settings will
	 * be used to convert the vfs path.
	 * 
	 */
	public MkDirAction(final PaneSetTracker paneSetTracker, final JTree fileTree,
	final JFrame parentFrame, final FileList fileList, 
	final TreeRoots roots,
	final PlayerOptions options) {
		super(paneSetTracker, fileTree, fileList, roots, options);
		this.parentFrame = parentFrame;
	}

	@Override
	public void actionPerformed(final ActionEvent action) {
		final TreePath selectedPath = this.fileTree.getSelectionPath();
		if (selectedPath != null) {
			final Object o = selectedPath.getLastPathComponent();
			// Only VfsTreeNode components are handled. Any other selected node does nothing.
			if (o instanceof VfsTreeNode) {
				final VfsTreeNode treenode = (VfsTreeNode) o;

				// The dialog is given the selected directory's file, inside which the new folder
				// will be created.
				final MkDirDialog md = new MkDirDialog(this.parentFrame, treenode.getFile());
				md.setVisible(true);
				if (!md.wasCancelled()) {
					// The selected tree path itself is the parent. The folder name is appended
					// with that directory's own separator, and the result is then converted by
					// options.
					final String dirVfspath = ActionUtils.getVfsPath(this.fileTree, selectedPath,
							md.getFolderName(), options);

					final TaskDefinition mkdirTask = createTaskDef(dirVfspath);
					addTaskDef(mkdirTask);
				}
			}
		}
	}

	/**
	 * Creates a mkdir task definition for the directory at the given vfs path.
	 * 
	 * @param dirPath
	 *            A Vfspath.
	 * @return A corresponding task definition.
	 */
	private TaskDefinition createTaskDef(final String dirPath) {
		// The only attribute set is "dir".
		final TaskDefinition mkdirTaskDef = new TaskDefinition("mkdir");
		mkdirTaskDef.setAttibute("dir", dirPath);
		return mkdirTaskDef;
	}
}
