/*
 * Lays out six rows for date, four text fields, a when chooser and a check box, and registers each
 * control under the attribute name it edits.
 */
package com.bridalia.vant.gui.dialogs.types.selectorPanels;

import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * The panel for the selector {@code date}.
 *
 */
public class DatePanel extends RowsPanel {

	private final JTextField datetimeTextField = new JTextField(25);
	private final JTextField millisTextField = new JTextField(25);
	/**
	 * Offers exactly three choices, equal, before and after, with equal shown first.
	 */
	private final JComboBox whenComboBox = new JComboBox<>(new String[] {"equal", "before", "after"});
	private final JTextField granularityTextField = new JTextField(25);
	private final JTextField patternTextField = new JTextField(25);
	private final JCheckBox checkdirsCheckBox = new JCheckBox("Check directories");

	public DatePanel() {
		// The label states the format expected for datetime, for example 01/31/2024 10:15 AM.
		layoutRows(new String[] {"Date/time (MM/DD/YYYY HH:MM AM):", "Millis:", "When:", "Granularity:",
				"Pattern:", ""},
				new JComponent[] {datetimeTextField, millisTextField, whenComboBox, granularityTextField,
						patternTextField, checkdirsCheckBox});
	}

	@Override
	protected void setCompKeysMap(final Map<String, JComponent> map) {
		map.put("datetime", this.datetimeTextField);
		map.put("millis", this.millisTextField);
		map.put("when", this.whenComboBox);
		map.put("granularity", this.granularityTextField);
		map.put("pattern", this.patternTextField);
		// Each control needs a key here, or the values it shows are not saved.
		map.put("checkdirs", this.checkdirsCheckBox);
	}
}
