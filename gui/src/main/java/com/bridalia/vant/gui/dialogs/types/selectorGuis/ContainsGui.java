/*
 * Pairs the Ant element contains with the list label Contains, and supplies a new ContainsPanel
 * when getPanelToDisplay first needs one.
 */
package com.bridalia.vant.gui.dialogs.types.selectorGuis;

import com.bridalia.vant.gui.dialogs.types.selectorPanels.ContainsPanel;
import com.bridalia.vant.gui.dialogs.types.selectorPanels.SelectorPanel;

/**
 * The selector {@code contains}.
 */
public class ContainsGui extends SelectorGui {

	public ContainsGui() {
		super("contains", "Contains");
	}

	@Override
	protected SelectorPanel createPanel() {
		return new ContainsPanel();
	}
}
