/*
 * Builds a small Swing dialog for a report element: a format choice plus destination and
 * stylesheet directories, each with a browse button. initComponents creates and lays out the
 * widgets, and setTreeRoots later attaches directory choosers to the two browse buttons. okPressed
 * copies the three values into a TaskElement named report and stores it as the single entry of the
 * inherited elements array. It has no required field and returns null in every case.
 */
package com.bridalia.vant.gui.dialogs.types;

import com.bridalia.vant.core.defs.TaskElement;
import com.bridalia.vant.gui.dialogs.ChooseFileActionListener;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.propertyView.DironlyChildGetter;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

@SuppressWarnings("serial")
public class ReportDialog extends com.bridalia.vant.gui.dialogs.types.TypeDialog {

	private static final String TITLE = "Report";
	
    private JLabel jLabel1;
    /**
     * Offers only "frames" and "noframes"; the selected string becomes the format attribute.
     */
    private JComboBox<String> formatComboBox;
    private JLabel jLabel2;
    private JTextField destdirTextField;
    private JButton chooseDestdirButton;
    private JLabel jLabel3;
    private JTextField styledirTextField;
    private JButton chooseStyledirButton;
	
	public ReportDialog(Dialog owner) throws HeadlessException {
		super(owner, TITLE);
	}
	public ReportDialog(Frame owner) throws HeadlessException {
		super(owner, TITLE);
	}

	/**
	 * Creates the widgets, including the inherited okButton and cancelButton, lays them out with
	 * GroupLayout and packs; no listeners are attached here, the browse buttons get theirs in
	 * setTreeRoots.
	 */
	@Override
	protected void initComponents() {
        jLabel1 = new JLabel();
        formatComboBox = new JComboBox<>();
        jLabel2 = new JLabel();
        destdirTextField = new JTextField();
        chooseDestdirButton = new JButton();
        jLabel3 = new JLabel();
        styledirTextField = new JTextField();
        chooseStyledirButton = new JButton();
        cancelButton = new JButton();
        okButton = new JButton();

        jLabel1.setText("Report Format:");

        // The model built from this array selects its first entry, so "frames" is chosen until the
        // user changes it.
        formatComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "frames", "noframes" }));

        jLabel2.setText("Destination Dir:");

        chooseDestdirButton.setText("...");

        jLabel3.setText("Stylesheet Dir:");

        chooseStyledirButton.setText("...");

        cancelButton.setText("Cancel");

        okButton.setText("Ok");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontal: the labels form one column after a 23 pixel indent, then the combo box and
        // both text fields share a non-resizable column sized by the destination field's 190 pixel
        // preferred width, then the browse buttons. Ok and Cancel sit right-aligned on their own
        // row, pushed over by a gap of at least 235 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(23, 23, 23)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2)
                    .add(jLabel3))
                .add(13, 13, 13)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(formatComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(styledirTextField)
                    .add(destdirTextField, GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(chooseStyledirButton)
                    .add(chooseDestdirButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(235, Short.MAX_VALUE)
                .add(okButton)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cancelButton)
                .addContainerGap())
        );
        // Vertical: fixed gaps of 28, 35 and 30 pixels separate the rows, and a gap of at least 28
        // pixels that can grow keeps Ok and Cancel at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(28, 28, 28)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(formatComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(35, 35, 35)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(destdirTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(chooseDestdirButton))
                .add(30, 30, 30)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(styledirTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(chooseStyledirButton))
                .addPreferredGap(LayoutStyle.RELATED, 28, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cancelButton)
                    .add(okButton))
                .addContainerGap())
        );

        pack();

	}
	
	/**
	 * Needs initComponents to have run, since the buttons are created there. Both choosers are
	 * given a DironlyChildGetter, matching the two Dir fields.
	 */
	@Override
	public void setTreeRoots(TreeRoots treeRoots) {
		chooseDestdirButton.addActionListener(new ChooseFileActionListener(treeRoots, this, 
				destdirTextField, new DironlyChildGetter()));
		chooseStyledirButton.addActionListener(new ChooseFileActionListener(treeRoots, this, 
				styledirTextField, new DironlyChildGetter()));		
	}
	/**
	 * The cast holds because the combo box model contains only String entries. The two text fields
	 * are copied as read, empty or not, into todir and styledir.
	 */
	@Override
	protected String okPressed() {
		TaskElement report = new TaskElement("report");
		
		report.setAttibute("format", (String) formatComboBox.getSelectedItem());
		report.setAttibute("todir", destdirTextField.getText());
		report.setAttibute("styledir", styledirTextField.getText());
		
		// A fresh one-element array replaces whatever an earlier Ok left in elements.
		elements = new TaskElement[1];
		elements[0] = report;
		return null;
	}
}
