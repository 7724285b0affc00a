/*
 * Stand-in for com.l2fprod.common.propertysheet.DefaultProperty of the patched l2fprod property
 * sheet, which no registry serves. Written from its callers in gui (AntPropsModel,
 * VAntProperty, PropertyGuiCreator), including the patched members: the protected value field
 * that subclasses write, deleteSubProperty and the heading type.
 */
package com.l2fprod.common.propertysheet;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * A property that holds its value and its sub-properties. setValue tells the listeners; a
 * subclass that writes value directly tells nobody.
 */
public class DefaultProperty implements Property {

	/** The current value. */
	protected Object value;

	private String name;
	private String displayName;
	private String shortDescription;
	private String category;
	private Class<?> type;
	private Property parent;
	private HeadingType headingType;
	private final List<Property> subProperties = new ArrayList<Property>();
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the display name, or the name when none was set.
	 */
	public String getDisplayName() {
		return displayName != null ? displayName : name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public Class<?> getType() {
		return type;
	}

	public void setType(Class<?> type) {
		this.type = type;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		Object old = this.value;
		this.value = value;
		listeners.firePropertyChange("value", old, value);
	}

	public Property getParentProperty() {
		return parent;
	}

	public HeadingType getHeadingType() {
		return headingType;
	}

	/**
	 * @param headingType the kind of heading row to draw this property as; null for a value row.
	 */
	public void setHeadingType(HeadingType headingType) {
		this.headingType = headingType;
	}

	public Property[] getSubProperties() {
		return subProperties.toArray(new Property[subProperties.size()]);
	}

	/**
	 * Adds a sub-property; a DefaultProperty gets this one as its parent.
	 */
	public void addSubProperty(Property property) {
		subProperties.add(property);
		if (property instanceof DefaultProperty) {
			((DefaultProperty) property).parent = this;
		}
	}

	/**
	 * Removes a sub-property; a DefaultProperty loses its parent.
	 */
	public void deleteSubProperty(Property property) {
		if (subProperties.remove(property) && property instanceof DefaultProperty) {
			((DefaultProperty) property).parent = null;
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}
}
