/*
 * Edits a target's name, dependencies, if and unless conditions and description, using the Ok and
 * Cancel buttons and error label supplied by CancellableDialog. Each setter seeds both a backing
 * string and its text field, skipping null or empty input. okPressed reads the fields back only
 * when a name is present, and the getters then report the accepted values. initComponents sets the
 * window title itself, replacing whatever title is in effect when it runs.
 */
package com.bridalia.vant.gui.dialogs.targets;

import com.bridalia.vant.gui.dialogs.CancellableDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class TargetPropertiesDialog extends CancellableDialog {

	private JTextField dependsField;
	private JTextField descriptionField;
	private JTextField ifField;

	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;

	private JTextField nameField;
	private JTextField unlessField;

	/**
	 * Backing values for the getters; each is null until its setter receives non-empty text or
	 * okPressed accepts the form, after which the optional ones may be empty strings.
	 */
	private String targetname;
	private String desc;
	private String ifcond;
	private String unlesscond;
	private String depends;

	public String getDepends() {
		return depends;
	}

	/**
	 * Null or empty input is ignored, so passing an unset value never clears an earlier one; the
	 * other four setters follow the same rule.
	 */
	public void setDepends(final String depends) {
		if (!StringUtils.isEmpty(depends)) {
			this.depends = depends;
			dependsField.setText(depends);
		}
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(final String desc) {
		if (!StringUtils.isEmpty(desc)) {
			this.desc = desc;
			descriptionField.setText(desc);
		}
	}

	public String getIfcond() {
		return ifcond;
	}

	public void setIfcond(final String ifcond) {
		if (!StringUtils.isEmpty(ifcond)) {
			this.ifcond = ifcond;
			ifField.setText(ifcond);
		}
	}

	public String getTargetName() {
		return targetname;
	}

	public void setTargetName(final String targetname) {
		if (!StringUtils.isEmpty(targetname)) {
			this.targetname = targetname;
			nameField.setText(targetname);
		}
	}

	public String getUnlesscond() {
		return unlesscond;
	}

	public void setUnlessCond(final String unlesscond) {
		if (!StringUtils.isEmpty(unlesscond)) {
			this.unlesscond = unlesscond;
			unlessField.setText(unlesscond);
		}
	}

	public TargetPropertiesDialog(final Frame frame, final String title) throws HeadlessException {
		super(frame, title);
	}

	public TargetPropertiesDialog(final Dialog d, final String title) throws HeadlessException {
		super(d, title);
	}

	@Override
	protected void initComponents() {
		jLabel1 = new JLabel();
		nameField = new JTextField();
		jLabel2 = new JLabel();
		dependsField = new JTextField();
		jLabel3 = new JLabel();
		ifField = new JTextField();
		jLabel4 = new JLabel();
		unlessField = new JTextField();
		jLabel5 = new JLabel();
		descriptionField = new JTextField();
		okButton = new JButton();
		cancelButton = new JButton();
		jLabel6 = new JLabel();
		errorLabel = new JLabel();

		// Replaces the current title, so the dialog reads "Add Target" unless setTitle is called
		// again later.
		setTitle("Add Target");

		jLabel1.setText("Name:");

		jLabel2.setText("Depends:");

		jLabel3.setText("If Condition:");

		jLabel4.setText("Unless Condition:");

		jLabel5.setText("Description:");

		okButton.setText("Ok");
		cancelButton.setText("Cancel");

		// 11 is the point size.
		jLabel6.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
		jLabel6.setText("Target");

		// Red message placed beside the heading; its text matches what okPressed returns when the
		// name is blank.
		errorLabel.setForeground(new Color(255, 0, 51));

		errorLabel.setText("Name required");

		final GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Horizontally, the heading row stretches through a 259-pixel preferred gap, Ok and Cancel
		// keep fixed widths of 67 and 65 pixels, and the five fields share a 261-pixel default
		// width that can grow with the dialog.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup()
						.add(layout.createParallelGroup(GroupLayout.TRAILING).add(layout.createSequentialGroup().addContainerGap().add(jLabel6).addPreferredGap(LayoutStyle.RELATED, 259, Short.MAX_VALUE)).add(
								layout.createSequentialGroup().addContainerGap().add(okButton, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED)))
						.add(cancelButton, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)).add(GroupLayout.TRAILING,
						layout.createSequentialGroup().add(18, 18, 18)
								.add(layout.createParallelGroup(GroupLayout.LEADING).add(jLabel4).add(jLabel5).add(jLabel3).add(jLabel2).add(jLabel1)).add(10, 10, 10)
								.add(layout.createParallelGroup(GroupLayout.LEADING).add(descriptionField, GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE).add(ifField, GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)
										.add(unlessField, GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE).add(dependsField, GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE).add(nameField, GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)
										.add(errorLabel)))).addContainerGap()));
		// Vertically, the error label is aligned to the bottom of the heading block, so it sits
		// just above the name row; the rows below are spaced by fixed gaps of 20, 17, 14, 18 and
		// 20 pixels, and the last container gap absorbs extra height.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(14, 14, 14)
				.add(layout
						.createParallelGroup(GroupLayout.TRAILING).add(layout.createSequentialGroup().add(jLabel6).add(21, 21, 21))
						.add(layout.createSequentialGroup().add(errorLabel).addPreferredGap(LayoutStyle.RELATED)))
				.add(layout.createParallelGroup(GroupLayout.TRAILING).add(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel1))
				.add(20, 20, 20).add(layout.createParallelGroup(GroupLayout.BASELINE).add(dependsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel2)).add(17, 17, 17)
				.add(layout.createParallelGroup(GroupLayout.BASELINE).add(ifField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel3)).add(14, 14, 14)
				.add(layout.createParallelGroup(GroupLayout.BASELINE).add(unlessField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel4)).add(18, 18, 18)
				.add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel5).add(descriptionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(20, 20, 20)
				.add(layout.createParallelGroup(GroupLayout.BASELINE).add(cancelButton).add(okButton)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		pack();
	}

	@Override
	protected String okPressed() {
		// A blank name rejects the form before anything is stored, so after a rejection every
		// getter still returns its earlier value.
		if (StringUtils.isEmpty(nameField.getText())) {
			return "Name required";
		} else {
			targetname = nameField.getText();
		}

		// Optional fields are copied as they are, so an untouched field yields an empty string
		// rather than null.
		desc = descriptionField.getText();
		ifcond = ifField.getText();
		unlesscond = unlessField.getText();
		depends = dependsField.getText();
		// Null means the form was accepted.
		return null;
	}

}
