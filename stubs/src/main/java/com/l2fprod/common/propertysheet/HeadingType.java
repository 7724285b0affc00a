/*
 * Stand-in for com.l2fprod.common.propertysheet.HeadingType of the patched l2fprod property sheet,
 * which no registry serves. Written from its callers in gui (VantPropertyTable).
 */
package com.l2fprod.common.propertysheet;

/**
 * The kinds of heading row. A heading row shows a name and an add button; a DELETABLE one also
 * has a remove button.
 */
public enum HeadingType {
	ADDABLE,
	DELETABLE
}
