/*
 * Fixed background colours for list items, chosen from the selected, error, non-virtual and active
 * flags, plus a separate selected and unselected pair for condition errors.
 */
package com.bridalia.vant.gui.playArea;

import java.awt.Color;

public class ListColors
{
	public static final Color COLOR_PLAYING = new Color(200, 253, 227);
	/**
	 * Some selected shades come from darker() instead of explicit RGB values.
	 */
	public static final Color COLOR_PLAYING_SELECTED = new Color(147, 242, 195).darker();

	public static final Color COLOR_PLAYING_INACTIVE = new Color(177, 195, 211);
	public static final Color COLOR_PLAYING_INACTIVE_SELECTED = COLOR_PLAYING_INACTIVE.darker();

	public static final Color COLOR_PLAYING_ERROR = new Color(255, 217, 217);
	public static final Color COLOR_PLAYING_ERROR_SELECTED = new Color(253, 134, 134);

	public static final Color COLOR_NONVIRTUAL = new Color(252, 248, 184);
	public static final Color COLOR_NONVIRTUAL_SELECTED = new Color(255, 255, 157);

	public static final Color COLOR_CONDITION_ERR = new Color(254, 234, 200);
	public static final Color COLOR_CONDITION_ERR_SELECTED = new Color(255, 231, 169);

	public static Color getColorForListItem(boolean isSelected,
		boolean isError, boolean isNonVirtual, boolean isActive)
	{
		// The flags are checked in priority order: non-virtual before error, and error before
		// inactive. A selected item that is both non-virtual and in error gets
		// COLOR_NONVIRTUAL_SELECTED. Only an active virtual item with no error gets a plain
		// playing colour.
		if (isSelected)
		{
			if (isNonVirtual)
				return COLOR_NONVIRTUAL_SELECTED;
			else if (isError)
				return COLOR_PLAYING_ERROR_SELECTED;
			else if (!isActive)
				return COLOR_PLAYING_INACTIVE_SELECTED;
			else
				return COLOR_PLAYING_SELECTED;
		}
		else
		{
			if (isNonVirtual)
				return COLOR_NONVIRTUAL;
			else if (isError)
				return COLOR_PLAYING_ERROR;
			else if (!isActive)
				return COLOR_PLAYING_INACTIVE;
			else
				return COLOR_PLAYING;
		}
	}

	public static Color getColorForConditionError(boolean isSelected)
	{
		if (isSelected)
			return COLOR_CONDITION_ERR_SELECTED;
		else
			return COLOR_CONDITION_ERR;
	}
}
