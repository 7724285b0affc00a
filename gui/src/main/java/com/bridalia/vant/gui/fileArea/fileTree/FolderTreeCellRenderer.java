/*
 * Renders folder tree cells with the node's name as text, adding a file-type icon for file nodes
 * while directories keep the default renderer's icons.
 */
package com.bridalia.vant.gui.fileArea.fileTree;

import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.IconManager;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Display an icon to the left of the name in each treenode.
 * 
 */
public class FolderTreeCellRenderer extends DefaultTreeCellRenderer {

	@SuppressWarnings("unused")
	private final VfsTreeModel2 treeModel;

	public FolderTreeCellRenderer(VfsTreeModel2 treeModel) {
		this.treeModel = treeModel;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		ImageIcon icon = null;

		if (value instanceof VfsTreeNode) {
			File file = ((VfsTreeNode) value).getFile();
			// Only files get a custom icon: archives use the jar icon and other files an icon
			// chosen from the name; a null icon leaves the superclass icon in place.
			if (file.isFile()) {
				if (file.isArchive()) {
					icon = IconManager.getIcon(IconManager.FILE_JAR);
				} else {
					icon = IconManager.getIconForFile(file.getName(), false);
				}
			}
			// Passing the name makes the label show it rather than the node's toString.
			value = ((VfsTreeNode) value).getName();
		}

		JLabel renderer = (JLabel) super.getTreeCellRendererComponent(tree,
				value, sel, expanded, leaf, row, hasFocus);

		if (icon != null) {
			renderer.setIcon(icon);
		}
		return renderer;
	}
}
