package com.bridalia.vant.gui.dialogs.types.selectorPanels;

import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

/**
 * The panel for the selector {@code vant.selector.size}.
 *
 */
public class SizePanel extends SelectorPanel {

	/**
	 * Creates new form SizePanel.
	 */
	public SizePanel() {
		// Only builds the components; the key map is filled when setProperties runs.
		initComponents();
	}

	// CHECKSTYLE:OFF: Generated code
	private void initComponents() {

		jLabel1 = new JLabel();
		valueTextField = new JTextField();
		jLabel2 = new JLabel();
		unitsTextField = new JTextField();
		jLabel3 = new JLabel();
		whenComboBox = new JComboBox<>();

		jLabel1.setText("Value:");

		jLabel2.setText("Units:");

		jLabel3.setText("When:");

		// No index is set, so the first entry, "less", starts selected.
		whenComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
				"less", "more", "equal" }));

		final GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Both fields prefer 325 pixels and can stretch, while the combo box stays at 107.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(layout
						.createSequentialGroup()
						.addContainerGap()
						.add(layout
								.createParallelGroup(GroupLayout.LEADING)
								.add(jLabel1)
								.add(jLabel2)
								.add(jLabel3))
						.add(23, 23, 23)
						.add(layout
								.createParallelGroup(GroupLayout.LEADING)
								.add(unitsTextField, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE)
								.add(valueTextField, GroupLayout.DEFAULT_SIZE,
										325, Short.MAX_VALUE)
								.add(whenComboBox,
										GroupLayout.PREFERRED_SIZE, 107,
										GroupLayout.PREFERRED_SIZE)).addContainerGap()));
		// The rows are baseline-aligned with gaps of 19, 30 and 36 pixels.
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(layout
						.createSequentialGroup()
						.add(19, 19, 19)
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
								.add(jLabel1)
								.add(valueTextField,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.add(30, 30, 30)
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
								.add(jLabel2)
								.add(unitsTextField,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.add(36, 36, 36)
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
								.add(jLabel3)
								.add(whenComboBox,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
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
		// The value is saved as raw text and is not checked to be a number here. Both text fields
		// keep their current text when the stored value is empty.
		map.put("value", this.valueTextField);
		map.put("units", this.unitsTextField);
		map.put("when", this.whenComboBox);
	}

	// CHECKSTYLE:OFF: Variables definition - generated code
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JTextField unitsTextField;
	private JTextField valueTextField;
	private JComboBox whenComboBox;
	// End of variables declaration//GEN-END:variables
	// CHECKSTYLE:ON

}
