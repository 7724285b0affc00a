/*
 * Collects a base directory and a list of file names and turns them into a single filelist
 * TaskElement. initComponents builds a titled panel for the names inside an outer layout, then
 * hands the Add and Remove buttons, the name field and the list to the inherited
 * createAddRemoveList helper. setTreeRoots connects the "..." button to a directory-only chooser
 * tied to the base directory field. okPressed rejects an empty base directory with an error string
 * and otherwise builds a filelist with one file child per listed name. main opens the dialog on
 * its own.
 */
package com.bridalia.vant.gui.dialogs.types;

import com.bridalia.vant.core.defs.TaskElement;
import com.bridalia.vant.gui.dialogs.ChooseFileActionListener;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.propertyView.DironlyChildGetter;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class FilelistDialog extends TypeDialog {

	/**
	 * Two constructors let either another dialog or a frame own this one; both use the same title.
	 */
	public FilelistDialog(Dialog dialog) throws HeadlessException {
		super(dialog, "File List");
	}

	public FilelistDialog(Frame frame) throws HeadlessException {
		super(frame, "File List");
	}

	
	@Override
	protected void initComponents() {
		// namesList is created without an explicit model; okPressed reads its contents back
		// through getListModelElements.
		jLabel1 = new JLabel();basedirTextField = new JTextField();choosedirButton = new JButton();
		jPanel1 = new JPanel();jScrollPane1 = new JScrollPane();namesList = new JList();
		nameTextField = new JTextField();addButton = new JButton();removeButton = new JButton();
		jLabel3 = new JLabel();cancelButton = new JButton();okButton = new JButton();
		errorLabel = new JLabel();
		
		jLabel1.setText("Base Directory:");
		jLabel1.setToolTipText("The base directory of this FileList");
		choosedirButton.setText("...");
		// The titled border's font and black colour are set explicitly, not taken from the look
		// and feel.
		jPanel1.setBorder(BorderFactory.createTitledBorder(null,"File names",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,new Font("Tahoma",Font.PLAIN,11),new Color(0,0,0)));
		jScrollPane1.setViewportView(namesList);
		addButton.setText("Add");
		removeButton.setText("Remove");
		jLabel3.setText("File Name:");
	
		// This first layout arranges only the inner panel. The list (243 wide) and the name row
		// (field 179 wide) share a column, and Add and Remove sit in a column to the right.
		GroupLayout layout = new GroupLayout(jPanel1);
		
		jPanel1.setLayout(layout);
		
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
					.addContainerGap()
						.add(layout.createParallelGroup(GroupLayout.TRAILING, false)
						.add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 243, GroupLayout.PREFERRED_SIZE)
						.add(GroupLayout.LEADING, layout.createSequentialGroup()
						.add(jLabel3)
						.addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(nameTextField, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)))
						.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.LEADING)
						.add(addButton, GroupLayout.DEFAULT_SIZE, 71, Short.MAX_VALUE)
						.add(removeButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(GroupLayout.TRAILING, layout.createSequentialGroup()
			.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(addButton)
					.add(jLabel3)
					.add(nameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.RELATED)
			.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(removeButton)
					.add(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
		);
		
		cancelButton.setText("Cancel");
		okButton.setText("Ok");
		// Red text, preloaded with the same message okPressed returns when the base directory is
		// empty.
		errorLabel.setForeground(new Color(255,0,0));
		errorLabel.setText("Base Directory required");
		
		// The outer layout stacks the error label, the base directory row, the names panel (at
		// least 346 wide) and the Ok/Cancel row, with a 14 pixel gap above the buttons.
		GroupLayout layout1 = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout1);
		
		layout1.setHorizontalGroup(
			layout1.createParallelGroup(GroupLayout.LEADING)
			.add(layout1.createSequentialGroup()
					.addContainerGap()
					.add(layout1.createParallelGroup(GroupLayout.LEADING)
					.add(GroupLayout.TRAILING, layout1.createSequentialGroup()
					.add(okButton)
					.addPreferredGap(LayoutStyle.RELATED)
					.add(cancelButton))
					.add(jPanel1, 0, 346, Short.MAX_VALUE)
					.add(layout1.createSequentialGroup()
					.add(8, 8, 8)
					.add(jLabel1)
					.add(18, 18, 18)
					.add(layout1.createParallelGroup(GroupLayout.TRAILING, false)
					.add(GroupLayout.LEADING, errorLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(GroupLayout.LEADING, basedirTextField, GroupLayout.DEFAULT_SIZE, 195, Short.MAX_VALUE))
					.addPreferredGap(LayoutStyle.RELATED)
					.add(choosedirButton, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE)))
						.addContainerGap())
		);
		layout1.setVerticalGroup(
			layout1.createParallelGroup(GroupLayout.LEADING)
			.add(GroupLayout.TRAILING, layout1.createSequentialGroup()
			.addContainerGap()
			.add(errorLabel)
			.addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.add(layout1.createParallelGroup(GroupLayout.BASELINE)
			.add(jLabel1)
			.add(basedirTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.add(choosedirButton))
			.addPreferredGap(LayoutStyle.RELATED)
			.add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.add(14, 14, 14)
			.add(layout1.createParallelGroup(GroupLayout.BASELINE)
			.add(cancelButton)
			.add(okButton)))
		);
		pack();
		// Called last, once every component handed to the helper has been created.
		createAddRemoveList(addButton, removeButton, namesList, nameTextField);
	}

	@Override
	public void setTreeRoots(TreeRoots roots) {
		// Needs initComponents to have run, since choosedirButton must exist. The listener gets
		// basedirTextField and a DironlyChildGetter, so its chooser is tied to the base directory
		// field and to directory entries.
		choosedirButton.addActionListener(new ChooseFileActionListener(roots, this, basedirTextField, new DironlyChildGetter()));
	}
	
	@Override
	protected String okPressed() {
		// isEmpty counts both null and "" as missing, but a value of only spaces passes. A
		// returned string is the error; null means the elements were built.
		if (StringUtils.isEmpty(basedirTextField.getText())) return "Base Directory required";
		TaskElement mainElement = new TaskElement("filelist");
		mainElement.setAttibute("dir", basedirTextField.getText());
		// Names become file children in list order. For example, dir "src" with names "A.java" and
		// "B.java" gives a filelist dir=src holding two file elements. An empty list still yields
		// a filelist with only the dir attribute.
		for (String name: getListModelElements(namesList)) {
			TaskElement child = new TaskElement("file");
			child.setAttibute("name", name);
			mainElement.addNestedElement(child);
		}
		// Each successful Ok replaces elements with a fresh one-element array.
		elements = new TaskElement[] {mainElement};
		return null;
	}

    /**
     * Opens the dialog without a parent. setLookAndFeel throws if the Windows look and feel class
     * can't be loaded, and the exception leaves main.
     */
    public static void main(String args[]) throws Exception {
        /* Set the Windows look and feel */
    	UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            /* Create and display the dialog */
        java.awt.Frame f = null; 
        // The owner variable is typed Frame, so this call resolves to the Frame constructor with a
        // null owner; a bare null would be ambiguous between the Dialog and Frame overloads.
        FilelistDialog fd = new FilelistDialog(f);
        fd.setVisible(true);
    }
    
    /**
     * All created in initComponents; basedirTextField holds the value okPressed checks and writes
     * as the dir attribute.
     */
    private JButton addButton;
	private JTextField basedirTextField;
	private JButton choosedirButton;
	private JLabel jLabel1, jLabel3;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JTextField nameTextField;
	private JList namesList;
	private JButton removeButton;

}
