/*
 * Lets the user build a list of absolute file or directory paths in a Swing dialog and hands that
 * list back through getPaths. setPaths seeds both the paths field and the on-screen list model.
 * Add and Remove change only the model, and okPressed copies the model back into paths, so paths
 * matches the screen only after OK. initComponents builds and lays out the widgets and then calls
 * configComponents, which installs the DefaultListModel that every other method casts to, so
 * setPaths must run after initComponents.
 */
package com.bridalia.vant.gui.dialogs.toolbar;

import com.bridalia.vant.gui.dialogs.CancellableDialog;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class RuntimeClasspathDialog extends CancellableDialog {

    private static final String TITLE = "Runtime Classpath";
    /**
     * Holds the result. okPressed refills it from the list model and setPaths refills it from its
     * argument, and getPaths hands out this same instance rather than a copy.
     */
    private final List<String> paths = new ArrayList<String>();
    private JButton addButton;
    private JLabel jLabel1;
    private JList jList1;
    private JScrollPane jScrollPane1;
    private JButton removeButton;

    public RuntimeClasspathDialog(Frame frame) throws HeadlessException {
        super(frame, TITLE);
    }

    public RuntimeClasspathDialog(Dialog dialog) throws HeadlessException {
        super(dialog, TITLE);
    }

    /**
     * Creates every widget, including the okButton and cancelButton fields inherited from the base
     * class, because the layout calls below refer to all of them.
     */
    @Override
    protected void initComponents() {
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jList1 = new JList();
        addButton = new JButton();
        removeButton = new JButton();
        cancelButton = new JButton();
        okButton = new JButton();

        // The layout pins the list at 339 by 266 pixels, and the window keeps the size that pack
        // computes.
        setResizable(false);

        jLabel1.setText("Add following paths to  the classpath while running this script:");

        jScrollPane1.setViewportView(jList1);

        addButton.setText("Add");

        removeButton.setText("Remove");

        cancelButton.setText("Cancel");

        okButton.setText("Ok");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the list has a fixed width of 339 pixels, with the Add and Remove column
        // beside it starting at 71 pixels and stretching. Ok and Cancel sit on the trailing edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 339, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                .add(addButton, GroupLayout.DEFAULT_SIZE, 71, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, removeButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .add(jLabel1)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(okButton)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cancelButton)))
                .addContainerGap())
                );
        // Vertically Add and Remove stack beside the list with a fixed 17 pixel gap between them,
        // and a flexible gap preferring 13 pixels takes any extra height above the Ok/Cancel row.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(addButton)
                .add(17, 17, 17)
                .add(removeButton))
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 266, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, 13, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(cancelButton)
                .add(okButton))
                .addContainerGap())
                );
        // Sizes the window from the layout's preferred sizes, which then stay fixed because
        // resizing is off.
        pack();

        // Has to come after the widgets exist, because it attaches listeners to them and swaps in
        // the list model.
        configComponents();
    }

    private void configComponents() {
        // Every later cast to DefaultListModel depends on this, because the model a JList starts
        // with is not a DefaultListModel.
        jList1.setModel(new DefaultListModel());

        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                JFileChooser chooser = new JFileChooser();
                // Accepts both plain files and directories as classpath entries.
                chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                if (chooser.showOpenDialog(RuntimeClasspathDialog.this) == JFileChooser.APPROVE_OPTION) {
                    File selectedFile = chooser.getSelectedFile();
                    // Stores the absolute path. Nothing checks for duplicates, so picking the same
                    // path twice adds it twice.
                    if (selectedFile != null) {
                        ((DefaultListModel) jList1.getModel()).addElement(selectedFile.getAbsolutePath());
                    }
                }
            }
        });

        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // With several rows selected only the first is returned, and removeElement drops
                // the first entry equal to it, so of two identical paths the upper one is removed.
                Object selectedValue = jList1.getSelectedValue();
                if (selectedValue != null) {
                    ((DefaultListModel) jList1.getModel()).removeElement(selectedValue);
                }
            }
        });
    }

    @Override
    protected String okPressed() {
        // Starts from empty so the result mirrors the list exactly. For example, if the dialog was
        // seeded with two paths, the user removes one and adds one, paths ends with two entries in
        // screen order.
        paths.clear();
        DefaultListModel model = (DefaultListModel) jList1.getModel();
        int size = model.getSize();
        for (int i = 0; i < size; i++) {
            // The cast holds because the Add handler and setPaths put only Strings into the model.
            String s = (String) model.get(i);
            paths.add(s);
        }
        return null;
    }

    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The cast selects the Frame constructor; a bare null would match both the Frame
                // and the Dialog overloads and would not compile.
                RuntimeClasspathDialog dialog = new RuntimeClasspathDialog((JFrame) null);
                dialog.setVisible(true);
                if (!dialog.wasCancelled()) {
                }
            }
        });
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths2) {
        // Replaces the result and appends each entry to the existing model, which must already be
        // installed by configComponents.
        paths.clear();
        // A null argument leaves paths empty and the model untouched.
        if (paths2 != null) {
            for (String s : paths2) {
                paths.add(s);
                ((DefaultListModel) jList1.getModel()).addElement(s);
            }
        }
    }
}
