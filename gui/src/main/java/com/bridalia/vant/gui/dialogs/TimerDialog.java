/*
 * Modal evaluation notice whose Ok button stays disabled until a one-second Swing timer has
 * counted down five ticks. The constructor builds the labels and layout, wires Ok to dispose, then
 * starts the countdown. Each tick updates the remaining-seconds label, and the last tick hides it,
 * enables Ok and stops the timer. Closing from the window frame is ignored, so once Ok is enabled
 * it is the only way out.
 */
package com.bridalia.vant.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class TimerDialog extends JDialog {
	private JLabel enablingInLabel;
	private JButton okButton;
	private Timer timer;
	
	/**
	 * Remaining seconds, decremented before each check: the first four ticks show 4 down to 1, and
	 * the fifth tick reaches 0 and unlocks Ok.
	 */
	int ticks = 5;
	
	
	/**
	 * Shows the dialog on its own with the platform look and feel and no owner.
	 */
	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			new TimerDialog(null).setVisible(true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public TimerDialog(JFrame parent) {
		super(parent, true);
		this.setTitle("Evaluation");
		// Without this, the frame's close button would bypass the countdown.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		initComponents();
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		initTimer();
	}

	private void initComponents() {
		JLabel thankYouLabel = new JLabel();
		thankYouLabel.setText("Thank you for trying out Virtual Ant.");

		JLabel purchaseLabel = new JLabel();
		purchaseLabel.setText("Please purchase a full license from vendor.example to make sure this does not pop up.");

		okButton = new JButton();
		okButton.setText("Ok");

		enablingInLabel = new JLabel();
		enablingInLabel.setText("Enabling in... 5 seconds");

		JLabel evaluationLabel = new JLabel();
		evaluationLabel.setText("You are seeing this dialog because you are using an evaluation version of Virtual Ant.");

		GroupLayout jPanel1Layout = new GroupLayout(getContentPane());
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.add(thankYouLabel)
				.addContainerGap(253, Short.MAX_VALUE)
			)
			.add(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.add(purchaseLabel)
				.addContainerGap(-1, Short.MAX_VALUE)
			)
			.add(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.add(evaluationLabel)
				.addContainerGap(18, Short.MAX_VALUE)
			)
			.add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
				.addContainerGap(391, Short.MAX_VALUE)
				.add(okButton)
				.addContainerGap()
			)
			.add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
				.addContainerGap(322, Short.MAX_VALUE)
				.add(enablingInLabel)
				.addContainerGap()
			)
		);
		
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanel1Layout.createSequentialGroup()
				.add(28, 28, 28)
				.add(thankYouLabel)
				.add(2, 2, 2)
				.add(evaluationLabel)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(purchaseLabel)
				.addPreferredGap(LayoutStyle.RELATED, 20, Short.MAX_VALUE)
				.add(enablingInLabel)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(okButton)
				.addContainerGap()
			)
		);
		getContentPane().setLayout(jPanel1Layout);
		this.pack();
	}
	
	void initTimer() {
		// Ok starts disabled. javax.swing.Timer fires on the event dispatch thread, so the tick
		// handler can change components directly.
		okButton.setEnabled(false);
		timer = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onTimerTick();
			}
		});
		timer.start();
	}
	
	public void actionPerformed(ActionEvent e) {
		onTimerTick();
	}

	private void onTimerTick() {
		ticks--;
		if (ticks > 0) {
			String text = "Enabling in... " + ticks + " second(s)";
			enablingInLabel.setText(text);
		}
		else {
			enablingInLabel.setVisible(false);
			okButton.setEnabled(true);
			timer.stop();
		}
	}
}
