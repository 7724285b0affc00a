/*
 * Collects a project's name, default target and base directory in a form built on
 * CancellableDialog, which supplies the Ok and Cancel buttons and the error label. Callers seed
 * the fields through the setters before showing the dialog and read the results through the
 * getters afterwards. okPressed copies all three fields into backing strings, then checks the base
 * directory with the VirtualAnt held since construction, returning a message on failure or null on
 * success.
 */
package com.bridalia.vant.gui.dialogs.targets;

import com.bridalia.vant.core.VirtualAnt;
import com.bridalia.vant.gui.dialogs.CancellableDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ProjectPropertiesDialog extends CancellableDialog {

	private static final String TITLE = "Project Properties";
	private JTextField basedirTextfield;
	private JTextField defTargetTextfield;

	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JTextField projectTextfield;

	/**
	 * Backing values for the getters; each stays null until its setter receives non-empty text or
	 * okPressed runs.
	 */
	private String projectName;
	private String defaultTarget;
	private String basedir;

	/**
	 * Used only in okPressed, to judge whether the entered base directory is acceptable.
	 */
	private final VirtualAnt virtualAnt;

	public ProjectPropertiesDialog(final Dialog dialog, final VirtualAnt virtualAnt) throws HeadlessException {
		super(dialog, TITLE);
		this.virtualAnt = virtualAnt;
	}

	public ProjectPropertiesDialog(final Frame frame, final VirtualAnt virtualAnt) throws HeadlessException {
		super(frame, TITLE);
		this.virtualAnt = virtualAnt;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void initComponents() {

		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		projectTextfield = new JTextField();
		defTargetTextfield = new JTextField();
		basedirTextfield = new JTextField();
		cancelButton = new JButton();
		okButton = new JButton();
		errorLabel = new JLabel();

		jLabel1.setText("Project Name:");

		jLabel2.setText("Default Target:");

		jLabel3.setText("Base Directory:");

		cancelButton.setText("Cancel");
		okButton.setText("Ok");
		// Red text; it matches the string okPressed returns for a rejected base directory.
		errorLabel.setForeground(new Color(255, 0, 51));

		errorLabel.setText("Invalid path");

		final GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The label column sits beside a field column; the field column is a non-resizable group
		// whose width follows the 284-pixel default-target field, with the error label under the
		// fields.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING)
						.add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createParallelGroup(GroupLayout.TRAILING).add(jLabel3).add(jLabel2)).add(jLabel1))
								.addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(layout.createParallelGroup(GroupLayout.LEADING, false).add(basedirTextfield).add(projectTextfield).add(defTargetTextfield, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE)
										.add(errorLabel)))
						.add(GroupLayout.TRAILING, layout.createSequentialGroup().add(okButton).addPreferredGap(LayoutStyle.RELATED).add(cancelButton).addPreferredGap(LayoutStyle.RELATED))).addContainerGap()));
		// Rows are separated by fixed gaps of 23, 26 and 31 pixels, and the flexible gap before
		// the buttons absorbs any extra height.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.add(23, 23, 23).add(layout.createParallelGroup(GroupLayout.BASELINE).add(projectTextfield, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel1))
						.add(26, 26, 26).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel2).add(defTargetTextfield, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(31, 31, 31)
						.add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel3).add(basedirTextfield, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED)
						.add(errorLabel).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(layout.createParallelGroup(GroupLayout.BASELINE).add(cancelButton).add(okButton)).addContainerGap()));
		pack();
	}

	@Override
	protected String okPressed() {
		// All three values are stored before validation, so even when the path is rejected the
		// getters already return what was typed.
		projectName = projectTextfield.getText();
		basedir = basedirTextfield.getText();
		defaultTarget = defTargetTextfield.getText();

		// A blank field means the current directory: typing nothing yields ".", which is then
		// validated and returned by getBasedir.
		if (StringUtils.isEmpty(basedir)) {
			basedir = ".";
		}
		if (!virtualAnt.validBasedir(basedir)) {
			return "Invalid path";
		}
		// Null means the input was accepted.
		return null;
	}

	public String getBasedir() {
		return basedir;
	}

	/**
	 * Null or empty input is ignored, leaving both the stored value and the text field unchanged,
	 * so passing an unset value never clears an earlier one.
	 */
	public void setBasedir(final String basedir) {
		if (!StringUtils.isEmpty(basedir)) {
			this.basedir = basedir;
			basedirTextfield.setText(basedir);
		}
	}

	public String getDefaultTarget() {
		return defaultTarget;
	}

	/**
	 * Same empty-input guard as setBasedir.
	 */
	public void setDefaultTarget(final String defaultTarget) {
		if (!StringUtils.isEmpty(defaultTarget)) {
			this.defaultTarget = defaultTarget;
			defTargetTextfield.setText(defaultTarget);
		}
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(final String projectName) {
		if (!StringUtils.isEmpty(projectName)) {
			this.projectName = projectName;
			projectTextfield.setText(projectName);
		}
	}
}
