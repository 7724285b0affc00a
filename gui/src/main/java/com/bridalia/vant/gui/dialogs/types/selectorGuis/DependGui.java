/*
 * Pairs the Ant element depend with the label Depend, and supplies a new DependPanel when
 * getPanelToDisplay first asks for a panel.
 */
package com.bridalia.vant.gui.dialogs.types.selectorGuis;

import com.bridalia.vant.gui.dialogs.types.selectorPanels.DependPanel;
import com.bridalia.vant.gui.dialogs.types.selectorPanels.SelectorPanel;

/**
 * The selector {@code depend}.
 */
public class DependGui extends SelectorGui {

	public DependGui() {
		super("depend", "Depend");
	}

	@Override
	protected SelectorPanel createPanel() {
		return new DependPanel();
	}
}
