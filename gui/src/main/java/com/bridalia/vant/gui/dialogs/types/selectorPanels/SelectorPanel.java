package com.bridalia.vant.gui.dialogs.types.selectorPanels;

import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

/**
 * A generic panel for a type selector.
 *
 */
public abstract class SelectorPanel extends JPanel {

	/**
	 * The map of property keys with the components that must be put into that
	 * represent those properties.
	 */
	private final Map<String, JComponent> keyCompMap =
	    new HashMap<String, JComponent>(3);

	/**
	 * Sets the property to the given {@code textField} if there is such
	 * property under the specified {@code key} in the specified {@code props}
	 * map.
	 *
	 * @param textField The text field on which to set the property.
	 * @param props The properties of the component.
	 * @param key The key of the property to be set to the text field.
	 */
	protected static void setTextFieldProperty(final JTextField textField,
	    final Map<String, String> props, final String key) {
		// A missing key or an empty value leaves the field's current text unchanged, so this
		// method never clears the field.
		String textFieldValue = props.get(key);
		if (!StringUtils.isEmpty(textFieldValue)) {
			textField.setText(textFieldValue);
		}
	}

	/**
	 * Sets the property to the given {@code checkBox} if there is such property
	 * under the specified {@code key} in the specified {@code props} map.
	 *
	 * @param checkBox The check box on which to set the property.
	 * @param props The properties of the component.
	 * @param key The key of the property to be set to the check box.
	 */
	protected static
	    void setCheckBoxProperty(final JCheckBox checkBox,
	        final Map<String, String> props, final String key) {
		String checkBoxValue = props.get(key);
		if (!StringUtils.isEmpty(checkBoxValue)) {
			// Boolean.valueOf returns true only for "true" in any case. Any other non-empty text,
			// such as "yes", clears the box.
			checkBox.setSelected(Boolean.valueOf(checkBoxValue));
		}
	}

	/**
	 * Sets the property to the given {@code comboBox} if there is such property
	 * under the specified {@code key} in the specified {@code props} map.
	 *
	 * @param comboBox The combo box on which to set the property.
	 * @param props The properties of the component.
	 * @param key The key of the property to be set to the combo box.
	 */
	protected static void setComboBoxProperty(final JComboBox comboBox,
	    final Map<String, String> props, final String key) {
		String comboBoxValue = props.get(key);
		if (!StringUtils.isEmpty(comboBoxValue)) {
			// On a non-editable combo box, a value that is not in its list leaves the current
			// selection unchanged.
			comboBox.setSelectedItem(comboBoxValue);
		}
	}

	/**
	 * Sets the property to the given {@code spinner} if there is such property
	 * under the specified {@code key} in the specified {@code props} map,
	 * otherwise sets it to zero.
	 *
	 * @param spinner The spinner on which to set the property.
	 * @param props The properties of the component.
	 * @param key The key of the property to be set to the spinner.
	 */
	protected static void setSpinnerProperty(final JSpinner spinner,
	    final Map<String, String> props, final String key) {
		String spinnerValue = props.get(key);
		// Unlike the other setters, a missing or empty value resets the spinner to 0 instead of
		// keeping its current value.
		Integer value = 0;
		if (!StringUtils.isEmpty(spinnerValue)) {
			// Non-numeric text such as "1.5" makes Integer.valueOf throw NumberFormatException,
			// and this method does not catch it.
			value = Integer.valueOf(spinnerValue);
		}
		spinner.setValue(value);
	}

	/**
	 * In the {@code props} map, puts the value for each key of the key-component
	 * map {@code keyCompMap}.
	 *
	 * @param props The map in which to store the properties.
	 */
	public void saveProperties(final Map<String, String> props) {
		// The map is filled only by setProperties, so if that has not run yet the map is empty and
		// nothing is written.
		for (Map.Entry<String, JComponent> entryKeyComp
		    : this.keyCompMap.entrySet()) {
			String key = entryKeyComp.getKey();
			JComponent component = entryKeyComp.getValue();
			if (component instanceof JTextField) {
				props.put(key, ((JTextField) component).getText());
			} else if (component instanceof JCheckBox) {
				props.put(key,
				    Boolean.toString(((JCheckBox) component).isSelected()));
			} else if (component instanceof JComboBox) {
				// The cast assumes the combo box items are Strings. Every combo box in these
				// panels is built from a String array.
				props.put(key, (String) ((JComboBox) component).getSelectedItem());
			} else if (component instanceof JSpinner) {
				// The cast assumes the spinner holds an Integer value, which setSpinnerProperty
				// always sets.
				props.put(key, ((Integer) ((JSpinner) component).getValue()).toString());
			}
		}
	}

	/**
	 * Builds the map that contains the properties of the components in this
	 * panel. Each component must be put with the key as the property key under
	 * which the component value must be saved.
	 *
	 * @param map The map of component keys with the components that must be put
	 *            into.
	 */
	protected abstract void setCompKeysMap(Map<String, JComponent> map);

	/**
	 * Sets the properties from the given {@code props} to the corresponding
	 * components in the key-component map. 
	 *
	 * @param props The properties to be set to the components in this panel
	 */
	public void setProperties(final Map<String, String> props) {
		// The map is refilled on every call. Each subclass uses the same keys each time, so its
		// entries are replaced and the map does not grow.
		this.setCompKeysMap(this.keyCompMap);
		for (Map.Entry<String, JComponent> entryKeyComp
		    : this.keyCompMap.entrySet()) {
			String key = entryKeyComp.getKey();
			JComponent component = entryKeyComp.getValue();
			// Component types other than these four are skipped without error.
			if (component instanceof JTextField) {
				setTextFieldProperty((JTextField) component, props, key);
			} else if (component instanceof JCheckBox) {
				setCheckBoxProperty((JCheckBox) component, props, key);
			} else if (component instanceof JComboBox) {
				setComboBoxProperty((JComboBox) component, props, key);
			} else if (component instanceof JSpinner) {
				setSpinnerProperty((JSpinner) component, props, key);
			}
		}
	}

	/**
	 * Generic method for setting roots of a tree that will be further chosen in
	 * a file chooser dialog, by means of which choosing a target directory will
	 * be additionally possible apart from manual input.
	 *
	 * @param parentDialog The dialog in which this panel is, the 'owner' dialog
	 *            for the file chooser dialog.
	 * @param treeRoots The tree which roots will be set to the file chooser
	 *            dialogue.
	 */
	public void setTreeRoots(final JDialog parentDialog,
	    final @NonNull TreeRoots treeRoots) {
		// do nothing
	}

}
