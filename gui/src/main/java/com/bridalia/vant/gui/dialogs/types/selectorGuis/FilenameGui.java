/*
 * Pairs the Ant element filename with the label Filename, and supplies a new FilenamePanel when
 * getPanelToDisplay first needs one.
 */
package com.bridalia.vant.gui.dialogs.types.selectorGuis;

import com.bridalia.vant.gui.dialogs.types.selectorPanels.FilenamePanel;
import com.bridalia.vant.gui.dialogs.types.selectorPanels.SelectorPanel;

/**
 * The selector {@code filename}.
 */
public class FilenameGui extends SelectorGui {

	public FilenameGui() {
		super("filename", "Filename");
	}

	@Override
	protected SelectorPanel createPanel() {
		return new FilenamePanel();
	}
}
