/*
 * Pairs the Ant element depth with the label Depth, and supplies a new DepthPanel when
 * getPanelToDisplay first asks for a panel.
 */
package com.bridalia.vant.gui.dialogs.types.selectorGuis;

import com.bridalia.vant.gui.dialogs.types.selectorPanels.DepthPanel;
import com.bridalia.vant.gui.dialogs.types.selectorPanels.SelectorPanel;

/**
 * The selector {@code depth}.
 */
public class DepthGui extends SelectorGui {

	public DepthGui() {
		super("depth", "Depth");
	}

	@Override
	protected SelectorPanel createPanel() {
		return new DepthPanel();
	}
}
