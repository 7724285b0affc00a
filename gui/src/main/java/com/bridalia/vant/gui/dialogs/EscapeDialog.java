/*
 * Dialog base class that closes itself when Escape is pressed anywhere in the focused window.
 */
package com.bridalia.vant.gui.dialogs;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class EscapeDialog extends JDialog {
	public EscapeDialog(Frame owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
		
	}

	public EscapeDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		
	}

	/**
	 * JDialog calls this while it is being constructed, so the Escape binding exists before any
	 * subclass code runs. Because it uses dispose, subclasses that track a result see Escape as a
	 * close without confirmation.
	 */
	@Override
	protected JRootPane createRootPane() {
		
		
	    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
	    JRootPane rootPane = new JRootPane();
	    rootPane.registerKeyboardAction(new ActionListener() {
	    							public void actionPerformed(ActionEvent actionEvent) {
	    								dispose();
	    							}
	    						},
	    						stroke,
	    						JComponent.WHEN_IN_FOCUSED_WINDOW);
	    return rootPane;
	  }
}
