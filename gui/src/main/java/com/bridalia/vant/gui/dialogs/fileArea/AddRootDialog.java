/*
 * Dialog that asks for a folder to register as a root and keeps the accepted form of that path for
 * the caller. initComponents builds the prompt, the path field, the example labels and the
 * inherited ok, cancel and error components. okPressed then checks the typed text and returns an
 * error message, or null when every check passes. A path with properties is only checked for
 * balanced braces and is stored without a trailing slash. A plain path must be a directory in the
 * emulated file system, and a bare drive is rewritten to an upper-case drive form.
 */
package com.bridalia.vant.gui.dialogs.fileArea;

import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.core.vfs.util.VfsUtils;
import com.bridalia.vant.gui.dialogs.CancellableDialog;
import com.bridalia.vant.gui.util.PropertyUtils;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class AddRootDialog extends CancellableDialog {

    private JLabel jLabel5;
    private JLabel jLabel4;
    private JLabel jLabel3;

    private JLabel jLabel2;
    private JTextField jTextField1;

    /**
     * Set by okPressed and read through getRoot; stays null until okPressed runs with non-empty
     * text.
     */
    private String root;

    public AddRootDialog(Frame frame) {
        super(frame, "Add root");
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    @Override
    protected void initComponents() {

        // Assigns the inherited okButton, cancelButton and errorLabel as well as this class's own
        // labels and field, so all of them are non-null only after this method has run.
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        okButton = new JButton();
        cancelButton = new JButton();
        errorLabel = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();

        jLabel1.setText("Type a path to be added as root");

        okButton.setText("Ok");

        cancelButton.setText("Cancel");

        errorLabel.setForeground(new Color(255, 51, 0));
        // Preset to the same text that okPressed returns for every failure.
        errorLabel.setText("Invalid path");

        jLabel2.setText("Examples of path you can add - ");

        jLabel3.setText("Absolute Path - D:\\ ");

        jLabel4.setText("Path relative to basedir - ../, ./builds");

        jLabel5.setText("Properties in paths - ${build.folder} , ${build.folder}/classes");

        // Top to bottom the layout is: error label, prompt, path field, the example heading and
        // three example lines, then Ok and Cancel aligned to the right.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(jLabel1, GroupLayout.DEFAULT_SIZE, 305, Short.MAX_VALUE)
                .add(51, 51, 51))
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                .add(layout.createSequentialGroup()
                .add(okButton, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cancelButton))
                .add(layout.createSequentialGroup()
                .add(errorLabel, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 166, Short.MAX_VALUE)))
                .addContainerGap())
                .add(layout.createSequentialGroup()
                .add(jTextField1, GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE)
                .addContainerGap())
                .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                .add(GroupLayout.LEADING, jLabel3, GroupLayout.DEFAULT_SIZE, 336, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabel4, GroupLayout.DEFAULT_SIZE, 336, Short.MAX_VALUE)
                .add(jLabel5, GroupLayout.DEFAULT_SIZE, 336, Short.MAX_VALUE)))
                .add(GroupLayout.TRAILING, jLabel2, GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE))
                .addContainerGap()))));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(errorLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(17, 17, 17)
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED, 21, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(cancelButton)
                .add(okButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));

        pack();
    }// </editor-fold>
    // Variables declaration - do not modify
    private JLabel jLabel1;

    // End of variables declaration
    @Override
    protected String okPressed() {
        // There are three outcomes: a property path with balanced braces, a plain directory
        // (possibly rewritten as a drive), or the single message "Invalid path" for any failure.
        String text = jTextField1.getText();
        if (text.length() > 0) {
            // root takes the raw text before any check runs, so after a rejected non-empty entry
            // getRoot still returns the rejected text.
            root = text;
        } else {
            return "Invalid path";
        }

        // A path with properties cannot be resolved here, so only its brace syntax is checked and
        // no directory test is made.
        if (PropertyUtils.containsProperty(text)) {
            // convert to properties and check for errors
            if (PropertyUtils.hasBalancedBraces(text)) {
                // The stored root drops a trailing slash, so it can differ from the typed text.
                root = PropertyUtils.removeTrailingSlash(text);
                return null;
            } else {
                return "Invalid path";
            }
        } else {
            // no properties present
            com.bridalia.vant.core.vfs.emulate.File f = new com.bridalia.vant.core.vfs.emulate.File(text);
            // A plain path is accepted only when the emulated File reports a directory; anything
            // else falls through to the failure return at the end.
            if (f.isDirectory()) {
                // check for drives
                if (f.isAbsolute() &&
                        VfsUtils.tokenizePath(f.getPath()).size() <= 1 &&
                        Character.isLetter(f.getPath().charAt(0))) {

                    // An absolute path that starts with a letter and yields at most one token is
                    // treated as a bare drive and replaced. Other directories keep the typed text.
                    root = createProperDriveLetter(text);
                }
                return null;
            }

        }

        // Reached only for a property-free path that is not a directory.
        return "Invalid path";
    }

    /**
     * Keeps only the first character, appends a colon and a backslash, then upper-cases the
     * result. For example, "e:/" becomes the chars e, :, \ and then "E:\". The caller has already
     * checked that the first character is a letter, and the path is non-empty, so charAt(0) cannot
     * throw.
     */
    private String createProperDriveLetter(String path) {
        char driveLetter = path.charAt(0);
        char[] chars = new char[3];
        chars[0] = driveLetter;
        chars[1] = ':';
        chars[2] = '\\';
        return new String(chars).toUpperCase();
    }

    /**
     * Returns what okPressed last stored, which may be normalised or rejected text, or null if
     * okPressed has not stored anything.
     */
    public String getRoot() {
        return root;
    }

}
