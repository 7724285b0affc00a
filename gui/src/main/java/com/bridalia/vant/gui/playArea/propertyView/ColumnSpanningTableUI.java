/*
 * Repaints the heading rows of a property sheet table across all columns: after the normal cell
 * painting, each visible row that the model marks as a heading gets its column-0 renderer painted
 * over the joined rectangle of its first and last cells.
 */
package com.bridalia.vant.gui.playArea.propertyView;

import com.l2fprod.common.propertysheet.PropertySheetTableModel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * Paints heading rows across both columns: the cells are painted as usual, then each heading
 * row's renderer is painted over the whole row.
 */
public class ColumnSpanningTableUI extends BasicTableUI {

	private final PropertySheetTableModel model;

	public ColumnSpanningTableUI(final PropertySheetTableModel model) {
		this.model = model;
	}

	@Override
	public void paint(final Graphics g, final JComponent c) {
		super.paint(g, c);
		final Rectangle clip = g.getClipBounds();
		// rowAtPoint gives -1 for a point outside every row, such as a clip reaching below the
		// last row, so first falls back to 0 and last to the final row.
		int first = table.rowAtPoint(clip.getLocation());
		int last = table.rowAtPoint(new java.awt.Point(clip.x, clip.y + clip.height - 1));
		if (first < 0) {
			first = 0;
		}
		if (last < 0) {
			last = table.getRowCount() - 1;
		}
		for (int row = first; row <= last; row++) {
			if (model.getPropertySheetElement(row).isHeading()) {
				final Rectangle r = table.getCellRect(row, 0, false)
						.union(table.getCellRect(row, table.getColumnCount() - 1, false));
				final Component renderer = table.prepareRenderer(table.getCellRenderer(row, 0), row, 0);
				rendererPane.paintComponent(g, renderer, table, r.x, r.y, r.width, r.height, true);
			}
		}
		rendererPane.removeAll();
	}
}
