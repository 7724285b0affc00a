/*
 * Chooses the tree icon from the type of the node's user object: the condition icon for
 * ConditionGui, the selector icon for SelectorGui. Other nodes, such as the root holding a plain
 * string, keep the default open, closed or leaf icon. The icon is chosen before the superclass
 * call but applied after it, because that call sets the default icon on the same label.
 */
package com.bridalia.vant.gui.dialogs.types;

import com.bridalia.vant.gui.IconManager;
import com.bridalia.vant.gui.dialogs.types.conditionGuis.ConditionGui;
import com.bridalia.vant.gui.dialogs.types.selectorGuis.SelectorGui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/** The TreeCellRenderer for the Tree in the SelectorDialog class */
public class SelectorTreeCellRenderer extends DefaultTreeCellRenderer {

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		ImageIcon icon = null;
		if (value instanceof DefaultMutableTreeNode) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			Object object = node.getUserObject();
			if (object instanceof ConditionGui) icon = IconManager.getIcon(IconManager.CONDITION);
			else if (object instanceof SelectorGui) icon = IconManager.getIcon(IconManager.SELECTOR);
		}
		JLabel c = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (icon != null) c.setIcon(icon);
		return c;
	}
	
}
