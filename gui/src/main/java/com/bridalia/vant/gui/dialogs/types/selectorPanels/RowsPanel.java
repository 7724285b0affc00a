package com.bridalia.vant.gui.dialogs.types.selectorPanels;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;

/**
 * A selector panel laid out as rows of a label and its component, for the selectors that have no
 * panel of their own.
 *
 */
abstract class RowsPanel extends SelectorPanel {

	/**
	 * Lays out the rows: labels in one column, their components in the next, with the same gaps
	 * the other selector panels use.
	 *
	 * @param labels The label text of each row.
	 * @param components The component of each row.
	 */
	protected void layoutRows(final String[] labels, final JComponent[] components) {
		final GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		final GroupLayout.ParallelGroup labelColumn = layout.createParallelGroup(GroupLayout.LEADING);
		final GroupLayout.ParallelGroup componentColumn = layout.createParallelGroup(GroupLayout.LEADING);
		final GroupLayout.SequentialGroup rows = layout.createSequentialGroup();
		for (int i = 0; i < labels.length; i++) {
			final JLabel label = new JLabel(labels[i]);
			labelColumn.add(label);
			componentColumn.add(components[i], GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
			rows.add(19, 19, 19).add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(label)
					.add(components[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
							GroupLayout.PREFERRED_SIZE));
		}
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(labelColumn)
						.add(23, 23, 23)
						.add(componentColumn)
						.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(rows.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}
}
