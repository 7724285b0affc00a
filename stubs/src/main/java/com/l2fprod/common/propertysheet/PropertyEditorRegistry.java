/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertyEditorRegistry of the l2fprod property
 * sheet, which no registry serves. Written from its callers in gui
 * (MyPropertyEditorRegistry, TaskPropertyModel): editors looked up by property type.
 */
package com.l2fprod.common.propertysheet;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;

import java.beans.PropertyEditor;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Finds the editor of a property by its type, then by the type's superclasses. Editors are made
 * anew for each lookup. The boolean editor is registered from the start.
 */
public class PropertyEditorRegistry {

	private final Map<Class<?>, Class<? extends PropertyEditor>> editors =
			new HashMap<Class<?>, Class<? extends PropertyEditor>>();

	public PropertyEditorRegistry() {
		registerEditor(Boolean.class, BooleanEditor.class);
	}

	public void registerEditor(Class<?> type, Class<? extends PropertyEditor> editorClass) {
		editors.put(type, editorClass);
	}

	/**
	 * @return the editor for the property's type, or null when the property has no type or no
	 *         editor is registered for it
	 */
	public PropertyEditor getEditor(Property property) {
		for (Class<?> type = property.getType(); type != null; type = type.getSuperclass()) {
			Class<? extends PropertyEditor> editor = editors.get(type);
			if (editor != null) {
				try {
					return editor.getDeclaredConstructor().newInstance();
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Cannot create editor " + editor, e);
				}
			}
		}
		return null;
	}

	/**
	 * Edits a value as text; the value it gives is the text.
	 */
	public static class TextEditor extends AbstractPropertyEditor {

		public TextEditor() {
			editor = new JTextField();
			((JTextField) editor).setBorder(null);
		}

		@Override
		public Object getValue() {
			return ((JTextField) editor).getText();
		}

		@Override
		public void setValue(Object value) {
			((JTextField) editor).setText(value == null ? "" : value.toString());
		}
	}

	/**
	 * Chooses true or false, or takes typed text; the value it gives is the text.
	 */
	public static class BooleanEditor extends AbstractPropertyEditor {

		public BooleanEditor() {
			editor = new JComboBox<String>(new String[] {"true", "false"});
			((JComboBox<?>) editor).setEditable(true);
		}

		@Override
		public Object getValue() {
			return ((JComboBox<?>) editor).getSelectedItem();
		}

		@Override
		public void setValue(Object value) {
			((JComboBox<?>) editor).setSelectedItem(value == null ? "" : value.toString());
		}
	}
}
