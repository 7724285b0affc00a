/*
 * Collects runtime properties as name=value strings in a Swing dialog and hands them back through
 * getRuntimeProperties. Add builds an entry from the two text fields and Remove drops the selected
 * entry, and both change only the list model. okPressed then rebuilds runtimeProperties from that
 * model, so the field reflects the screen only after OK. setProperties seeds the field and the
 * model together and relies on the DefaultListModel that configComponents installs at the end of
 * initComponents, so it must be called after that.
 */
package com.bridalia.vant.gui.dialogs.toolbar;

import com.bridalia.vant.gui.dialogs.CancellableDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class RuntimePropertiesDialog extends CancellableDialog {

    private static final String TITLE = "Runtime Properties";
    /**
     * The result list. getRuntimeProperties returns this instance itself, so callers see later
     * refills by okPressed or setProperties.
     */
    private final List<String> runtimeProperties = new ArrayList<String>();
    private JButton addButton;
    private JButton removeButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JList jList1;
    private JScrollPane jScrollPane1;
    private JTextField nameTextField;
    private JTextField valueTextField;

    public RuntimePropertiesDialog(Frame frame) throws HeadlessException {
        super(frame, TITLE);
    }

    public RuntimePropertiesDialog(Dialog dialog) throws HeadlessException {
        super(dialog, TITLE);
    }

    /**
     * Creates all widgets, including the inherited okButton and cancelButton fields, before the
     * layout refers to them.
     */
    @Override
    protected void initComponents() {

        jLabel1 = new JLabel();
        nameTextField = new JTextField();
        jLabel2 = new JLabel();
        valueTextField = new JTextField();
        addButton = new JButton();
        jLabel3 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jList1 = new JList();
        removeButton = new JButton();
        okButton = new JButton();
        cancelButton = new JButton();

        // The window size comes from pack and the fixed pixel sizes in the layout below, and the
        // user cannot change it.
        setResizable(false);

        jLabel1.setText("Property Name:");

        jLabel2.setText("Property Value:");

        addButton.setText("Add");

        jLabel3.setText("Runtime Properties:");

        jScrollPane1.setViewportView(jList1);

        removeButton.setText("Remove");

        okButton.setText("Ok");

        cancelButton.setText("Cancel");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally each label sits before its text field, which starts at about 338 or 339
        // pixels and stretches. The list sits beside a non-resizable button group, which gives Add
        // and Remove the same width. A 292 pixel spacer pushes Ok and Cancel to the right.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(nameTextField, GroupLayout.DEFAULT_SIZE, 338, Short.MAX_VALUE))
                .add(layout.createSequentialGroup()
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(valueTextField, GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE))
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel3)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                .add(addButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(removeButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(292, 292, 292)
                .add(okButton, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cancelButton)))
                .addContainerGap())
                );
        // Vertically the two label and field rows share baselines, followed by gaps of 15 and then
        // 24 pixels. The Runtime Properties label and Add line up on their bottom edges, and
        // Remove sits at the top of the list, which is 153 pixels high. A flexible gap preferring
        // 16 pixels comes before the Ok/Cancel row.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel1)
                .add(nameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(15, 15, 15)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel2)
                .add(valueTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(24, 24, 24)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                .add(jLabel3)
                .add(addButton))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(removeButton)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, 16, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(okButton)
                .add(cancelButton)))
                );
        // Packs to the layout's preferred sizes before the listeners and the list model are set
        // up.
        pack();

        configComponents();
    }

    /**
     * Replaces the result with the given entries and appends each one to the model already on
     * screen. A null argument leaves the result empty.
     */
    public void setProperties(List<String> properties) {
        runtimeProperties.clear();
        if (properties != null) {
            for (String s : properties) {
                runtimeProperties.add(s);
                ((DefaultListModel) jList1.getModel()).addElement(s);
            }
        }
    }

    private void configComponents() {
        // Both button handlers, setProperties and okPressed cast to DefaultListModel, which works
        // only once this model is installed.
        jList1.setModel(new DefaultListModel());

        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The text is used as typed, without trimming, so a lone space counts as filled
                // in.
                String name = nameTextField.getText();
                String value = valueTextField.getText();
                // Both parts must be non-empty. A name of "debug" and a value of "true" add
                // "debug=true", while an empty value adds nothing. The fields keep their text
                // afterwards, and duplicate entries are not checked.
                if (name.length() > 0 && value.length() > 0) {
                    ((DefaultListModel) jList1.getModel()).addElement(name + "=" + value);
                }
            }
        });

        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Only the first selected entry is removed, and removeElement drops the first
                // equal string in the list.
                Object selectedValue = jList1.getSelectedValue();
                if (selectedValue != null) {
                    ((DefaultListModel) jList1.getModel()).removeElement(selectedValue);
                }
            }
        });
    }

    @Override
    protected String okPressed() {
        // Rebuilds from scratch so the result equals the list in screen order. For example, two
        // seeded entries, with one removed and one added, leave two entries.
        runtimeProperties.clear();
        DefaultListModel model = (DefaultListModel) jList1.getModel();
        int size = model.getSize();
        for (int i = 0; i < size; i++) {
            // The cast holds because only the Add handler and setProperties fill the model, and
            // both add Strings.
            String s = (String) model.get(i);
            runtimeProperties.add(s);
        }
        return null;
    }

    public List<String> getRuntimeProperties() {
        return runtimeProperties;
    }
}
