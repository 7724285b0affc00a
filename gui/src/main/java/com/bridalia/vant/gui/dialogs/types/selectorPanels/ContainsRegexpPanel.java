/*
 * Lays out one row holding a text field for the regular expression, and registers that field under
 * the expression attribute.
 */
package com.bridalia.vant.gui.dialogs.types.selectorPanels;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * The panel for the selector {@code containsregexp}.
 *
 */
public class ContainsRegexpPanel extends RowsPanel {

	private final JTextField expressionTextField = new JTextField(25);

	public ContainsRegexpPanel() {
		layoutRows(new String[] {"Expression:"}, new JComponent[] {expressionTextField});
	}

	@Override
	protected void setCompKeysMap(final Map<String, JComponent> map) {
		// The only attribute this panel edits.
		map.put("expression", this.expressionTextField);
	}
}
