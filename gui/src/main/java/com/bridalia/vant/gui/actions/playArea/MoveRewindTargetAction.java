/*
 * Moves the current player back with doRewindTarget and updates the list selections; the
 * superclass is given null roots.
 */
package com.bridalia.vant.gui.actions.playArea;

import com.bridalia.vant.gui.playArea.PaneSetTracker;

import java.awt.event.ActionEvent;

public class MoveRewindTargetAction extends PlayAreaAction {

    public MoveRewindTargetAction(PaneSetTracker paneSetTracker) {
        super(paneSetTracker, null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        getCurrentPlayer().doRewindTarget();
        updateSelection();
    }
}
