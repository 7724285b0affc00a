package com.bridalia.vant.gui.fileArea.addrField;

import com.bridalia.vant.gui.fileArea.fileTree.VfsTreeModel2;

import java.awt.HeadlessException;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * A text field which will display the virtual path of a selected node of a vfs
 * treemodel, and which allows you to navigate to a new virtual path by typing
 * it in and hitting return.
 * 
 */
public class AddressTextField extends JTextField {

	public AddressTextField(final JTree fileTree) throws HeadlessException {

		// Any selection change rewrites the text, including one caused by typing a path below.
		fileTree.addTreeSelectionListener(new TreeSelectionListener() {

			/**
			 * When the selection changes, get the path, and update the field.
			 */
			public void valueChanged(TreeSelectionEvent e) {

				VfsTreeModel2 model = (VfsTreeModel2) fileTree.getModel();
				TreePath path = e.getPath();
				String vfsPath = model.getVfsPath(path);
				AddressTextField.this.setText(vfsPath);
			}
		});

		addKeyListener(new KeyAdapter() {

			@Override
			public void keyTyped(KeyEvent e) {
				// Return arrives here as '\n'. An empty field, or a path getTreePath cannot
				// resolve, leaves the selection unchanged.
				if (e.getKeyChar() == '\n') {
					String text = getText();
					if (text.length() > 0) {
						VfsTreeModel2 model = (VfsTreeModel2) fileTree
								.getModel();
						TreePath newPath = model.getTreePath(text);
						if (newPath != null) {
							fileTree.setSelectionPath(newPath);
							// Scroll after selecting so that a deep node reached by typing becomes
							// visible.
							fileTree.scrollPathToVisible(newPath);
						}
					}
				}
			}
		});
	}
}
