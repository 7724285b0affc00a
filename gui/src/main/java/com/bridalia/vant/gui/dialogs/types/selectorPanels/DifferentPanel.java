/*
 * Builds on DependPanel for different, adding two check boxes as rows three and four after target
 * directory and granularity. Its keys map keeps the inherited two entries and adds one for each
 * box.
 */
package com.bridalia.vant.gui.dialogs.types.selectorPanels;

import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * The panel for the selector {@code different}.
 *
 */
public class DifferentPanel extends DependPanel {

	private final JCheckBox ignoreFileTimesCheckBox;
	private final JCheckBox ignoreContentsCheckBox;

	public DifferentPanel() {
		this(new JCheckBox("Ignore file times", true), new JCheckBox("Ignore contents"));
	}

	/**
	 * The boxes are passed in as arguments so they exist before super lays out the rows. Field
	 * initialisers would run only after super returns, too late for the layout.
	 */
	private DifferentPanel(final JCheckBox ignoreFileTimes, final JCheckBox ignoreContents) {
		super(new String[] {"", ""}, new JComponent[] {ignoreFileTimes, ignoreContents});
		this.ignoreFileTimesCheckBox = ignoreFileTimes;
		this.ignoreContentsCheckBox = ignoreContents;
	}

	@Override
	protected void setCompKeysMap(final Map<String, JComponent> map) {
		// The target directory and granularity keys come from DependPanel, so they stay registered
		// here.
		super.setCompKeysMap(map);
		map.put("ignorefiletimes", this.ignoreFileTimesCheckBox);
		map.put("ignorecontents", this.ignoreContentsCheckBox);
	}
}
