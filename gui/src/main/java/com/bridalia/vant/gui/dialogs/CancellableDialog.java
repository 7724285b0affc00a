/*
 * Base class for modal dialogs whose subclasses build their own components and decide in okPressed
 * whether Ok may close the dialog. Both constructors go through init, which calls the subclass's
 * initComponents and then wires the buttons, so okButton must exist by that point. cancelButton
 * and errorLabel are optional. After the modal setVisible call returns, wasCancelled tells the
 * caller whether Ok closed it.
 */
package com.bridalia.vant.gui.dialogs;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * A dialog with an Ok and Cancel button, meant to be subclassed.
 * 
 */
public abstract class CancellableDialog extends EscapeDialog {
	protected JButton okButton;
	@CheckForNull
	protected JButton cancelButton;
	protected Component owner;
	/**
	 * Starts true, so closing by Escape, by the window frame or by Cancel all report a cancel;
	 * only a successful Ok clears it.
	 */
	private boolean cancelled = true;
	protected JLabel errorLabel;

	public CancellableDialog(final Frame owner, String title) throws HeadlessException {
		super(owner, title, true);
		init(owner);
		if (owner != null) {
			setLocationRelativeTo(null);
			Point ownerLoc = owner.getLocation();
			// Offsets the dialog from the owner's top-left corner by a quarter of its width and a
			// third of its height: an owner at (100,100) sized 800x600 puts the dialog at
			// (300,300).
			ownerLoc.x += (owner.getWidth() / 4);
			ownerLoc.y += (owner.getHeight() / 3);
			this.setLocation(ownerLoc);
		}
	}

	public CancellableDialog(final Dialog owner, String title) throws HeadlessException {
		super(owner, title, true);
		init(owner);
	}

	private void init(Component owner) {
		this.owner = owner;
		initComponents();
		if (errorLabel != null) {
			errorLabel.setVisible(false);
		}

		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String error = okPressed();
				if (error == null) {
					cancelled = false;
					dispose();
				}
				else {
					// A non-null message from okPressed keeps the dialog open, and the message is
					// shown only if the subclass created errorLabel.
					if (errorLabel != null) {
						errorLabel.setText(error);
						errorLabel.setVisible(true);
					}
				}
			}
		});
		if (cancelButton != null) {
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cancelled = true;
					dispose();
				}
			});
		}
	}

	protected abstract void initComponents();

	/**
	 * @return null to close the dialog, otherwise the error message to show.
	 */
	protected abstract String okPressed();

	public boolean wasCancelled() {
		return cancelled;
	}
}
