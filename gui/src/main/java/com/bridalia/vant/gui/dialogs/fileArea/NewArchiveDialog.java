/*
 * Asks for a new archive's file name and checks it with File.isFileNameValid when OK is pressed.
 * initComponents builds the prompt, the text field, the inherited buttons and the inherited
 * errorLabel, which already holds the invalid-characters message. okPressed stores the raw text in
 * archiveName before it checks it. It returns the message when the name is rejected and null when
 * it is accepted.
 */
package com.bridalia.vant.gui.dialogs.fileArea;

import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.dialogs.CancellableDialog;

import java.awt.Color;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Dialog that asks for the file name of a new archive. It only validates the name; no archive is
 * created here.
 */
public class NewArchiveDialog extends CancellableDialog {

    /**
     * The same string is the error label's text and okPressed's rejection result, so the two
     * always read alike.
     */
    private static final String INVALID_CHARS_MSG = "Invalid characters in archive name";

    private JLabel jLabel1;
    private JTextField jTextField1;

    /**
     * Set only by okPressed, to the untrimmed field text.
     */
    private String archiveName;

    /**
     * Null until OK is pressed. It holds the last submitted text, even if that text was rejected.
     */
    public String getArchiveName() {
        return archiveName;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    @Override
    protected void initComponents() {

        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        okButton = new JButton();
        cancelButton = new JButton();
        // errorLabel is an inherited field. It is created here so the layout can place it.
        errorLabel = new JLabel();

        jLabel1.setText("Enter name of archive:");

        okButton.setText("Ok");

        cancelButton.setText("Cancel");

        // Shown in a red-orange, RGB 255, 51, 0.
        errorLabel.setForeground(new Color(255, 51, 0));
        errorLabel.setText(INVALID_CHARS_MSG);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The error label is held at 272 px wide, and the text field grows from 424 px with the
        // dialog.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(jTextField1, GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE)
                .add(jLabel1)
                .add(layout.createSequentialGroup()
                .add(292, 292, 292)
                .add(okButton, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cancelButton, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                .add(errorLabel, GroupLayout.PREFERRED_SIZE, 272, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));
        // The error label sits above the prompt, so it takes the top row of the dialog.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(errorLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 11, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(cancelButton)
                .add(okButton))));

        pack();
    }// </editor-fold>

    public NewArchiveDialog(Frame frame) throws HeadlessException {
        super(frame, "Create New Archive");
    }

    @Override
    protected String okPressed() {
        // The text is kept as typed, without trimming. It is stored before the check, so
        // getArchiveName returns rejected text too.
        archiveName = jTextField1.getText();

        // A name that fails the check makes okPressed return the message string instead of null.
        if (!File.isFileNameValid(archiveName)) {
            return INVALID_CHARS_MSG;
        }

        return null;
    }

}
