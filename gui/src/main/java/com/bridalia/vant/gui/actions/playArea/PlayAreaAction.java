/*
 * Base for play-area actions, adding updateSelection, which copies the current player's position
 * into the current pane set's target and task lists. The player reports one-based positions, and
 * getIndexToSelect turns them into zero-based list rows.
 */
package com.bridalia.vant.gui.actions.playArea;

import com.bridalia.vant.core.TargetPlayer;
import com.bridalia.vant.gui.actions.PaneSetAction;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.PaneSetTracker;
import com.bridalia.vant.gui.playArea.PlayerPaneSet;

public abstract class PlayAreaAction extends PaneSetAction {

    public PlayAreaAction(PaneSetTracker paneSetTracker, TreeRoots roots) {
        super(paneSetTracker, roots);
    }

    protected void updateSelection() {
        PlayerPaneSet set = paneSetTracker.getCurrentSet();
        TargetPlayer player = getCurrentPlayer();
        int playingTargetIndex = player.getPlayingTargetIndex();
        int index = getIndexToSelect(playingTargetIndex);
        set.playingTargetsList.setSelectedIndex(index);
        // Tasks are selected only when a target is actually playing. For example,
        // playingTargetIndex 2 selects target row 1 and then the row of that target's current
        // task.
        if (playingTargetIndex > 0 && player.getCurrentlyPlayingTarget() != null) {
            int taskIndex = player.getCurrentTaskIndex(player.getCurrentlyPlayingTarget());
            index = getIndexToSelect(taskIndex);
            set.tasksList.setSelectedIndex(index);
        }
    }

    /**
     * Converts a one-based player index to a list row, clamped at zero, so 0 and 1 both select row
     * 0.
     */
    private int getIndexToSelect(int playerIndex) {
        int index = playerIndex - 1;
        if (index < 0) {
            index = 0;
        }
        return index;
    }
}
