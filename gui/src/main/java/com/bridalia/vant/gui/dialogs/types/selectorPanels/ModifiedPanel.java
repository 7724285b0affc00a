/*
 * Builds the Swing form for the modified selector: three labelled combo boxes (algorithm, cache,
 * comparator) and two check boxes (update, select dirs), placed with GroupLayout. setCompKeysMap
 * registers the five value components under property keys. The inherited setProperties fills that
 * map before loading values, so saveProperties only writes keys after setProperties has run at
 * least once.
 */
package com.bridalia.vant.gui.dialogs.types.selectorPanels;

import java.awt.Insets;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;

/**
 * A selector panel for the selector {@code vant.selector.modified}.
 *
 */
public class ModifiedPanel extends SelectorPanel {

	/**
	 * Creates new form ModifiedPanel.
	 */
	public ModifiedPanel() {
		initComponents();
	}

	// CHECKSTYLE:OFF: Generated code
	private void initComponents() {

		jLabel1 = new JLabel();
		algorithmComboBox = new JComboBox<>();
		jLabel2 = new JLabel();
		cacheComboBox = new JComboBox<>();
		jLabel3 = new JLabel();
		comparatorComboBox = new JComboBox<>();
		updateCheckBox = new JCheckBox();
		seldirsCheckBox = new JCheckBox();

		jLabel1.setText("Algorithm:");

		algorithmComboBox.setModel(new DefaultComboBoxModel<>(
				new String[] { "hashvalue", "digest" }));
		// Index 1 makes "digest" the default algorithm instead of the first entry.
		algorithmComboBox.setSelectedIndex(1);

		jLabel2.setText("Cache:");

		// The model holds only "propertyfile", so that stays selected. On this non-editable box,
		// Swing ignores a loaded value that is not in the list.
		cacheComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
				"propertyfile",  }));

		jLabel3.setText("Comparator:");

		// No index is set here, so the model's first entry, "equal", is selected.
		comparatorComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
				"equal", "rule" }));

		updateCheckBox.setSelected(true);
		updateCheckBox.setText("Update");
		// An empty border and zero margin remove the check box's padding around its text; the same
		// is done for the second box.
		updateCheckBox
				.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		updateCheckBox.setMargin(new Insets(0, 0, 0, 0));

		seldirsCheckBox.setSelected(true);
		seldirsCheckBox.setText("Select Dirs");
		seldirsCheckBox.setBorder(BorderFactory
				.createEmptyBorder(0, 0, 0, 0));
		seldirsCheckBox.setMargin(new Insets(0, 0, 0, 0));

		final GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Labels share one column, then a fixed 14-pixel gap. The combo column is a non-resizable
		// group, so all three boxes take the same width, which is at least the algorithm box's
		// preferred 111 pixels. The check boxes sit in a row below, 34 pixels apart.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(layout
						.createSequentialGroup()
						.addContainerGap()
						.add(layout
								.createParallelGroup(GroupLayout.LEADING)
								.add(layout
										.createSequentialGroup()
										.add(layout
												.createParallelGroup(
														GroupLayout.LEADING)
												.add(jLabel1)
												.add(jLabel2)
												.add(jLabel3))
										.add(14, 14, 14)
										.add(layout
												.createParallelGroup(
														GroupLayout.LEADING,
														false)
												.add(comparatorComboBox, 0,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.add(cacheComboBox, 0,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.add(algorithmComboBox, 0,
														111, Short.MAX_VALUE)))
								.add(layout
										.createSequentialGroup()
										.add(updateCheckBox)
										.add(34, 34, 34)
										.add(seldirsCheckBox)))
						.addContainerGap(
								GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));
		// Rows are separated by fixed gaps of 22, 22, 26 and 30 pixels, and each label is
		// baseline-aligned with its control. The select-dirs box is pinned to a height of 15.
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(layout
						.createSequentialGroup()
						.add(22, 22, 22)
						.add(layout.createParallelGroup(
								GroupLayout.BASELINE).add(jLabel1)
								.add(algorithmComboBox,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.add(22, 22, 22)
						.add(layout.createParallelGroup(
								GroupLayout.BASELINE).add(jLabel2)
								.add(cacheComboBox,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.add(26, 26, 26)
						.add(layout.createParallelGroup(
								GroupLayout.BASELINE).add(jLabel3)
								.add(comparatorComboBox,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.add(30, 30, 30)
						.add(layout
								.createParallelGroup(GroupLayout.BASELINE)
								.add(updateCheckBox)
								.add(seldirsCheckBox,
										GroupLayout.PREFERRED_SIZE, 15,
										GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));
	}
	// CHECKSTYLE:ON

	/**
	 * Builds the map that contains the properties of the components in this
	 * panel. Each component must be put with the key as the property key under
	 * which the component value must be saved.
	 *
	 * @param map The map of component keys with the components that must be put
	 *            into.
	 */
	@Override
	protected void setCompKeysMap(final Map<String, JComponent> map) {
		// Combo values are saved as their selected item and check boxes as "true" or "false". For
		// example, clearing Update saves update=false; on reload, any text other than "true" (case
		// ignored) clears the box.
		map.put("algorithm", this.algorithmComboBox);
		map.put("cache", this.cacheComboBox);
		map.put("comparator", this.comparatorComboBox);
		map.put("update", this.updateCheckBox);
		map.put("seldirs", this.seldirsCheckBox);

	}

	// CHECKSTYLE:OFF: Variables definition - generated code
	private JComboBox algorithmComboBox;
	private JComboBox cacheComboBox;
	private JComboBox comparatorComboBox;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	/**
	 * Both check boxes start selected, so they save "true" unless they are cleared or a loaded
	 * property says otherwise.
	 */
	private JCheckBox seldirsCheckBox;
	private JCheckBox updateCheckBox;
	// End of variables declaration//GEN-END:variables
	// CHECKSTYLE:ON

}
