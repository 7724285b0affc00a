package com.bridalia.vant.gui.playArea.propertyView;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertyEditorRegistry;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.propertyView.renderers.EnumeratedPropertyEditor;
import com.bridalia.vant.gui.playArea.propertyView.renderers.FilePropertyEditor;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.beans.PropertyEditor;

import org.apache.tools.ant.types.EnumeratedAttribute;

/**
 * Edits files with a chooser over the virtual file system, enumerated attributes with a combo box
 * of their values, booleans with the sheet's true/false box and every other typed attribute as
 * text.
 */
public class MyPropertyEditorRegistry extends PropertyEditorRegistry {

	@CheckForNull
	private TreeRoots roots;

	public MyPropertyEditorRegistry() {
		registerEditor(Object.class, TextEditor.class);
	}

	public void setRoots(final TreeRoots roots) {
		this.roots = roots;
	}

	@SuppressWarnings("unchecked")
	@Override
	public PropertyEditor getEditor(final Property property) {
		final Class<?> type = property.getType();
		if (type == java.io.File.class || type == File.class) {
			return new FilePropertyEditor(roots);
		}
		if (type != null && EnumeratedAttribute.class.isAssignableFrom(type)) {
			return new EnumeratedPropertyEditor((Class<? extends EnumeratedAttribute>) type);
		}
		return super.getEditor(property);
	}
}
