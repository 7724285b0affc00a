package com.bridalia.vant.gui.fileArea.fileTree;

import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.fileArea.flieList.FileListModel;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * When a node of the treemodel is selected, update the model of the file list
 * to reflect the new selection.
 * 
 */
public class FileTreeSelectionListener implements TreeSelectionListener {

	private final FileListModel model;

	public FileTreeSelectionListener(FileListModel model) {
		this.model = model;
	}

	public void valueChanged(TreeSelectionEvent e) {
		TreePath path = e.getPath();
		Object last = path.getLastPathComponent();

		// Selecting the TreeRoots root, or anything else that is not a VfsTreeNode, clears the
		// file list with a null path and directory.
		if (last instanceof VfsTreeNode) {
			File file = ((VfsTreeNode) last).getFile();
			model.setPath(path);
			model.setDir(file);
		} else {
			model.setPath(null);
			model.setDir(null);
		}
	}
}
