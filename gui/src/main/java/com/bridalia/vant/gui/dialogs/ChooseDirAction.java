/*
 * Button listener that lets the user pick one directory and writes its absolute path into the
 * given text field; cancelling the chooser leaves the field unchanged.
 */
package com.bridalia.vant.gui.dialogs;

import com.l2fprod.common.swing.JDirectoryChooser;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

final class ChooseDirAction implements ActionListener {
	private final Component parent;
	private final JTextField textField;

	public ChooseDirAction(Component parent, JTextField textField) {
		this.parent = parent;
		this.textField = textField;
	}

	public void actionPerformed(ActionEvent e) {
		JDirectoryChooser fc = new JDirectoryChooser();
		fc.setMultiSelectionEnabled(false);
		// A read-only, wrapped, unfocusable prompt shown beside the chooser, styled with the look
		// and feel's tree font.
		JTextArea txtDescription = new JTextArea("Select folder:");
		txtDescription.setLineWrap(true);
		txtDescription.setWrapStyleWord(true);
		txtDescription.setEditable(false);
		txtDescription.setOpaque(false);
		txtDescription.setFont(UIManager.getFont("Tree.font"));
		txtDescription.setFocusable(false);
		fc.setAccessory(txtDescription);

		// Blocks until the chooser closes.
		int returnVal = fc.showOpenDialog(parent);
		if (returnVal == JDirectoryChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			textField.setText(file.getAbsolutePath());
		}
	}
}
