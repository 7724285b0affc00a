/*
 * Asks for one folder path: initComponents lays out a prompt, a text field and the inherited OK
 * and Cancel buttons, and getDestDir returns what was typed, trimmed. okPressed returns null
 * without looking at the field, so the text reaches the caller through getDestDir unchecked, even
 * when it is blank.
 */
package com.bridalia.vant.gui.dialogs.fileArea;

import com.bridalia.vant.gui.dialogs.CancellableDialog;

import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Dialog that asks for the folder to extract an archive to, as a vfs path: absolute, relative to
 * the basedir, or with properties. Nothing is extracted here.
 */
public class ExtractToFolderDialog extends CancellableDialog {

    private JLabel jLabel1;
    private JTextField jTextField1;

    /**
     * The typed folder; "" when nothing was typed.
     */
    public String getDestDir() {
        // Trimming drops surrounding blanks: "  out/dir " gives "out/dir", and a field of only
        // spaces gives "".
        return jTextField1.getText().trim();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    @Override
    protected void initComponents() {

        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        okButton = new JButton();
        cancelButton = new JButton();

        jLabel1.setText("Enter the folder to extract to:");

        okButton.setText("Ok");

        cancelButton.setText("Cancel");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The text field starts 424 px wide and widens with the dialog. The button row is pushed
        // 292 px in, with the buttons fixed at 61 and 65 px.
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
                .add(cancelButton, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap()));
        // The flexible gap of at least 11 px keeps the buttons at the bottom. Unlike the attribute
        // dialog, nothing is added below them.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 11, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(cancelButton)
                .add(okButton))));

        pack();
    }// </editor-fold>

    public ExtractToFolderDialog(Frame frame) throws HeadlessException {
        super(frame, "Extract To Folder");
    }

    /**
     * The destination is not validated here, so an empty or nonexistent folder is accepted.
     */
    @Override
    protected String okPressed() {
        return null;
    }

}
