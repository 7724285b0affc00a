/*
 * Deletes the task selected in the current pane set's task list from the selected playing target.
 * The two list selections are packed into a TempIndexContainer, passed through
 * modifyPlayingTarget, and unpacked in doModification for the player's deleteTask call.
 */
package com.bridalia.vant.gui.actions.playArea;

import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.PaneSetTracker;
import com.bridalia.vant.gui.playArea.PlayerPaneSet;

import java.awt.event.ActionEvent;

public class DeleteTaskAction extends PlayAreaAction {

    /**
     * Holds both positions together because doModification receives a single object.
     */
    private static class TempIndexContainer {
        public final int targetIndex;
        public final int taskIndex;

        public TempIndexContainer(int targetIndex, int taskIndex) {
            this.targetIndex = targetIndex;
            this.taskIndex = taskIndex;
        }
    }
    
    public DeleteTaskAction(PaneSetTracker paneSetTracker, TreeRoots roots) {
        super(paneSetTracker, roots);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PlayerPaneSet set = paneSetTracker.getCurrentSet();
        int targetIndex = set.playingTargetsList.getSelectedIndex();
        int taskIndex = set.tasksList.getSelectedIndex();
        // Both lists need a selection, since getSelectedIndex gives -1 for none. The zero-based
        // list rows are shifted up by one for the player, e.g. the first target and third task
        // become 1 and 3.
        if (taskIndex > -1 && targetIndex > -1) {
            modifyPlayingTarget(new TempIndexContainer(targetIndex + 1, taskIndex + 1));
        }
    }

    @Override
    protected void doModification(Object modification) {
        TempIndexContainer cont = (TempIndexContainer) modification;
        // The player is read from the current set when the change runs, not from the set captured
        // in actionPerformed.
        paneSetTracker.getCurrentSet().player.deleteTask(cont.targetIndex, cont.taskIndex);
    }
}
