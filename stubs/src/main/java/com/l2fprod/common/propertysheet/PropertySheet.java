/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertySheet of the l2fprod property sheet, which
 * no registry serves. Written from its callers in gui: only the view modes.
 */
package com.l2fprod.common.propertysheet;

/**
 * The view modes of a property sheet.
 */
public interface PropertySheet {

	/** Properties listed one after the other. */
	int VIEW_AS_FLAT_LIST = 0;

	/** Properties grouped under a row per category. */
	int VIEW_AS_CATEGORIES = 1;
}
