/*
 * Builds the panel for depend and, through the protected constructor, lets a subclass add rows
 * after it. The first row is the target directory, a text field with a "..." button beside it.
 * Then comes granularity, then any extra rows. setCompKeysMap registers only the two fields
 * defined here. setTreeRoots links the button to a directory-only chooser that writes into the
 * target field.
 */
package com.bridalia.vant.gui.dialogs.types.selectorPanels;

import com.bridalia.vant.gui.dialogs.ChooseFileActionListener;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.propertyView.DironlyChildGetter;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The panel for the selector {@code depend}; {@code different} adds its own options to it.
 *
 */
public class DependPanel extends RowsPanel {

	/**
	 * Protected, so subclasses can reach these fields.
	 */
	protected final JTextField targetDirTextField = new JTextField(25);
	protected final JTextField granularityTextField = new JTextField(10);
	private final JButton chooseDirButton = new JButton("...");

	public DependPanel() {
		// With no extra rows, depend shows just its two rows.
		this(new String[0], new JComponent[0]);
	}

	/**
	 * The two arrays pair up by index, so they must be the same length. Each label goes beside the
	 * component at the same position.
	 */
	protected DependPanel(final String[] moreLabels, final JComponent[] moreComponents) {
		// The field takes the centre and stretches. The button sits 14 px to its right.
		final JPanel targetDirPanel = new JPanel(new BorderLayout(14, 0));
		targetDirPanel.add(targetDirTextField, BorderLayout.CENTER);
		targetDirPanel.add(chooseDirButton, BorderLayout.EAST);
		// Sized for the two fixed rows plus the extras. DifferentPanel passes two extras, so it
		// gets four rows.
		final String[] labels = new String[2 + moreLabels.length];
		final JComponent[] components = new JComponent[labels.length];
		labels[0] = "Target Directory:";
		components[0] = targetDirPanel;
		labels[1] = "Granularity:";
		components[1] = granularityTextField;
		// The extras are copied in after the two fixed rows, keeping their given order.
		System.arraycopy(moreLabels, 0, labels, 2, moreLabels.length);
		System.arraycopy(moreComponents, 0, components, 2, moreComponents.length);
		layoutRows(labels, components);
	}

	@Override
	protected void setCompKeysMap(final Map<String, JComponent> map) {
		// Only this panel's own keys. A subclass calls this method first, then adds its own keys.
		map.put("targetdir", this.targetDirTextField);
		map.put("granularity", this.granularityTextField);
	}

	/**
	 * Lets the "..." button choose the target directory, as in PresentPanel.
	 */
	@Override
	public void setTreeRoots(final JDialog parentDialog, final TreeRoots treeRoots) {
		// Each call adds one more listener to the button.
		this.chooseDirButton.addActionListener(new ChooseFileActionListener(treeRoots,
				parentDialog, this.targetDirTextField, new DironlyChildGetter()));
	}
}
