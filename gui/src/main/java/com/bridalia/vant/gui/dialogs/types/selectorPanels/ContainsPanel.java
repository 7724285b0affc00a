/*
 * Lays out three rows for contains, a text field and two check boxes, and registers each control
 * under the attribute name it edits.
 */
package com.bridalia.vant.gui.dialogs.types.selectorPanels;

import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * The panel for the selector {@code contains}.
 *
 */
public class ContainsPanel extends RowsPanel {

	private final JTextField textTextField = new JTextField(25);
	/**
	 * Case sensitive starts ticked and Ignore whitespace starts clear.
	 */
	private final JCheckBox caseCheckBox = new JCheckBox("Case sensitive", true);
	private final JCheckBox whitespaceCheckBox = new JCheckBox("Ignore whitespace");

	public ContainsPanel() {
		// The empty labels leave the check box rows unlabelled, since each box shows its own text.
		layoutRows(new String[] {"Text:", "", ""},
				new JComponent[] {textTextField, caseCheckBox, whitespaceCheckBox});
	}

	@Override
	protected void setCompKeysMap(final Map<String, JComponent> map) {
		map.put("text", this.textTextField);
		map.put("casesensitive", this.caseCheckBox);
		map.put("ignorewhitespace", this.whitespaceCheckBox);
	}
}
