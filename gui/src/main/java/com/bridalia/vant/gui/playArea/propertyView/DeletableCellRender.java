package com.bridalia.vant.gui.playArea.propertyView;

import com.l2fprod.common.propertysheet.HeadingListener;

/**
 * Draws the heading row of a nested element the task holds: as a heading, with a remove button
 * after the add button.
 */
public class DeletableCellRender extends HeadingCellRenderer {

	public DeletableCellRender() {
		addButton("-", HeadingListener.REMOVE_COMMAND, "Remove");
	}
}
