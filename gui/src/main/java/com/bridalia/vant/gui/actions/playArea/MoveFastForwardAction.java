/*
 * Fast-forwards the current player with doFastForward, then has updateSelection move the
 * playing-target and task list selections to wherever the player stopped.
 */
package com.bridalia.vant.gui.actions.playArea;

import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.PaneSetTracker;

import java.awt.event.ActionEvent;

public class MoveFastForwardAction extends PlayAreaAction {

    public MoveFastForwardAction(PaneSetTracker paneSetTracker, TreeRoots roots) {
        super(paneSetTracker, roots);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        getCurrentPlayer().doFastForward();
        updateSelection();
    }
}
