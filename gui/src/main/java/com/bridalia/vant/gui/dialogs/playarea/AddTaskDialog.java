/*
 * Dialog that asks for a task name in a completing text field and records whether the user
 * confirmed it. The constructor builds the components, passing in the supplied names, and then
 * installs a key listener on the field. Enter clears the cancelled flag and disposes the dialog;
 * Escape disposes it and leaves the flag set. Callers read wasCancelled and then getTaskName,
 * which returns the field text either way.
 */
package com.bridalia.vant.gui.dialogs.playarea;

import com.bridalia.vant.gui.completion.CompleterTextField;
import com.bridalia.vant.gui.dialogs.FloatingDialog;

import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class AddTaskDialog extends FloatingDialog {
    /**
     * Starts as true and is cleared only by Enter, so Escape or closing the window both count as a
     * cancel.
     */
    private boolean wasCancelled = true;

    public boolean wasCancelled() {
        return wasCancelled;
    }

    public AddTaskDialog(Frame frame, String[] taskNames) {
        super(frame, "Add Task", true);
        initComponents(taskNames);
        this.taskNameField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent e) {
                // Enter clears the flag before dispose so the caller sees a confirmed entry. The
                // '\033' branch below is the Escape character (code 27) and only disposes.
                if (e.getKeyChar() == '\n') {//enter
                    wasCancelled = false;
                    dispose();
                } else if (e.getKeyChar() == '\033') {
                    dispose();
                }
            }

        });
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents(String[] taskNames) {

        jLabel1 = new JLabel();
        // Receives the task names passed to the constructor.
        taskNameField = new CompleterTextField(taskNames, true);

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        jLabel1.setText("Enter name of task:");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, taskNameField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                .add(jLabel1)
                .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(taskNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        pack();
    }// </editor-fold>

    // Variables declaration - do not modify
    private JLabel jLabel1;
    private JTextField taskNameField;
    // End of variables declaration

    public String getTaskName() {
        // Returns the field text even after a cancel, so callers should check wasCancelled first.
        return taskNameField.getText();
    }
}
