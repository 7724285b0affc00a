/*
 * Pairs the Ant element different with the label Different, and supplies a new DifferentPanel when
 * getPanelToDisplay first needs one.
 */
package com.bridalia.vant.gui.dialogs.types.selectorGuis;

import com.bridalia.vant.gui.dialogs.types.selectorPanels.DifferentPanel;
import com.bridalia.vant.gui.dialogs.types.selectorPanels.SelectorPanel;

/**
 * The selector {@code different}.
 */
public class DifferentGui extends SelectorGui {

	public DifferentGui() {
		super("different", "Different");
	}

	@Override
	protected SelectorPanel createPanel() {
		return new DifferentPanel();
	}
}
