/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertyEditorRegistry of the l2fprod property
 * sheet, which no registry serves. Written from its callers in 004_gui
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
 * Finds the editor of a property by its type, then by the type's superclasses. Editors registered
 * as classes are made anew for each lookup. Text and boolean editors are registered from the start.
 */
public class PropertyEditorRegistry {

	private final Map<Class<?>, Object> editors = new HashMap<Class<?>, Object>();

	public PropertyEditorRegistry() {
		registerEditor(String.class, TextEditor.class);
		registerEditor(Boolean.class, BooleanEditor.class);
		registerEditor(boolean.class, BooleanEditor.class);
		for (Class<?> number : new Class<?>[] {Integer.class, int.class, Long.class, long.class,
				Short.class, short.class, Double.class, double.class, Float.class, float.class}) {
			registerEditor(number, TextEditor.class);
		}
	}

	public void registerEditor(Class<?> type, Class<? extends PropertyEditor> editorClass) {
		editors.put(type, editorClass);
	}

	public void registerEditor(Class<?> type, PropertyEditor editor) {
		editors.put(type, editor);
	}

	/**
	 * @return the editor for the property's type, or null when the property has no type or no
	 *         editor is registered for it
	 */
	public PropertyEditor getEditor(Property property) {
		for (Class<?> type = property.getType(); type != null; type = type.getSuperclass()) {
			Object editor = editors.get(type);
			if (editor instanceof PropertyEditor) {
				return (PropertyEditor) editor;
			}
			if (editor != null) {
				try {
					return (PropertyEditor) ((Class<?>) editor).getDeclaredConstructor().newInstance();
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
