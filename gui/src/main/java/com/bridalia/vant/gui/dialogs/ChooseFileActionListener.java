package com.bridalia.vant.gui.dialogs;

import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.propertyView.ChildGetter;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 *  Opens a file chooser dialog and puts the first chosen path into the text field.
 * <p>
 *  If no ChildGetter is provided, a new one is created.
 */
public class ChooseFileActionListener implements ActionListener {
	private final TreeRoots treeRoots;
	private final JDialog parent;
	private final JTextField textField;
	/**
	 * Never null: a fresh ChildGetter is made when none is passed.
	 */
	private final ChildGetter childGetter;

	public ChooseFileActionListener(TreeRoots treeRoots, JDialog parent, JTextField textField, @CheckForNull ChildGetter childGetter) {
		this.treeRoots = treeRoots;
		this.parent = parent;
		this.textField = textField;
		if (childGetter != null) {
			this.childGetter = childGetter;
		}
		else {
			this.childGetter = new ChildGetter();
		}
	}

	public void actionPerformed(ActionEvent e) {
		VfsFileChooserDialog dlg = new VfsFileChooserDialog(parent, treeRoots, childGetter);
		// The dialog is modal, so this blocks until it closes and wasCancelled is read afterwards.
		dlg.setVisible(true);
		if (!dlg.wasCancelled()) {
			String[] paths = dlg.getPaths();
			// Only the first of possibly many selected paths is used; an empty selection leaves
			// the field unchanged.
			if (paths.length > 0) {
				textField.setText(paths[0]);
			}
		}
	}
}
