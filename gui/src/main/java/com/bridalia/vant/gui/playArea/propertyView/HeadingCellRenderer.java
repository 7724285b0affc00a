/*
 * Renders a heading row as one reused panel: a bold label with the item's display name, a toggle
 * icon when the item has one, a left indent from its depth, and a right-aligned strip of buttons
 * that are told apart by their action commands. The same instance is reconfigured and returned for
 * every row it is asked to draw.
 */
package com.bridalia.vant.gui.playArea.propertyView;

import com.l2fprod.common.propertysheet.HeadingListener;
import com.l2fprod.common.propertysheet.PropertySheetTable;
import com.l2fprod.common.propertysheet.PropertySheetTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a heading row across the table: the nested element's name, indented by depth, and an add
 * button at the right. The table finds the buttons by their action commands.
 */
public class HeadingCellRenderer extends JPanel implements TableCellRenderer {

	private static final int INDENT = 16;

	private final JLabel label = new JLabel();
	protected final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));

	public HeadingCellRenderer() {
		super(new BorderLayout());
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		add(label, BorderLayout.CENTER);
		buttons.setOpaque(false);
		add(buttons, BorderLayout.EAST);
		addButton("+", HeadingListener.ADD_COMMAND, "Add");
	}

	/**
	 * Subclass constructors call this to add buttons. They run after this constructor, so their
	 * buttons come after the add button, right-aligned with 2-pixel gaps.
	 */
	protected final void addButton(final String text, final String command, final String tip) {
		final JButton button = new JButton(text);
		button.setActionCommand(command);
		button.setToolTipText(tip);
		button.setMargin(new Insets(0, 4, 0, 4));
		button.setFocusable(false);
		buttons.add(button);
	}

	public Component getTableCellRendererComponent(final JTable table, final Object value,
			final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		final PropertySheetTableModel.Item item =
				((PropertySheetTable) table).getSheetModel().getPropertySheetElement(row);
		label.setText(item.getProperty().getDisplayName());
		label.setIcon(item.hasToggle() ? new PropertySheetTable.ToggleIcon(item.isVisible()) : null);
		// An item without a toggle gets one more INDENT, so its text lines up with items whose
		// toggle icon takes that space. For example, depth 2 with no toggle gives 2*16+16 = 48
		// pixels.
		final int indent = item.getDepth() * INDENT + (item.hasToggle() ? 0 : INDENT);
		label.setBorder(BorderFactory.createEmptyBorder(0, indent, 0, 0));
		setBackground(isSelected ? table.getSelectionBackground() : ((PropertySheetTable) table).getCategoryBackground());
		label.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		return this;
	}
}
