/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertyRendererRegistry of the l2fprod property
 * sheet, which no registry serves. Written from its callers in gui (TaskPropertyModel):
 * renderers looked up by property type.
 */
package com.l2fprod.common.propertysheet;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

/**
 * Finds the renderer of a property by its type, then by the type's superclasses; anything else
 * is shown as text, a file as the path it was given.
 */
public class PropertyRendererRegistry {

	private final Map<Class<?>, Object> renderers = new HashMap<Class<?>, Object>();
	private final TableCellRenderer defaultRenderer = new DefaultCellRenderer();

	public PropertyRendererRegistry() {
		renderers.put(File.class, new DefaultCellRenderer() {
			@Override
			protected String convertToString(Object value) {
				return value instanceof File ? ((File) value).getPath() : super.convertToString(value);
			}
		});
	}

	/**
	 * The renderer class is made once, at its first use.
	 */
	public void registerRenderer(Class<?> type, Class<? extends TableCellRenderer> rendererClass) {
		renderers.put(type, rendererClass);
	}

	public TableCellRenderer getRenderer(Property property) {
		for (Class<?> type = property.getType(); type != null; type = type.getSuperclass()) {
			Object renderer = renderers.get(type);
			if (renderer instanceof Class) {
				try {
					renderer = ((Class<?>) renderer).getDeclaredConstructor().newInstance();
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Cannot create renderer " + renderer, e);
				}
				renderers.put(type, renderer);
			}
			if (renderer != null) {
				return (TableCellRenderer) renderer;
			}
		}
		return defaultRenderer;
	}
}
