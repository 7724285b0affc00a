/*
 * Borderless popup dialog that disposes itself as soon as it loses either component focus or
 * window focus, and that can be placed just under a button.
 */
package com.bridalia.vant.gui.dialogs;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class FloatingDialog extends EscapeDialog {

	public FloatingDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		setUndecorated(true);
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				dispose();
			}
		});
		addWindowFocusListener(new WindowFocusListener() {
			public void windowGainedFocus(WindowEvent e) {
			}

			public void windowLostFocus(WindowEvent e) {
				dispose();
			}
		});
	}

	public void setLocationRelativeToButton(final JButton anchor) {
		setLocationRelativeTo(null);
		// Converts the anchor's top-left corner to screen coordinates, then moves down by the
		// anchor's height plus 2 px: an anchor at screen (200,50) that is 24 high puts the popup
		// at (200,76).
		Point ownerLoc = new Point(0,0);
		SwingUtilities.convertPointToScreen(ownerLoc, anchor);
		ownerLoc.y += (anchor.getHeight() + 2);
		this.setLocation(ownerLoc);
	}
}
