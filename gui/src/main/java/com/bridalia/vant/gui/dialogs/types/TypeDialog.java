/*
 * Base class for dialogs that edit a type and report it as a TaskElement array, which starts empty
 * and is read through getElements. Subclasses must accept tree roots through setTreeRoots. Two
 * static helpers set up an add/remove list of names: createAddRemoveList installs a
 * DefaultListModel and button listeners, and getListModelElements reads that model back.
 */
package com.bridalia.vant.gui.dialogs.types;

import com.bridalia.vant.core.defs.TaskElement;
import com.bridalia.vant.gui.dialogs.CancellableDialog;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

public abstract class TypeDialog extends CancellableDialog {
	
	protected TaskElement[] elements = new TaskElement[0];
	
	/**
	 * Add ignores null or empty text but accepts whitespace-only text; after adding it clears the
	 * field and selects the new last entry. Remove deletes the selected entry and selects the one
	 * above it; for example, removing index 2 selects index 1. Removing index 0 sets no new
	 * selection.
	 */
	protected static void createAddRemoveList(JButton addButton, JButton removeButton, final JList namesContainerList, final JTextField nameTextfield) {
		// Initialise the ListModel
		namesContainerList.setModel(new DefaultListModel<>());
		
		// Add an ActionListener to the Add button
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String name = nameTextfield.getText();
				if (!StringUtils.isEmpty(name)) {
					DefaultListModel model = (DefaultListModel) namesContainerList.getModel();
					model.addElement(name);
					nameTextfield.setText("");
					namesContainerList.setSelectedIndex(model.getSize() - 1);
				}
			}
		});
		
		// Add an ActionListener to the Remove button
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int index = namesContainerList.getSelectedIndex();
				if (index > -1) {
					DefaultListModel namesModel = (DefaultListModel) namesContainerList.getModel();
					namesModel.remove(index);
					if (index > 0) namesContainerList.setSelectedIndex(index - 1);
				}
			}
		});
		
	}

	/**
	 * Needs the DefaultListModel installed by createAddRemoveList, otherwise the cast fails.
	 * Returns the names in list order; the index is advanced inside the get call.
	 */
	@SuppressWarnings("unchecked") protected static List<String> getListModelElements(JList namesContainerList) {
		List<String> names = new ArrayList<String>();
		DefaultListModel model = (DefaultListModel) namesContainerList.getModel();
		for (int i = 0; i < model.getSize(); ) names.add((String) model.get(i++));
		return names;
	}

	public TypeDialog(Frame owner, String title) throws HeadlessException {
		super(owner, title);
	}

	public TypeDialog(Dialog owner, String title) throws HeadlessException {
		super(owner, title);
	}
	
	public TaskElement[] getElements() { return elements; }
	
	public abstract void setTreeRoots(TreeRoots roots);

}
