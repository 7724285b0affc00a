/*
 * Dialog that asks for the name of a new folder inside a given parent directory and checks that
 * name before the caller uses it. The constructor keeps the parent, and initComponents builds the
 * prompt, the field and the inherited ok, cancel and error components. okPressed first checks the
 * name's characters, then checks for an existing entry in the parent, and returns an error message
 * or null. getFolderName hands the typed name to the caller.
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

public class MkDirDialog extends CancellableDialog {

    /**
     * Returned when an entry of that name already exists in the parent; initComponents presets the
     * error label to this same text.
     */
    private static final String ALREADY_EXISTS_MSG = "A folder or file with this name already exists";
    private static final String INVALID_CHARS_MSG = "Invalid characters in folder name";

    private JLabel jLabel1;
    private JTextField jTextField1;

    /**
     * Overwritten on every OK press, including one that is then rejected, so it holds an accepted
     * name only when okPressed returned null.
     */
    private String folderName;

    public String getFolderName() {
        return folderName;
    }

    /**
     * The directory that new names are checked against; it is fixed at construction.
     */
    private final File parentDir;

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    @Override
    protected void initComponents() {

        // Assigns the inherited okButton, cancelButton and errorLabel together with the prompt and
        // the text field.
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        okButton = new JButton();
        cancelButton = new JButton();
        errorLabel = new JLabel();

        jLabel1.setText("Enter name of folder:");

        okButton.setText("Ok");

        cancelButton.setText("Cancel");

        errorLabel.setForeground(new Color(255, 51, 0));
        errorLabel.setText("A folder or file with this name already exists");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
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

    public MkDirDialog(Frame frame, File parentDir) throws HeadlessException {
        super(frame, "Create New Folder");
        this.parentDir = parentDir;
    }

    @Override
    protected String okPressed() {
        folderName = jTextField1.getText();

        // The character check runs first, so the existence check never builds a File from an
        // invalid name.
        if (!File.isFileNameValid(folderName)) {
            return INVALID_CHARS_MSG;
        }

        // Uses exists() rather than a directory test, so a plain file with the same name also
        // blocks the folder.
        if (new File(parentDir, folderName).exists()) {
            return ALREADY_EXISTS_MSG;
        }

        // null means both checks passed; nothing is created on disk here.
        return null;
    }

}
