/*
 * Lays out two short text fields, Min and Max, and registers them under the attributes min and
 * max.
 */
package com.bridalia.vant.gui.dialogs.types.selectorPanels;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * The panel for the selector {@code depth}.
 *
 */
public class DepthPanel extends RowsPanel {

	/**
	 * Ten columns wide, narrower than the 25 used for the text fields in the other selector
	 * panels.
	 */
	private final JTextField minTextField = new JTextField(10);
	private final JTextField maxTextField = new JTextField(10);

	public DepthPanel() {
		layoutRows(new String[] {"Min:", "Max:"}, new JComponent[] {minTextField, maxTextField});
	}

	@Override
	protected void setCompKeysMap(final Map<String, JComponent> map) {
		map.put("min", this.minTextField);
		map.put("max", this.maxTextField);
	}
}
