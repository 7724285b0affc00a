/*
 * Lays out three rows for filename, a name field and two check boxes, and registers each control
 * under the attribute name it edits.
 */
package com.bridalia.vant.gui.dialogs.types.selectorPanels;

import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * The panel for the selector {@code filename}.
 *
 */
public class FilenamePanel extends RowsPanel {

	private final JTextField nameTextField = new JTextField(25);
	/**
	 * Case sensitive starts ticked and Negate starts clear.
	 */
	private final JCheckBox caseCheckBox = new JCheckBox("Case sensitive", true);
	private final JCheckBox negateCheckBox = new JCheckBox("Negate");

	public FilenamePanel() {
		layoutRows(new String[] {"Name:", "", ""},
				new JComponent[] {nameTextField, caseCheckBox, negateCheckBox});
	}

	@Override
	protected void setCompKeysMap(final Map<String, JComponent> map) {
		// These keys name the attributes that the three controls edit.
		map.put("name", this.nameTextField);
		map.put("casesensitive", this.caseCheckBox);
		map.put("negate", this.negateCheckBox);
	}
}
