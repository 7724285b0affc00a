/*
 * Pairs the Ant element type with the label Type, and supplies a new TypePanel when
 * getPanelToDisplay first asks for a panel.
 */
package com.bridalia.vant.gui.dialogs.types.selectorGuis;

import com.bridalia.vant.gui.dialogs.types.selectorPanels.TypePanel;
import com.bridalia.vant.gui.dialogs.types.selectorPanels.SelectorPanel;

/**
 * The selector {@code type}.
 */
public class TypeGui extends SelectorGui {

	public TypeGui() {
		super("type", "Type");
	}

	@Override
	protected SelectorPanel createPanel() {
		return new TypePanel();
	}
}
