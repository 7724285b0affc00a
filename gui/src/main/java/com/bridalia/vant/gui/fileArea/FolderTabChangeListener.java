/*
 * Selects the first root of the folder tree the first time the tab at index 1 is shown, unless a
 * selection already exists, then detaches itself so later tab switches leave the selection alone.
 */
package com.bridalia.vant.gui.fileArea;

import com.bridalia.vant.gui.fileArea.fileTree.VfsTreeModel2;

import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

/**
 * On a firstime display of the folder tree, set the selection to be the first
 * root of the tree.
 * 
 */
public class FolderTabChangeListener implements ChangeListener {

	private final JTree folderTree;
	private boolean firstTime = true;

	public FolderTabChangeListener(JTree folderTree) {
		this.folderTree = folderTree;
	}

	public void stateChanged(ChangeEvent e) {

		JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
		// Only index 1 triggers the work; other tabs are ignored and the listener stays attached
		// until that tab is chosen.
		if (tabbedPane.getSelectedIndex() == 1) {

			if (firstTime) {
				firstTime = false;
				tabbedPane.removeChangeListener(this);

				if (folderTree.getSelectionPath() == null) {

					VfsTreeModel2 model = (VfsTreeModel2) folderTree.getModel();
					Object root = model.getRoot();
					Object firstChild = model.getChild(root, 0);
					if (firstChild != null) {
						TreePath path = new TreePath(new Object[] { root,
								firstChild });
						folderTree.setSelectionPath(path);
					}
				}
			}
		}
	}
}
