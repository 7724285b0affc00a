/*
 * Adds a task chosen by name to the playing target. A modal AddTaskDialog lists every task name
 * from the XmlStore and is placed next to the triggering button; a confirmed name is passed to the
 * inherited modifyPlayingTarget, and doModification adds it to the current player.
 */
package com.bridalia.vant.gui.actions.playArea;

import com.bridalia.vant.gui.dialogs.playarea.AddTaskDialog;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.PaneSetTracker;
import com.bridalia.vant.gui.playArea.propertyView.xml.XmlStore;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;

public class AddTaskAction extends PlayAreaAction {
    private final JFrame parentFrame;
    private final XmlStore store;
    private JButton button;

    public AddTaskAction(JFrame parentFrame, PaneSetTracker paneSetTracker, XmlStore store, JButton button, TreeRoots roots) {
        super(paneSetTracker, roots);
        this.parentFrame = parentFrame;
        this.store = store;
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AddTaskDialog modal = new AddTaskDialog(parentFrame, store.getAllTaskNames());
        modal.setLocationRelativeToButton(button);
        modal.setVisible(true);
        if (!modal.wasCancelled()) {
            modifyPlayingTarget(modal.getTaskName());
        }
    }
    
    @Override
    protected void doModification(Object modification) {
        // The cast relies on the modification being the task name that actionPerformed passed to
        // modifyPlayingTarget; any other type would throw ClassCastException.
        String taskName = (String) modification;
        getCurrentPlayer().addTaskAndPlay(taskName);
    }
}
