/*
 * Builds a Swing dialog that collects the settings of a fileset element and turns them into a
 * single TaskElement when Ok is pressed. initComponents creates and lays out the widgets, then
 * hands the include and exclude pattern lists, with their fields and Add and Remove buttons, to
 * the inherited createAddRemoveList. setTreeRoots attaches file choosers to the three browse
 * buttons and must run after initComponents, because it calls methods on those buttons. The
 * Selectors button opens a SelectorDialog and keeps its result in selectorTreeObjects, which
 * okPressed later adds as nested elements. okPressed checks the base directory, copies every
 * field, checkbox and list into attributes, and stores the result in the inherited elements array.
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
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

@SuppressWarnings("serial")
public class FilesetDialog extends com.bridalia.vant.gui.dialogs.types.TypeDialog {
	
	/**
	 * Passed by both constructors to the superclass as the dialog title.
	 */
	private static final String TITLE ="FileSet";
	
	private JLabel jLabel1;
    /**
     * Holds the base directory; okPressed refuses to build the element while this is empty, and
     * its browse button is given a DironlyChildGetter while the two file buttons get null in that
     * slot.
     */
    private JTextField basedirTextField;
    private JButton chooseBasedirButton;
    /**
     * All three checkboxes start selected, so unless the user clears them okPressed writes "true"
     * for defaultexcludes, casesensitive and followsymlinks.
     */
    private JCheckBox defexcludesCheckBox;
    private JCheckBox caseCheckBox;
    private JCheckBox followsymCheckBox;
    private JLabel jLabel2;
    private JTextField includesFileTextField;
    private JLabel jLabel3;
    private JTextField excludesFileTextField;
    private JButton chooseIncludeFileButton;
    private JButton chooseExcludeFileButton;
    private JPanel jPanel1;
    private JTextField includeTextField;
    private JScrollPane jScrollPane1;
    /**
     * Entries here are joined with ", " into the includes attribute; excludeList feeds the
     * excludes attribute the same way.
     */
    private JList<String> includeList;
    private JButton addIncludeButton;
    private JButton removeIncludeButton;
    private JLabel jLabel4;
    private JPanel jPanel2;
    private JTextField excludeTextField;
    private JScrollPane jScrollPane2;
    private JList<String> excludeList;
    private JButton addExcludeButton;
    private JButton removeExcludeButton;
    private JLabel jLabel5;
    private JButton selectorsButton;
    /**
     * Stays null until the selector dialog has been confirmed once; okPressed then adds one nested
     * element per entry, in array order.
     */
    private GuiObject[] selectorTreeObjects;

    
    /**
     * Both constructors pass only the owner and TITLE to TypeDialog and differ just in the owner
     * type.
     */
    public FilesetDialog(Dialog parent) throws HeadlessException {
		super(parent, TITLE);
	}
    
    public FilesetDialog(Frame parent) throws HeadlessException {
		super(parent, TITLE);
	}
	/**
	 * Creates every widget, including the inherited okButton, cancelButton and errorLabel, lays
	 * them out with GroupLayout and packs the dialog. Only after that does it call
	 * configureComponents, which needs the lists, fields and buttons to exist already.
	 */
	@Override
	protected void initComponents() {
		jLabel1 = new JLabel();
        basedirTextField = new JTextField();
        chooseBasedirButton = new JButton();
        defexcludesCheckBox = new JCheckBox();
        caseCheckBox = new JCheckBox();
        followsymCheckBox = new JCheckBox();
        jLabel2 = new JLabel();
        includesFileTextField = new JTextField();
        jLabel3 = new JLabel();
        excludesFileTextField = new JTextField();
        chooseIncludeFileButton = new JButton();
        chooseExcludeFileButton = new JButton();
        jPanel1 = new JPanel();
        includeTextField = new JTextField();
        jScrollPane1 = new JScrollPane();
        includeList = new JList<>();
        addIncludeButton = new JButton();
        removeIncludeButton = new JButton();
        jLabel4 = new JLabel();
        jPanel2 = new JPanel();
        excludeTextField = new JTextField();
        jScrollPane2 = new JScrollPane();
        excludeList = new JList<>();
        addExcludeButton = new JButton();
        removeExcludeButton = new JButton();
        jLabel5 = new JLabel();
        cancelButton = new JButton();
        okButton = new JButton();
        selectorsButton = new JButton();
        errorLabel = new JLabel();

        jLabel1.setText("Base Directory:");

        chooseBasedirButton.setText("...");

        // The empty border and zero insets strip the checkbox padding so the three boxes sit tight
        // against their fixed gaps in the layout.
        defexcludesCheckBox.setSelected(true);
        defexcludesCheckBox.setText("Use default excludes");
        defexcludesCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0,
                0, 0));
        defexcludesCheckBox.setMargin(new Insets(0, 0, 0, 0));

        caseCheckBox.setSelected(true);
        caseCheckBox.setText("Case Sensitive");
        caseCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        caseCheckBox.setMargin(new Insets(0, 0, 0, 0));

        followsymCheckBox.setSelected(true);
        followsymCheckBox.setText("Follow Symbolic Links");
        followsymCheckBox.setBorder(BorderFactory.createEmptyBorder(
                0, 0, 0, 0));
        followsymCheckBox.setMargin(new Insets(0, 0, 0, 0));

        jLabel2.setText("Includes file:");

        jLabel3.setText("Excludes file:");

        chooseIncludeFileButton.setText("...");

        chooseExcludeFileButton.setText("...");

        // The titled border groups the include pattern controls; font and black text colour are
        // given explicitly instead of being taken from the look and feel.
        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Include Patterns",
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                new Font("Tahoma", Font.PLAIN, 11), new Color(0, 0, 0)));

        jScrollPane1.setViewportView(includeList);

        addIncludeButton.setText("Add");

        removeIncludeButton.setText("Remove");

        jLabel4.setText("Include:");

        // Include panel: the Include label and a 103 pixel pattern field share the top row with
        // Add, and the list sits below beside Remove. The list is 141 pixels high, and its width
        // follows the panel because its minimum and preferred widths are 0 with no maximum.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel4)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(includeTextField, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE))
                    .add(jScrollPane1, 0, 0, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(removeIncludeButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(addIncludeButton, GroupLayout.DEFAULT_SIZE, 71, Short.MAX_VALUE))
                .addContainerGap())
        );
        // A stretchable gap between the top row and the list lets extra height go there rather
        // than into the controls.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(includeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(addIncludeButton))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(removeIncludeButton)
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE))
            )
        );

        jPanel2.setBorder(BorderFactory.createTitledBorder(null, "Exclude Patterns",
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                new Font("Tahoma", Font.PLAIN, 11), new Color(0, 0, 0)));

        jScrollPane2.setViewportView(excludeList);

        addExcludeButton.setText("Add");

        removeExcludeButton.setText("Remove");

        jLabel5.setText("Exclude:");

        // The exclude panel uses exactly the same arrangement as the include panel, with its own
        // field, list and buttons.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jLabel5)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(excludeTextField, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE))
                    .add(jScrollPane2, 0, 0, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(removeExcludeButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(addExcludeButton, GroupLayout.DEFAULT_SIZE, 71, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(excludeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(addExcludeButton))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(removeExcludeButton)
                    .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE))
            )
        );

        cancelButton.setText("Cancel");

        okButton.setText("Ok");

        selectorsButton.setText("Selectors");
        // Only the Selectors button gets a listener here; the browse buttons get theirs in
        // setTreeRoots and the list buttons through configureComponents.
        selectorsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectorsButtonActionPerformed(evt);
            }
        });

        // Shown in red at the very top of the dialog, above the base directory row.
        errorLabel.setForeground(new Color(255, 0, 51));
        errorLabel.setText("Base Directory must be specified");

        // Main layout, top to bottom: error label, base directory row, includes file row, excludes
        // file row, the two pattern panels side by side, the three checkboxes, the Selectors
        // button, and Ok and Cancel right-aligned at the bottom. The three path fields start at
        // 395 pixels and grow with the dialog, with their browse buttons kept to the right.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel3)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(jLabel2))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(layout.createSequentialGroup()
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(excludesFileTextField, GroupLayout.DEFAULT_SIZE, 395, Short.MAX_VALUE))
                                    .add(includesFileTextField, GroupLayout.DEFAULT_SIZE, 395, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(chooseExcludeFileButton)
                                    .add(chooseIncludeFileButton)))
                            .add(layout.createSequentialGroup()
                                .add(basedirTextField, GroupLayout.DEFAULT_SIZE, 395, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(chooseBasedirButton))
                            .add(errorLabel, GroupLayout.PREFERRED_SIZE, 301, GroupLayout.PREFERRED_SIZE)))
                    .add(layout.createSequentialGroup()
                        .add(defexcludesCheckBox)
                        .add(32, 32, 32)
                        .add(caseCheckBox)
                        .add(37, 37, 37)
                        .add(followsymCheckBox))
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(okButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cancelButton))
                    .add(selectorsButton))
                .addContainerGap())
        );
        // A stretchable gap above Ok and Cancel pushes them to the bottom when the dialog is
        // taller than its preferred height; the other row gaps are fixed at 18, 16, 20, 18 and 26
        // pixels.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(errorLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(basedirTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1)
                    .add(chooseBasedirButton))
                .add(18, 18, 18)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(includesFileTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(chooseIncludeFileButton))
                .add(16, 16, 16)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(excludesFileTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(chooseExcludeFileButton))
                .add(20, 20, 20)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(defexcludesCheckBox)
                    .add(caseCheckBox)
                    .add(followsymCheckBox))
                .add(26, 26, 26)
                .add(selectorsButton)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cancelButton)
                    .add(okButton))
            )
        );
        // pack sizes the dialog to the preferred sizes the layout has just computed.
        pack();
        configureComponents();
	}
	/**
	 * Gives each pattern list its own add field and buttons, so the include and exclude lists are
	 * wired identically.
	 */
	private void configureComponents() {
		createAddRemoveList(addIncludeButton, removeIncludeButton, includeList, includeTextField);
		createAddRemoveList(addExcludeButton, removeExcludeButton, excludeList, excludeTextField);
	}
	
	/**
	 * Needs initComponents to have run, since the buttons are null before that, and each call adds
	 * new listeners rather than replacing earlier ones. The base directory chooser receives a
	 * DironlyChildGetter; the includes and excludes file choosers pass null in that slot.
	 */
	@Override
	public void setTreeRoots(TreeRoots treeRoots) {
		chooseBasedirButton.addActionListener(new ChooseFileActionListener(treeRoots, this, 
				basedirTextField, new DironlyChildGetter()));
		chooseExcludeFileButton.addActionListener(new ChooseFileActionListener(treeRoots, this, 
				excludesFileTextField, null));

		chooseIncludeFileButton.addActionListener(new ChooseFileActionListener(treeRoots, this, 
				includesFileTextField, null));
	}
    

	/**
	 * Passes the current selectors, null on first use, into a new SelectorDialog and reads its
	 * result as soon as setVisible returns. On cancel the earlier selection is kept unchanged;
	 * otherwise it is replaced wholesale by the dialog's array.
	 */
	private void selectorsButtonActionPerformed(ActionEvent evt) {                                                
		SelectorDialog dialog = new SelectorDialog(this);
		
		dialog.setSelectorTreeObjects(selectorTreeObjects);
		dialog.setVisible(true);
		if (!dialog.wasCancelled()) {
			selectorTreeObjects = dialog.getSelectorTreeObjects();
		}
	}  
	
	/**
	 * Returns an error message when the base directory is empty; otherwise builds the fileset
	 * element, stores it as the only entry of elements and returns null.
	 */
	@Override
	protected String okPressed() {
		// Base dir required
		if (StringUtils.isEmpty(basedirTextField.getText())) {
			return "Base Directory required";
		}
		
		TaskElement fileset = new TaskElement("fileset");		
		fileset.setAttibute("dir", basedirTextField.getText());		
		// Empty includes file and excludes file fields are still passed on, as empty strings.
		fileset.setAttibute("includesfile", includesFileTextField.getText());
		fileset.setAttibute("excludesfile", excludesFileTextField.getText());
		// Checkbox states become the strings "true" or "false".
		fileset.setAttibute("followsymlinks", Boolean.toString(followsymCheckBox.isSelected()));
		fileset.setAttibute("casesensitive", Boolean.toString(caseCheckBox.isSelected()));
		fileset.setAttibute("defaultexcludes", Boolean.toString(defexcludesCheckBox.isSelected()));
		
		String includeString = getCommaDelimetedString(includeList);
		String excludeString =getCommaDelimetedString(excludeList);
		
		fileset.setAttibute("includes", includeString);
		fileset.setAttibute("excludes", excludeString);
				
		// Null when the selector dialog was never confirmed, in which case no nested elements are
		// added.
		if (this.selectorTreeObjects != null) {
			for (GuiObject selector : this.selectorTreeObjects) {
				fileset.addNestedElement(selector.getTaskElement());
			}
		}
		
		// A fresh one-element array replaces whatever an earlier Ok left in elements.
		elements = new TaskElement[1];
		elements[0] = fileset;
		return null;
	}
	
	private String getCommaDelimetedString(JList list) {
		List<String> listData = getListModelElements(list);
		
		StringBuilder sb = new StringBuilder();
		for (String listElement : listData) {
			sb.append(listElement);
			sb.append(", ");
		}
		
		// Delete the trailing comma and space
		deleteLastChar(sb);
		deleteLastChar(sb);
		
		return sb.toString();
	}
	/**
	 * The length check turns trimming an empty builder into a no-op; without it deleteCharAt(-1)
	 * would throw StringIndexOutOfBoundsException.
	 */
	private void deleteLastChar(StringBuilder sb) {
		if (sb.length() >= 1) {
			sb.deleteCharAt(sb.length() - 1);
		}
	}
}
