/*
 * Pairs the Ant element present with the label Present, and supplies a new PresentPanel when
 * getPanelToDisplay first needs one.
 */
package com.bridalia.vant.gui.dialogs.types.selectorGuis;

import com.bridalia.vant.gui.dialogs.types.selectorPanels.PresentPanel;
import com.bridalia.vant.gui.dialogs.types.selectorPanels.SelectorPanel;

/**
 * The selector {@code present}.
 */
public class PresentGui extends SelectorGui {

	public PresentGui() {
		super("present", "Present");
	}

	@Override
	protected SelectorPanel createPanel() {
		return new PresentPanel();
	}
}
