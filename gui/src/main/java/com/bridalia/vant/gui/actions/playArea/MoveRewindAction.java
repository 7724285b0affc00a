/*
 * Rewinds the current player with doRewind, then resyncs the list selections; the superclass is
 * given null roots.
 */
package com.bridalia.vant.gui.actions.playArea;

import com.bridalia.vant.gui.playArea.PaneSetTracker;

import java.awt.event.ActionEvent;

public class MoveRewindAction extends PlayAreaAction {

    public MoveRewindAction(PaneSetTracker paneSetTracker) {
        super(paneSetTracker, null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        getCurrentPlayer().doRewind();
        updateSelection();
    }
}
