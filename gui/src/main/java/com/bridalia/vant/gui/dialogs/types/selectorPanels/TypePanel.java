/*
 * Lays out a single row with a chooser between file and dir, and registers it under the type
 * attribute.
 */
package com.bridalia.vant.gui.dialogs.types.selectorPanels;

import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * The panel for the selector {@code type}.
 *
 */
public class TypePanel extends RowsPanel {

	/**
	 * Offers only file and dir, with file shown first.
	 */
	private final JComboBox typeComboBox = new JComboBox<>(new String[] {"file", "dir"});

	public TypePanel() {
		layoutRows(new String[] {"Type:"}, new JComponent[] {typeComboBox});
	}

	@Override
	protected void setCompKeysMap(final Map<String, JComponent> map) {
		map.put("type", this.typeComboBox);
	}
}
