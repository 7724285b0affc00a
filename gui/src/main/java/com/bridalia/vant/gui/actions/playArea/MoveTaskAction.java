/*
 * Moves one task within a given target from fromIndex to toIndex, both positions fixed at
 * construction. actionPerformed has no payload, so it passes null to modifyPlayingTarget;
 * doModification then looks up the target's current position in the current pane set and calls
 * moveTask.
 */
package com.bridalia.vant.gui.actions.playArea;

import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.PaneSetTracker;
import com.bridalia.vant.gui.playArea.PlayerPaneSet;

import java.awt.event.ActionEvent;

public class MoveTaskAction extends PlayAreaAction {
    private final VirtualTarget target;
    private final int fromIndex;
    private final int toIndex;

    public MoveTaskAction(PaneSetTracker paneSetTracker, TreeRoots roots, VirtualTarget target, int fromIndex, int toIndex) {
        super(paneSetTracker, roots);
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        modifyPlayingTarget(null);
    }
    
    /**
     * toIndex uses the player's one-based numbering, so the zero-based list row is one less, e.g.
     * toIndex 3 selects row 2.
     */
    @Override
    protected int getTaskIndexToSelect() {
    	return toIndex - 1;
    }

    @Override
    protected void doModification(Object modification) {
        PlayerPaneSet set = paneSetTracker.getCurrentSet();
        // The target's index is resolved when the move runs, not at construction, so it reflects
        // the playing-target list as it is then.
        int targetIndex = set.getIndexOfPlayingTarget(target);
        set.player.moveTask(targetIndex, fromIndex, toIndex);
    }
}
