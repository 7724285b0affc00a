/*
 * Pairs the Ant element modified with the label Modified, and supplies a new ModifiedPanel when
 * getPanelToDisplay first needs one.
 */
package com.bridalia.vant.gui.dialogs.types.selectorGuis;

import com.bridalia.vant.gui.dialogs.types.selectorPanels.ModifiedPanel;
import com.bridalia.vant.gui.dialogs.types.selectorPanels.SelectorPanel;

/**
 * The selector {@code modified}.
 */
public class ModifiedGui extends SelectorGui {

	public ModifiedGui() {
		super("modified", "Modified");
	}

	@Override
	protected SelectorPanel createPanel() {
		return new ModifiedPanel();
	}
}
