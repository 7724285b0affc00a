/*
 * Pairs the Ant element date with the label Date, and supplies a new DatePanel when
 * getPanelToDisplay first asks for a panel.
 */
package com.bridalia.vant.gui.dialogs.types.selectorGuis;

import com.bridalia.vant.gui.dialogs.types.selectorPanels.DatePanel;
import com.bridalia.vant.gui.dialogs.types.selectorPanels.SelectorPanel;

/**
 * The selector {@code date}.
 */
public class DateGui extends SelectorGui {

	public DateGui() {
		super("date", "Date");
	}

	@Override
	protected SelectorPanel createPanel() {
		return new DatePanel();
	}
}
