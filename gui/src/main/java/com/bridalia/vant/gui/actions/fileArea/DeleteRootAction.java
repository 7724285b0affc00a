/*
 * Removes the root node currently selected in the folder tree from TreeRoots, calling
 * removePropertyRoot with the node's name for property roots and removeRoot with its File for the
 * rest.
 */
package com.bridalia.vant.gui.actions.fileArea;

import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.fileArea.fileTree.VfsTreeNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class DeleteRootAction implements ActionListener {

    private final JTree folderTree;
    private final TreeRoots roots;

    public DeleteRootAction(JTree folderTree, TreeRoots roots) {
        this.folderTree = folderTree;
        this.roots = roots;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	TreePath selectionPath = folderTree.getSelectionPath();
    	// Nothing is removed when there is no selection, when the selected node is not a
    	// VfsTreeNode, or when it lies below a root; only root nodes are deleted here.
    	if (selectionPath != null){
    		Object lastPathComponent = selectionPath.getLastPathComponent();
    		if (lastPathComponent instanceof VfsTreeNode){
    			VfsTreeNode node = (VfsTreeNode) lastPathComponent;
    			if (node.isRoot()){
    				// The two removal calls match the two ways AddRootAction adds roots: property
    				// roots by name, file roots by File.
    				if (node.isPropertyRoot()){
    					roots.removePropertyRoot(node.getName());
    				} else {
    					File file = node.getFile();
    					roots.removeRoot(file);
    				}
    			}
    		}
    	}
    }
}
