/*
 * Shows a checklist of build files so the user can pick which ones to save, and returns the
 * checked files through getSelectedFiles. setBuildFiles stores the files, marks each one for
 * saving and builds the table model, which reads and writes the buildFiles and saveFlags arrays
 * directly, so clicking a checkbox updates saveFlags. okPressed then walks saveFlags and copies
 * the matching files into selectedFiles. setBuildFiles needs the table that initComponents
 * creates, and okPressed needs setBuildFiles to have run first.
 */
package com.bridalia.vant.gui.dialogs.toolbar;

import com.bridalia.vant.core.buildfile.BuildFile;
import com.bridalia.vant.gui.dialogs.CancellableDialog;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SaveDialog extends CancellableDialog {

    private JTable table;
    private JScrollPane jScrollPane1;
    /**
     * Parallel to saveFlags: index i in each array describes the same table row.
     */
    private BuildFile[] buildFiles;
    /**
     * Row i's checkbox state, boxed so the table model can return it as the Boolean that the
     * checkbox column expects.
     */
    private Boolean[] saveFlags;
    /**
     * Collects the files that okPressed finds checked.
     */
    private List<BuildFile> selectedFiles = new ArrayList<BuildFile>();

    /**
     * Stand-alone preview with one build file and the system look and feel. Closing the window
     * exits the process, and any exception is printed rather than thrown.
     */
    public static void main(String[] args) {
        try {
            BuildFile bf = new BuildFile(null, new File("C:\\test.xml"));
            UIManager.setLookAndFeel(
                    UIManager.getSystemLookAndFeelClassName());
            SaveDialog dialog = new SaveDialog(null);
            dialog.setBuildFiles(new BuildFile[]{bf});
            dialog.addWindowListener(new WindowAdapter() {

                @Override
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            });
            dialog.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SaveDialog(Frame frame) {
        super(frame, "Save files");
    }

    @Override
    protected void initComponents() {

        JLabel jLabel1 = new JLabel();
        jLabel1.setText("You used multiple files. Select the ones you want to save.");
        table = new JTable();
        // Without a header there are no column titles, and with grid lines off and white
        // backgrounds on both the table and the scroll pane the rows read as a plain list.
        table.setTableHeader(null);
        table.setShowVerticalLines(false);
        table.setShowHorizontalLines(false);
        jScrollPane1 = new JScrollPane();
        table.setBackground(new Color(255, 255, 255));
        jScrollPane1.setBackground(new Color(255, 255, 255));
        okButton = new JButton();
        cancelButton = new JButton();

        cancelButton.setText("Cancel");

        okButton.setText("Ok");

        jScrollPane1.setViewportView(table);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the label and the table share a width that starts at 380 pixels, with Ok
        // and Cancel on the trailing edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                .add(GroupLayout.LEADING, jScrollPane1, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabel1, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                .add(okButton)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cancelButton)))
                .addContainerGap())
                );
        // Vertically the table starts at 301 pixels and takes any extra height, while the label
        // above and the buttons below keep their natural size.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 301, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(cancelButton)
                .add(okButton))
                .addContainerGap())
                );
        // At this point the table still has an empty default model; rows appear only when
        // setBuildFiles installs its own model.
        pack();
    }

    /**
     * The model reads buildFiles and saveFlags directly, so this may only run once setBuildFiles has
     * filled them. The narrow first column fits the checkbox; the wide second one holds the file.
     */
    private void initTable() {
        SaveTableModel model = new SaveTableModel();
        table.setModel(model);
        table.getColumnModel().getColumn(0).setPreferredWidth(10);
        table.getColumnModel().getColumn(1).setPreferredWidth(300);
    }

    @Override
    protected String okPressed() {
        // Adds files in buildFiles order. Unboxing saveFlags[i] cannot fail, because every flag starts
        // true and setValueAt only stores non-null Booleans.
        for (int i = 0; i < saveFlags.length; i++) {
            if (saveFlags[i]) {
                selectedFiles.add(buildFiles[i]);
            }
        }
        return null;
    }

    /**
     * Each call replaces both arrays and checks every file again. For example, three files give
     * the flags true, true, true and a three-row table.
     */
    public void setBuildFiles(BuildFile[] buildFiles) {
        this.buildFiles = buildFiles;
        saveFlags = new Boolean[buildFiles.length];
        for (int i = 0; i < saveFlags.length; i++) {
            saveFlags[i] = true;
        }
        // Runs after both arrays are set, because the new model's row count and cells read them.
        initTable();
    }

    /**
     * Empty until okPressed runs, and the dialog's own list is returned rather than a copy.
     */
    @NonNull
    public List<BuildFile> getSelectedFiles() {
        return selectedFiles;
    }

    /**
     * Column 0 holds the editable save checkbox, column 1 the build file.
     */
    private class SaveTableModel extends AbstractTableModel {

        /**
         * Only the checkbox column accepts edits, so the file column cannot be changed from the
         * table.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if (columnIndex == 0) {
                return true;
            }
            return false;
        }

        /**
         * Reporting Boolean makes JTable draw and edit column 0 as a checkbox. Column 1 falls back
         * to Object, so the file is shown through its toString.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            if (columnIndex == 0) {
                return Boolean.class;
            }
            return super.getColumnClass(columnIndex);
        }

        public int getColumnCount() {
            return 2;
        }

        public int getRowCount() {
            // Reads buildFiles without a null check; the model is created only in setBuildFiles,
            // after that array is set.
            return buildFiles.length;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            // Rows out of range and columns past 1 give null.
            if (rowIndex >= 0 && rowIndex < buildFiles.length) {
                if (columnIndex == 0) {
                    return saveFlags[rowIndex];
                } else if (columnIndex == 1) {
                    return buildFiles[rowIndex];
                }
            }
            return null;
        }

        @Override
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            // Writes only checkbox cells in range and only Boolean values, so saveFlags never
            // receives null; any other write is ignored.
            if (columnIndex == 0 && rowIndex >= 0 && rowIndex < saveFlags.length) {
                if (value instanceof Boolean) {
                    saveFlags[rowIndex] = (Boolean) value;
                }
            }
        }
    }
}
