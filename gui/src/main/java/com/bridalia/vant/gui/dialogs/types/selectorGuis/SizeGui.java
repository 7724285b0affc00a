/*
 * Pairs the Ant element size with the label Size, and supplies a new SizePanel when
 * getPanelToDisplay first asks for a panel.
 */
package com.bridalia.vant.gui.dialogs.types.selectorGuis;

import com.bridalia.vant.gui.dialogs.types.selectorPanels.SizePanel;
import com.bridalia.vant.gui.dialogs.types.selectorPanels.SelectorPanel;

/**
 * The selector {@code size}.
 */
public class SizeGui extends SelectorGui {

	public SizeGui() {
		super("size", "Size");
	}

	@Override
	protected SelectorPanel createPanel() {
		return new SizePanel();
	}
}
