/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertySheetTableModel of the patched l2fprod
 * property sheet, which no registry serves. Written from its callers in gui
 * (VantPropertySheetModel, VantPropertyTable, TaskPropertyModel), including the patched
 * Item.isHeading and Item.getHeadingType.
 */
package com.l2fprod.common.propertysheet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of a property sheet: in category mode a toggle row per category with its properties
 * below; each property is followed by its sub-properties. Column 0 holds the row's Item, column 1
 * its property's value. Collapsed rows hide what lies below them.
 */
public class PropertySheetTableModel extends AbstractTableModel implements PropertySheet {

	private final List<Property> properties = new ArrayList<Property>();
	/** Every row, collapsed or not, in display order. */
	private final List<Item> items = new ArrayList<Item>();
	/** The rows shown. */
	private final List<Item> rows = new ArrayList<Item>();
	private int mode = VIEW_AS_FLAT_LIST;
	private boolean restoreToggleStates;
	/** Expanded state of each toggle row, by its key, kept across setProperties when asked. */
	private final Map<String, Boolean> toggleStates = new HashMap<String, Boolean>();
	private final PropertyChangeSupport sheetListeners = new PropertyChangeSupport(this);
	private final PropertyChangeListener valueListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			sheetListeners.firePropertyChange(evt);
		}
	};

	public void setProperties(Property[] newProperties) {
		for (Property p : properties) {
			listen(p, false);
		}
		properties.clear();
		properties.addAll(Arrays.asList(newProperties));
		for (Property p : properties) {
			listen(p, true);
		}
		buildItems();
	}

	public Property[] getProperties() {
		return properties.toArray(new Property[properties.size()]);
	}

	public void addProperty(Property property) {
		properties.add(property);
		listen(property, true);
		buildItems();
	}

	/**
	 * Removes a top-level property and rebuilds the rows, so a sub-property already taken from its
	 * parent loses its row too.
	 */
	public void removeProperty(Property property) {
		if (properties.remove(property)) {
			listen(property, false);
		}
		buildItems();
	}

	public void setMode(int mode) {
		this.mode = mode;
		buildItems();
	}

	/**
	 * @param restore whether setProperties keeps the expanded or collapsed state of rows whose
	 *        key (category or property names) it finds again
	 */
	public void setRestoreToggleStates(boolean restore) {
		this.restoreToggleStates = restore;
	}

	public void addPropertySheetChangeListener(PropertyChangeListener listener) {
		sheetListeners.addPropertyChangeListener(listener);
	}

	public void removePropertySheetChangeListener(PropertyChangeListener listener) {
		sheetListeners.removePropertyChangeListener(listener);
	}

	private void listen(Property property, boolean on) {
		if (on) {
			property.addPropertyChangeListener(valueListener);
		} else {
			property.removePropertyChangeListener(valueListener);
		}
		for (Property sub : property.getSubProperties()) {
			listen(sub, on);
		}
	}

	private void buildItems() {
		if (!restoreToggleStates) {
			toggleStates.clear();
		}
		items.clear();
		if (mode == VIEW_AS_CATEGORIES) {
			List<String> categories = new ArrayList<String>();
			for (Property p : properties) {
				if (!categories.contains(p.getCategory())) {
					categories.add(p.getCategory());
				}
			}
			for (String category : categories) {
				Item categoryItem = new Item(category, null, null);
				items.add(categoryItem);
				for (Property p : properties) {
					if (category == null ? p.getCategory() == null : category.equals(p.getCategory())) {
						addPropertyItems(p, categoryItem);
					}
				}
			}
		} else {
			for (Property p : properties) {
				addPropertyItems(p, null);
			}
		}
		updateRows();
	}

	private void addPropertyItems(Property property, Item parent) {
		Item item = new Item(property.getName(), property, parent);
		items.add(item);
		for (Property sub : property.getSubProperties()) {
			addPropertyItems(sub, item);
		}
	}

	private void updateRows() {
		rows.clear();
		for (Item item : items) {
			if (item.parent == null || item.parent.isVisible()) {
				rows.add(item);
			}
		}
		fireTableDataChanged();
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return 2;
	}

	public Item getPropertySheetElement(int row) {
		return rows.get(row);
	}

	/**
	 * @return the row's Item in column 0, its property's value (null on a category row) in column 1
	 */
	public Object getValueAt(int row, int column) {
		Item item = rows.get(row);
		if (column == 0) {
			return item;
		}
		return item.property == null ? null : item.property.getValue();
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		Item item = rows.get(row);
		if (column == 1 && item.property != null) {
			item.property.setValue(value);
		}
	}

	/**
	 * A row of the sheet: a category (no property) or a property.
	 */
	public class Item {
		private final String name;
		private final Property property;
		private final Item parent;
		private final String key;

		Item(String name, Property property, Item parent) {
			this.name = name;
			this.property = property;
			this.parent = parent;
			this.key = (parent == null ? "" : parent.key + "/") + name;
			if (!toggleStates.containsKey(key)) {
				toggleStates.put(key, Boolean.TRUE);
			}
		}

		public String getName() {
			return name;
		}

		public Property getProperty() {
			return property;
		}

		public Item getParent() {
			return parent;
		}

		public boolean isProperty() {
			return property != null;
		}

		public int getDepth() {
			return parent == null ? 0 : parent.getDepth() + 1;
		}

		/**
		 * @return whether the row can be expanded and collapsed: a category or a property with
		 *         sub-properties
		 */
		public boolean hasToggle() {
			return property == null || property.getSubProperties().length > 0;
		}

		/**
		 * Expands a collapsed row or collapses an expanded one.
		 */
		public void toggle() {
			if (hasToggle()) {
				toggleStates.put(key, Boolean.valueOf(!toggleStates.get(key).booleanValue()));
				updateRows();
			}
		}

		/**
		 * @return whether the rows below this one show: it is expanded (or has no toggle) and so
		 *         are the rows above it
		 */
		public boolean isVisible() {
			return (parent == null || parent.isVisible())
					&& (!hasToggle() || toggleStates.get(key).booleanValue());
		}

		public boolean isHeading() {
			return property != null && property.getHeadingType() != null;
		}

		public HeadingType getHeadingType() {
			return property == null ? null : property.getHeadingType();
		}
	}
}
