/*
 * Stand-in for com.l2fprod.common.propertysheet.Property of the patched l2fprod property sheet,
 * which no registry serves. Written from its callers in gui: only the members they and the
 * sheet use, plus getHeadingType for heading rows.
 */
package com.l2fprod.common.propertysheet;

import java.beans.PropertyChangeListener;

/**
 * One row of a property sheet: a named, typed value, grouped by category, with optional
 * sub-properties shown below it.
 */
public interface Property {

	String getName();

	String getDisplayName();

	String getShortDescription();

	String getCategory();

	/**
	 * @return the value's type; null when the property has no type, and then no editor applies.
	 */
	Class<?> getType();

	Object getValue();

	void setValue(Object value);

	/**
	 * @return the property this one is a sub-property of, or null for a top-level property.
	 */
	Property getParentProperty();

	Property[] getSubProperties();

	/**
	 * @return the kind of heading row this property is drawn as, or null for a value row.
	 */
	HeadingType getHeadingType();

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);
}
