/*
 * Pairs the Ant element containsregexp with the label Contains Regexp, and supplies a new
 * ContainsRegexpPanel when getPanelToDisplay first needs one.
 */
package com.bridalia.vant.gui.dialogs.types.selectorGuis;

import com.bridalia.vant.gui.dialogs.types.selectorPanels.ContainsRegexpPanel;
import com.bridalia.vant.gui.dialogs.types.selectorPanels.SelectorPanel;

/**
 * The selector {@code containsregexp}.
 */
public class ContainsRegexpGui extends SelectorGui {

	public ContainsRegexpGui() {
		super("containsregexp", "Contains Regexp");
	}

	@Override
	protected SelectorPanel createPanel() {
		return new ContainsRegexpPanel();
	}
}
