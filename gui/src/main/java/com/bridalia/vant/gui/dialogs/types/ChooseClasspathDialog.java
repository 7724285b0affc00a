/*
 * Builds a classpath definition from a list of JAR and class-folder paths the user picks.
 * setTreeRoots wires the two add buttons to open a VfsFileChooserDialog, filtered either to .jar
 * archives or to directories, and addPathsToList appends the chosen path strings to the list
 * model. The list shows an icon for each path and loses entries through the Remove button.
 * okPressed turns the model's strings into a classpath TaskElement with one pathelement child per
 * entry.
 */
package com.bridalia.vant.gui.dialogs.types;

import com.bridalia.vant.core.defs.TaskElement;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.IconManager;
import com.bridalia.vant.gui.dialogs.VfsFileChooserDialog;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.propertyView.ChildGetter;
import com.bridalia.vant.gui.playArea.propertyView.DironlyChildGetter;

import java.awt.Component;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * It takes care of the classpath building. 
 * @see JarCellRenderer
 */
public class ChooseClasspathDialog extends TypeDialog {
	
	/**
	 * Only forwards the parent and the fixed title; no components are created in this constructor.
	 */
	public ChooseClasspathDialog(Frame parent) throws HeadlessException {
		super(parent, "Add Classpath");
	}

	// jar cell renderer
	static class JarCellRenderer extends DefaultListCellRenderer {
		
