/*
 * Stand-in for com.l2fprod.common.propertysheet.HeadingListener of the patched l2fprod property
 * sheet, which no registry serves. Written from its callers in gui (TaskPropertyModel).
 */
package com.l2fprod.common.propertysheet;

/**
 * Told when the add or remove button of a heading row is clicked.
 */
public interface HeadingListener {

	/** Action command of a heading renderer's add button. */
	String ADD_COMMAND = "add";

	/** Action command of a heading renderer's remove button. */
	String REMOVE_COMMAND = "remove";

	void onAddClicked(Property property);

	void onRemoveClicked(Property property);
}
