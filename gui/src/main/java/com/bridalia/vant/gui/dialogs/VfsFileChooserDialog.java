/*
 * Modal chooser that shows a tree of the given roots and lets the user select several files and
 * folders, returning them as path strings. Construction runs in two stages. First, the
 * CancellableDialog constructor calls initComponents, which creates the tree and the buttons. Only
 * afterwards are roots and childGetter assigned and configureComponents called to give the tree
 * its model and renderer. On Ok, okPressed turns each selected tree path into a string via
 * ActionUtils.getDirVfspath and always lets the dialog close. Callers read the result with
 * getPaths after checking wasCancelled.
 */
package com.bridalia.vant.gui.dialogs;

import com.bridalia.vant.gui.actions.fileActions.ActionUtils;
import com.bridalia.vant.gui.fileArea.fileTree.FolderTreeCellRenderer;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.fileArea.fileTree.VfsTreeModel2;
import com.bridalia.vant.gui.playArea.propertyView.ChildGetter;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Opens a dialog which allows the user to multiple select files and folders.
 */
public class VfsFileChooserDialog extends CancellableDialog {

	private final TreeRoots roots;
	private final ChildGetter childGetter;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JScrollPane jScrollPane1;
	private JTree fileTree;
	/**
	 * Set only in okPressed; it stays null when the dialog is closed without Ok, so read it only
	 * after wasCancelled returns false.
	 */
	private String[] paths;

	public VfsFileChooserDialog(Dialog parent, TreeRoots roots, ChildGetter childGetter) throws HeadlessException {
		super(parent, "Select file or folder");
		this.roots = roots;
		this.childGetter = childGetter;
		configureComponents();
	}

	public VfsFileChooserDialog(Frame parent, TreeRoots roots, ChildGetter childGetter) throws HeadlessException {
		super(parent, "Select file or folder");
		this.roots = roots;
		this.childGetter = childGetter;
		configureComponents();
	}


	private void configureComponents() {
		VfsTreeModel2 treeModel = new VfsTreeModel2(fileTree, null, this.childGetter, roots, null);
		fileTree.setModel(treeModel);
		fileTree.setCellRenderer(new FolderTreeCellRenderer(treeModel));
		fileTree.setRootVisible(false);
		// Discontiguous selection is what makes the Ctrl-click multiple selection described by
		// jLabel2 work.
		fileTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
	}

	@Override
	protected void initComponents() {

		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jScrollPane1 = new JScrollPane();
		fileTree = new JTree();
		okButton = new JButton();
		// Creating cancelButton here lets CancellableDialog attach its cancel handler. errorLabel
		// is left null, which CancellableDialog tolerates, and okPressed never reports an error.
		cancelButton = new JButton();

		jLabel1.setText("Select a file or folder:");

		jLabel2.setText("Hold down the Ctrl key to select multiple items");

		jScrollPane1.setViewportView(fileTree);

		okButton.setText("Ok");

		cancelButton.setText("Cancel");

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(jLabel2, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)
					.add(jLabel1, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)
					.add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)
					.add(GroupLayout.TRAILING, layout.createSequentialGroup()
						.add(okButton, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
						.add(13, 13, 13)
						.add(cancelButton)))
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(jLabel1)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jLabel2)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 275, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(cancelButton)
					.add(okButton))
				.addContainerGap())
		);

		pack();
	}

	@Override
	protected String okPressed() {
		TreePath[] selection = fileTree.getSelectionPaths();
		if (selection != null) {
			paths = new String[selection.length];
			for (int i = 0; i < selection.length; i++) {
				paths[i] = ActionUtils.getDirVfspath(fileTree, selection[i], null);
			}
		}
		else {
			// With nothing selected the result is an empty array rather than null, so callers can
			// test its length.
			this.paths = new String[0];
		}
		return null;
	}

	@NonNull
	public String[] getPaths() {
		return paths;
	}

}
