package com.bridalia.vant.gui.dialogs.types.selectorPanels;

import com.bridalia.vant.gui.dialogs.ChooseFileActionListener;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.propertyView.DironlyChildGetter;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

/**
 * The panel for selector {@code vant.selector.present}.
 *
 */
public class PresentPanel extends SelectorPanel {

	/**
	 * Creates new form PresentPanel.
	 */
	public PresentPanel() {
		// The "..." button does nothing until setTreeRoots attaches a listener to it.
		initComponents();
	}

	// CHECKSTYLE:OFF: Generated code
	private void initComponents() {

		jLabel1 = new JLabel();
		targetDirTextField = new JTextField();
		jLabel2 = new JLabel();
		presentComboBox = new JComboBox<>();
		chooseDirButton = new JButton();

		chooseDirButton.setText("...");

		jLabel1.setText("Target Directory:");

		jLabel2.setText("Present:");

		presentComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
				"srconly", "both" }));
		// Index 1 makes "both" the default; a stored non-empty "present" value replaces it.
		presentComboBox.setSelectedIndex(1);

		final GroupLayout layout = new GroupLayout(this);
		// The text field has a fixed preferred width of 224 pixels and the combo box 128, with a
		// 14-pixel gap before the button.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
						layout.createSequentialGroup()
								.addContainerGap()
								.add(layout
										.createParallelGroup(GroupLayout.LEADING)
										.add(jLabel1).add(jLabel2))
								.add(16, 16, 16)
								.add(layout
										.createParallelGroup(GroupLayout.LEADING)
										.add(presentComboBox,
												GroupLayout.PREFERRED_SIZE, 128,
												GroupLayout.PREFERRED_SIZE)
										.add(layout
												.createSequentialGroup()
												.add(targetDirTextField,
														GroupLayout.PREFERRED_SIZE,
														224,
														GroupLayout.PREFERRED_SIZE)
												.add(14, 14, 14)
												.add(chooseDirButton)))
								.addContainerGap(23, Short.MAX_VALUE)));
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(layout
						.createSequentialGroup()
						.add(21, 21, 21)
						.add(layout
								.createParallelGroup(GroupLayout.BASELINE)
								.add(jLabel1)
								.add(targetDirTextField,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.add(chooseDirButton))
						.add(31, 31, 31)
						.add(layout
								.createParallelGroup(GroupLayout.BASELINE)
								.add(jLabel2)
								.add(presentComboBox,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addContainerGap(48, Short.MAX_VALUE)));

		// The layout is installed only after both its groups have been defined.
		this.setLayout(layout);
	}

	/**
	 * Builds the map that contains the properties of the components in this
	 * panel. Each component must be put with the key as the property key under
	 * which the component value must be saved.
	 *
	 * @param map The map of component keys with the components that must be put
	 *            into.
	 */
	@Override
	protected void setCompKeysMap(final Map<String, JComponent> map) {
		// Only the directory field and the combo box are saved. The button and labels carry no
		// property.
		map.put("targetdir", this.targetDirTextField);
		map.put("present", this.presentComboBox);
	}

	// CHECKSTYLE:OFF: Variables definition - generated code
	private JButton chooseDirButton;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JComboBox presentComboBox;
	private JTextField targetDirTextField;
	// End of variables declaration//GEN-END:variables
	// CHECKSTYLE:ON

	/**
	 * Sets the roots of a tree that will be further chosen in a file chooser
	 * dialog, by means of which choosing a target directory will be additionally
	 * possible apart from manual input.
	 *
	 * @param parentDialog The dialog in which this panel is, the 'owner' dialog
	 *            for the file chooser dialog.
	 * @param treeRoots The tree which roots will be set to the file chooser
	 *            dialogue.
	 */
	@Override
	public void setTreeRoots(final JDialog parentDialog,
	    final TreeRoots treeRoots) {
		// Each call adds one more listener to the button, and nothing here removes listeners added
		// earlier.
		ActionListener chooseDirAL = new ChooseFileActionListener(treeRoots,
		    parentDialog, this.targetDirTextField, new DironlyChildGetter());
		this.chooseDirButton.addActionListener(chooseDirAL);
	}

}
