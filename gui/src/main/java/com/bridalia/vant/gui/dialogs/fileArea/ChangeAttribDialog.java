/*
 * Collects which of four file attributes the user ticks: initComponents builds a prompt, four
 * check boxes and the OK and Cancel buttons, and getAttribs later reads the boxes. The okButton
 * and cancelButton fields are inherited from CancellableDialog and are only created and labelled
 * here. okPressed checks nothing and returns null. The dialog changes no file itself; a caller
 * takes the names from getAttribs.
 */
package com.bridalia.vant.gui.dialogs.fileArea;

import com.bridalia.vant.gui.dialogs.CancellableDialog;

import java.awt.Frame;
import java.awt.HeadlessException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Dialog with a check box per flag of the attrib task. Nothing is changed here.
 */
public class ChangeAttribDialog extends CancellableDialog {

    /**
     * These stay null until initComponents runs, and getAttribs reads the four boxes, so it needs
     * that to have happened first.
     */
    private JLabel jLabel1;
    private JCheckBox readonlyBox;
    private JCheckBox archiveBox;
    private JCheckBox systemBox;
    private JCheckBox hiddenBox;

    /**
     * The names of the checked flags, e.g. "readonly" and "hidden"; empty when none is checked.
     */
    public List<String> getAttribs() {
        // A new list on each call, so a caller may change it without touching the dialog.
        List<String> attribs = new ArrayList<String>();
        // The array order fixes the result order: with hidden and readonly ticked the list is
        // readonly, then hidden.
        for (JCheckBox box : new JCheckBox[] { readonlyBox, archiveBox, systemBox, hiddenBox }) {
            if (box.isSelected()) {
                // The box's visible text doubles as the attribute name, so relabelling a box
                // changes what getAttribs returns.
                attribs.add(box.getText());
            }
        }
        return attribs;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    @Override
    protected void initComponents() {

        jLabel1 = new JLabel();
        readonlyBox = new JCheckBox();
        archiveBox = new JCheckBox();
        systemBox = new JCheckBox();
        hiddenBox = new JCheckBox();
        // The buttons are inherited fields, so they must be created here before the layout below
        // adds them.
        okButton = new JButton();
        cancelButton = new JButton();

        jLabel1.setText("Set these attributes of the file:");

        // The box texts are the attrib task's attribute names.
        readonlyBox.setText("readonly");
        archiveBox.setText("archive");
        systemBox.setText("system");
        hiddenBox.setText("hidden");

        okButton.setText("Ok");

        cancelButton.setText("Cancel");

        // Every row shares one leading column. The button row starts 100 px in, and the buttons
        // are held at 61 and 65 px wide.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel1)
                .add(readonlyBox)
                .add(archiveBox)
                .add(systemBox)
                .add(hiddenBox)
                .add(layout.createSequentialGroup()
                .add(100, 100, 100)
                .add(okButton, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cancelButton, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap()));
        // The four boxes stack with no gap between them. A gap of at least 11 px that grows with
        // the window keeps the buttons, aligned on their baselines, at the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(readonlyBox)
                .add(archiveBox)
                .add(systemBox)
                .add(hiddenBox)
                .addPreferredGap(LayoutStyle.RELATED, 11, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(cancelButton)
                .add(okButton))
                .addContainerGap()));

        // Sizes the dialog to the preferred size of the layout just built.
        pack();
    }// </editor-fold>

    public ChangeAttribDialog(Frame frame) throws HeadlessException {
        super(frame, "Change Attributes");
    }

    /**
     * There is no input to validate here. Null is also what NewArchiveDialog returns for a valid
     * name.
     */
    @Override
    protected String okPressed() {
        return null;
    }

}
