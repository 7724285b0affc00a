/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertySheetTable of the patched l2fprod property
 * sheet, which no registry serves. Written from its callers in gui (VantPropertyTable,
 * TaskPropertyModel), including the patched heading rows whose buttons call HeadingListeners.
 */
package com.l2fprod.common.propertysheet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The table of a property sheet: names in column 0 (categories bold, sub-properties indented),
 * values in column 1 drawn and edited with the registries' renderers and editors. A click on a
 * category row, or on the toggle of a row with sub-properties, expands or collapses it. A click on
 * a heading row's button (action command {@link HeadingListener#ADD_COMMAND} or
 * {@link HeadingListener#REMOVE_COMMAND}, found in the component its renderer gives, laid out
 * over the whole row) tells the heading listeners.
 */
public class PropertySheetTable extends JTable {

	private static final int INDENT = 16;
	private static final Color CATEGORY_BACKGROUND = new Color(236, 233, 216);

	private PropertyEditorRegistry editorRegistry = new PropertyEditorRegistry();
	private final PropertyRendererRegistry rendererRegistry = new PropertyRendererRegistry();
	private final List<HeadingListener> headingListeners = new ArrayList<HeadingListener>();
	private final NameRenderer nameRenderer = new NameRenderer();

	public PropertySheetTable() {
		this(new PropertySheetTableModel());
	}

	public PropertySheetTable(PropertySheetTableModel model) {
		super(model);
		setTableHeader(null);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setSurrendersFocusOnKeystroke(true);
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				onClick(e);
			}
		});
	}

	public PropertySheetTableModel getSheetModel() {
		return (PropertySheetTableModel) getModel();
	}

	public Color getCategoryBackground() {
		return CATEGORY_BACKGROUND;
	}

	public void setEditorRegistry(PropertyEditorRegistry editorRegistry) {
		this.editorRegistry = editorRegistry;
	}

	public PropertyRendererRegistry getRendererRegistry() {
		return rendererRegistry;
	}

	public void addHeadingListener(HeadingListener listener) {
		headingListeners.add(listener);
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		PropertySheetTableModel.Item item = getSheetModel().getPropertySheetElement(row);
		if (column == 0 || item.getProperty() == null) {
			return nameRenderer;
		}
		return rendererRegistry.getRenderer(item.getProperty());
	}

	/**
	 * Only value cells of non-heading properties that have an editor can be edited.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		Property property = getSheetModel().getPropertySheetElement(row).getProperty();
		return column == 1 && property != null && property.getHeadingType() == null
				&& editorRegistry.getEditor(property) != null;
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		Property property = getSheetModel().getPropertySheetElement(row).getProperty();
		return new EditorAdapter(editorRegistry.getEditor(property));
	}

	private void onClick(MouseEvent e) {
		int row = rowAtPoint(e.getPoint());
		if (row < 0 || !SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		PropertySheetTableModel.Item item = getSheetModel().getPropertySheetElement(row);
		if (item.isHeading()) {
			String command = buttonCommandAt(row, e.getX(), e.getY());
			if (command != null) {
				for (HeadingListener l : new ArrayList<HeadingListener>(headingListeners)) {
					if (HeadingListener.ADD_COMMAND.equals(command)) {
						l.onAddClicked(item.getProperty());
					} else if (HeadingListener.REMOVE_COMMAND.equals(command)) {
						l.onRemoveClicked(item.getProperty());
					}
				}
				return;
			}
			item.toggle();
		} else if (!item.isProperty() || (item.hasToggle() && columnAtPoint(e.getPoint()) == 0
				&& e.getX() < (item.getDepth() + 1) * INDENT)) {
			item.toggle();
		}
	}

	/**
	 * @return the action command of the button the renderer draws at this point of a heading row,
	 *         or null when there is none
	 */
	private String buttonCommandAt(int row, int x, int y) {
		Rectangle r = getCellRect(row, 0, false).union(getCellRect(row, getColumnCount() - 1, false));
		Component c = prepareRenderer(getCellRenderer(row, 0), row, 0);
		c.setBounds(0, 0, r.width, r.height);
		layout(c);
		Component hit = SwingUtilities.getDeepestComponentAt(c, x - r.x, y - r.y);
		return hit instanceof AbstractButton ? ((AbstractButton) hit).getActionCommand() : null;
	}

	private static void layout(Component c) {
		if (c instanceof Container) {
			((Container) c).doLayout();
			for (Component child : ((Container) c).getComponents()) {
				layout(child);
			}
		}
	}

	/**
	 * Draws names: categories bold on the category background, properties indented by depth, a
	 * toggle sign before rows that have one.
	 */
	private class NameRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			PropertySheetTableModel.Item item = getSheetModel().getPropertySheetElement(row);
			super.getTableCellRendererComponent(table, null, isSelected, false, row, column);
			boolean category = !item.isProperty();
			setFont(table.getFont().deriveFont(category ? Font.BOLD : Font.PLAIN));
			if (category) {
				setBackground(getCategoryBackground());
				setForeground(table.getForeground());
			}
			if (column == 0) {
				setText(category ? item.getName() : item.getProperty().getDisplayName());
				setIcon(item.hasToggle() ? new ToggleIcon(item.isVisible()) : null);
				int indent = item.getDepth() * INDENT + (item.hasToggle() ? 0 : INDENT);
				setBorder(BorderFactory.createEmptyBorder(0, indent, 0, 0));
			} else {
				setText("");
				setIcon(null);
			}
			return this;
		}
	}

	/**
	 * A small box with a minus when expanded, a plus when collapsed.
	 */
	public static class ToggleIcon implements Icon {
		private final boolean expanded;

		public ToggleIcon(boolean expanded) {
			this.expanded = expanded;
		}

		public int getIconWidth() {
			return INDENT;
		}

		public int getIconHeight() {
			return 9;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(Color.GRAY);
			g.drawRect(x + 2, y, 8, 8);
			g.setColor(Color.BLACK);
			g.drawLine(x + 4, y + 4, x + 8, y + 4);
			if (!expanded) {
				g.drawLine(x + 6, y + 2, x + 6, y + 6);
			}
		}
	}

	/**
	 * Edits a cell with a property editor; a change the editor reports, or a choice in a combo
	 * box, ends the edit.
	 */
	private class EditorAdapter extends AbstractCellEditor implements TableCellEditor {
		private final PropertyEditor editor;

		EditorAdapter(PropertyEditor editor) {
			this.editor = editor;
			editor.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					stopCellEditing();
				}
			});
			if (editor.getCustomEditor() instanceof JComboBox) {
				((JComboBox<?>) editor.getCustomEditor()).addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if ("comboBoxChanged".equals(e.getActionCommand())) {
							stopCellEditing();
						}
					}
				});
			}
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
				int row, int column) {
			editor.setValue(value);
			return editor.getCustomEditor();
		}

		public Object getCellEditorValue() {
			return editor.getValue();
		}
	}
}
