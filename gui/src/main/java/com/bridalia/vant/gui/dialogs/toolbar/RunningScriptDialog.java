/*
 * Shows build output in a modal window while a script runs. An indeterminate progress bar and a
 * disabled Done button mark the run as in progress until setAsDone enables closing. Output arrives
 * through addOutputText and addBoldOutputText, both appending to the end of a read-only text pane;
 * the bold variant uses a style registered on the pane's document at construction. Requests to
 * close the window are ignored, so Done is the only control here that dismisses it.
 */
package com.bridalia.vant.gui.dialogs.toolbar;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class RunningScriptDialog extends JDialog {

	private JButton doneButton;
	private JLabel statusLabel;
	private JLabel jLabel2;
	private JProgressBar jProgressBar1;
	private JScrollPane jScrollPane1;
	private JTextPane jTextPane1;

	private Style boldStyle;

	public RunningScriptDialog(final JFrame frame) {
		// Modal: setVisible(true) blocks the showing thread until the dialog is disposed, so
		// output and setAsDone have to be driven from other code while it is shown.
		super(frame, true);

		setTitle("Running Script ...");
		initComponents();
		doneButton.setEnabled(false);

		// Ignoring the close request keeps the dialog open until Done, which only setAsDone
		// enables, disposes it.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		// Without a frame, as in main, no positioning is done here.
		if (frame != null) {
			// Centres the dialog on the screen first, but the lines below overwrite that: a frame
			// at (100, 50) sized 800x600 puts the dialog at (300, 250).
			setLocationRelativeTo(null);
			final Point p = frame.getLocation();
			p.x += frame.getWidth() / 4;
			p.y += frame.getHeight() / 3;
			setLocation(p);
		}

		doneButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				RunningScriptDialog.this.dispose();
			}
		});

		final StyledDocument doc = (StyledDocument) jTextPane1.getDocument();
		// Registering the style on the pane's own document is what lets addBoldOutputText apply
		// it.
		boldStyle = doc.addStyle("myboldstyle", null);
		StyleConstants.setBold(boldStyle, true);
	}

	@SuppressWarnings("unchecked")
	private void initComponents() {

		statusLabel = new JLabel();
		jProgressBar1 = new JProgressBar();
		jScrollPane1 = new JScrollPane();
		jTextPane1 = new JTextPane();
		jLabel2 = new JLabel();
		doneButton = new JButton();

		statusLabel.setText("Executing Build...");

		jProgressBar1.setIndeterminate(true);

		jTextPane1.setEditable(false);
		jScrollPane1.setViewportView(jTextPane1);

		jLabel2.setText("Output:");

		doneButton.setText("Done");

		final GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING,
				layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, jScrollPane1, GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE)
						.add(GroupLayout.LEADING, jProgressBar1, GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE).add(GroupLayout.LEADING, statusLabel).add(GroupLayout.LEADING, jLabel2).add(
								doneButton)).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				layout.createSequentialGroup().addContainerGap().add(statusLabel).addPreferredGap(LayoutStyle.RELATED).add(jProgressBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(jLabel2).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE).addPreferredGap(
						LayoutStyle.RELATED).add(doneButton).addContainerGap()));

		pack();
	}

	/**
	 * Shows the dialog alone on the event thread, with no owner frame.
	 */
	public static void main(final String args[]) {

		java.awt.EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				new RunningScriptDialog(null).setVisible(true);
			}
		});
	}

	/**
	 * Hiding the progress bar and enabling Done signals that output is complete.
	 */
	public void setAsDone() {
		doneButton.setEnabled(true);
		jProgressBar1.setVisible(false);
		statusLabel.setText("Finished Build.");
	}

	public void addOutputText(final String text) {
		addTextToPane(text, null);
	}

	private void addTextToPane(final String text, final Style style) {
		final Document doc = jTextPane1.getDocument();
		// Inserting at the current length appends, so new text always follows earlier output; a
		// null style gives plain text.
		final int offset = doc.getLength();

		try {
			// A failed insert is swallowed, and that text is lost.
			doc.insertString(offset, text, style);
		} catch (final BadLocationException e) {
			// ignored
		}
	}

	public void addBoldOutputText(final String text) {
		addTextToPane(text, boldStyle);
	}
}
