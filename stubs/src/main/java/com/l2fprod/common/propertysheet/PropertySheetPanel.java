/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertySheetPanel of the patched l2fprod property
 * sheet, which no registry serves. Written from its callers in gui (TaskPropertyModel,
 * PropertiesViewDialog, Explorer2), including the patched addHeadingListener.
 */
package com.l2fprod.common.propertysheet;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A property sheet: its table in a scroll pane and, when asked for, a description area below that
 * shows the selected row's name and description. It has no toolbar.
 */
public class PropertySheetPanel extends JPanel implements PropertySheet {

	private final PropertySheetTable table;
	private final JScrollPane tableScroll;
	private final JTextArea descriptionArea = new JTextArea(3, 20);
	private final JSplitPane split;
	private boolean descriptionVisible;

	public PropertySheetPanel() {
		this(new PropertySheetTable());
	}

	public PropertySheetPanel(PropertySheetTable table) {
		super(new BorderLayout());
		this.table = table;
		tableScroll = new JScrollPane(table);
		descriptionArea.setEditable(false);
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		descriptionArea.setBackground(getBackground());
		split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		split.setResizeWeight(1.0);
		split.setBorder(null);
		add(tableScroll, BorderLayout.CENTER);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				showDescription();
			}
		});
	}

	private void showDescription() {
		int row = table.getSelectedRow();
		Property property = row < 0 || row >= table.getRowCount() ? null
				: table.getSheetModel().getPropertySheetElement(row).getProperty();
		if (property == null) {
			descriptionArea.setText("");
		} else {
			String description = property.getShortDescription();
			descriptionArea.setText(property.getDisplayName()
					+ (description == null || description.length() == 0 ? "" : "\n" + description));
			descriptionArea.setCaretPosition(0);
		}
	}

	public PropertySheetTable getTable() {
		return table;
	}

	public void setEditorRegistry(PropertyEditorRegistry registry) {
		table.setEditorRegistry(registry);
	}

	public PropertyRendererRegistry getRendererRegistry() {
		return table.getRendererRegistry();
	}

	public void setDescriptionVisible(boolean visible) {
		if (visible == descriptionVisible) {
			return;
		}
		descriptionVisible = visible;
		removeAll();
		if (visible) {
			split.setTopComponent(tableScroll);
			split.setBottomComponent(new JScrollPane(descriptionArea));
			add(split, BorderLayout.CENTER);
		} else {
			add(tableScroll, BorderLayout.CENTER);
		}
		revalidate();
	}

	/**
	 * @param mode {@link #VIEW_AS_FLAT_LIST} or {@link #VIEW_AS_CATEGORIES}
	 */
	public void setMode(int mode) {
		table.getSheetModel().setMode(mode);
	}

	/**
	 * This sheet has no toolbar, so there is nothing to show or hide.
	 */
	public void setToolBarVisible(boolean visible) {
	}

	public void addHeadingListener(HeadingListener listener) {
		table.addHeadingListener(listener);
	}

	public Property[] getProperties() {
		return table.getSheetModel().getProperties();
	}

	/**
	 * Replaces the properties; an edit in progress is cancelled first.
	 */
	public void setProperties(Property[] properties) {
		if (table.isEditing()) {
			table.getCellEditor().cancelCellEditing();
		}
		table.getSheetModel().setProperties(properties);
	}

	public void addProperty(Property property) {
		table.getSheetModel().addProperty(property);
	}

	public void addPropertySheetChangeListener(PropertyChangeListener listener) {
		table.getSheetModel().addPropertySheetChangeListener(listener);
	}

	public void removePropertySheetChangeListener(PropertyChangeListener listener) {
		table.getSheetModel().removePropertySheetChangeListener(listener);
	}
}