		/**
		 * Reuses the default label rendering for text and selection colours, then replaces only
		 * the icon. The value is cast to String, so the model must hold only path strings. A path
		 * ending in ".jar" gets the jar icon; anything else, such as a class folder path, gets the
		 * icon IconManager picks for that name.
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			JLabel comp = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			String str = (String) value;
			ImageIcon icon;
			if (str.endsWith(".jar")) icon = IconManager.getIcon(IconManager.FILE_JAR);
			else icon = IconManager.getIconForFile(str, true);
			comp.setIcon(icon);
			return comp;
		}
	};

	
	
	/**
	 * Called at the end of initComponents, after pathsList and removeButton exist; setting the
	 * renderer or listener earlier would hit null fields.
	 */
	private void configureComponents() {

		/* Assigning a cell renderer to the pathsList JList */
		pathsList.setCellRenderer(new JarCellRenderer());

		/* Adding action listeners to the some of the components */
		
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getSelectedIndex gives -1 when nothing is selected, so the guard keeps remove
				// from getting an invalid index. Single selection mode means one entry at most
				// goes per click.
				int index = pathsList.getSelectedIndex();
				if (index > -1) ((DefaultListModel) pathsList.getModel()).remove(index);
			}
		});
	}
	
	/**
	 * Needs initComponents to have run, since it attaches listeners to addJarButton and
	 * addClassFolderButton. Both listeners capture the roots and hand them to each chooser they
	 * open.
	 */
	@Override
	public void setTreeRoots(final TreeRoots treeRoots) {
		
		/* Adding action listeners to the some of the components */
		addJarButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				VfsFileChooserDialog dialog = new VfsFileChooserDialog(ChooseClasspathDialog.this, treeRoots, 
						new ChildGetter() {
							@Override
							protected boolean shouldDisplayFile(File file) {
								// Shows only entries that are archives and whose names end in
								// .jar, so other archive kinds are hidden.
								return file.isArchive() && file.getName().endsWith(".jar");				
							}							
						});
				addPathsToList(dialog);
			}
		});
		
		addClassFolderButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// DironlyChildGetter makes this chooser offer directories, for class folders.
				VfsFileChooserDialog dialog = new VfsFileChooserDialog(ChooseClasspathDialog.this, 
						treeRoots, new DironlyChildGetter());				
				addPathsToList(dialog);
			}
		});
	}
	
	@Override
	protected void initComponents() {
		// The list gets a DefaultListModel here because the remove listener and addPathsToList
		// both cast the model to that class.
		jLabel1 = new JLabel();jScrollPane1 = new JScrollPane();
		pathsList = new JList(new DefaultListModel());addJarButton = new JButton();
		addClassFolderButton = new JButton();okButton = new JButton();
		cancelButton = new JButton();removeButton = new JButton();
		
		jLabel1.setText("JARs and Class folders on the build path:");
		pathsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jScrollPane1.setViewportView(pathsList);
		
		addJarButton.setText("Add JARs");addClassFolderButton.setText("Add Class Folder");
		okButton.setText("Ok");cancelButton.setText("Cancel");
		removeButton.setText("Remove");
		// The list is fixed at 280 pixels wide with a 15 pixel gap to the add buttons, which share
		// one column width. The Remove button starts 308 pixels in, under that column.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
						.add(layout.createParallelGroup(GroupLayout.LEADING)
										.add(layout.createSequentialGroup().addContainerGap().add(
														layout
														.createParallelGroup(GroupLayout.LEADING)
																				.add(layout.createSequentialGroup()
																				.add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 280, GroupLayout.PREFERRED_SIZE)
																				.add(15,15,15)
																				.add(layout.createParallelGroup(GroupLayout.LEADING, false)
																											 .add(addJarButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																											 .add(addClassFolderButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																				))
																				.add(jLabel1, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE)))
										.add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap(287,Short.MAX_VALUE).add(okButton, GroupLayout.PREFERRED_SIZE,63, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED)
										.add(cancelButton))
										.add(GroupLayout.TRAILING, layout.createSequentialGroup().add(308, 308, 308).add(removeButton,GroupLayout.DEFAULT_SIZE,113,Short.MAX_VALUE)))
										.addContainerGap()));
		// Vertically the list is fixed at 237 pixels, Remove sits 25 pixels below Add Class
		// Folder, and Ok and Cancel share a baseline at the bottom.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup().addContainerGap().add(jLabel1).addPreferredGap(LayoutStyle.RELATED)
								.add(layout.createParallelGroup(GroupLayout.LEADING)
											.add(layout.createSequentialGroup().add(addJarButton).addPreferredGap(LayoutStyle.RELATED).add(addClassFolderButton)
											.add(25,25,25).add(removeButton))
											.add(jScrollPane1,GroupLayout.PREFERRED_SIZE,237,GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED,16,Short.MAX_VALUE)
											.add(layout.createParallelGroup(GroupLayout.BASELINE).add(cancelButton).add(okButton))));
		// pack sizes the dialog from the layout just set; only then does configureComponents
		// attach the renderer and the remove action.
		pack();
		configureComponents();
	}

	// overridden methods ---------------------------------------------------------

	@Override
	protected String okPressed() {
		// Builds one classpath element with a pathelement child per list entry, in list order,
		// each carrying the path as its location attribute. For entries "lib/a.jar" and "classes"
		// the result is a classpath with two pathelement children. An empty list builds nothing
		// and leaves elements as it was; null is returned either way.
		int size = pathsList.getModel().getSize();
		if (size > 0) {
			elements = new TaskElement[1];
			TaskElement mainElem = new TaskElement("classpath");
			elements[0] = mainElem;
			for (int i = 0; i < size; i ++) {				
				String path = (String) pathsList.getModel().getElementAt(i);
				TaskElement child = 
					new TaskElement("pathelement");
				child.setAttibute("location", path);
				mainElem.addNestedElement(child);
			}
		}
		return null;
	}


	/** 
	 * Kind of a template method ; to add paths to the JList 
	 * from the VFSFileChooser class. 
	 * @param dialog
	 */
	private void addPathsToList(VfsFileChooserDialog dialog) {
		// wasCancelled and getPaths are read right after setVisible returns. Every returned path
		// is appended at the end of the model, with no check for entries already listed.
		dialog.setVisible(true);
		if (!dialog.wasCancelled()) {
			for (String path: dialog.getPaths()) {
				((DefaultListModel)pathsList.getModel()).addElement(path);
			}
		} 
	}


	/**
	 * Created in initComponents; pathsList holds the DefaultListModel set there.
	 */
	private JButton addClassFolderButton;
	private JButton addJarButton;
	private JLabel jLabel1;
	private JScrollPane jScrollPane1;
	private JList pathsList;
	private JButton removeButton;

}
