/*
 * Advances the current player with doForward and then calls updateSelection so the highlighted
 * target and task follow the player.
 */
package com.bridalia.vant.gui.actions.playArea;

import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.PaneSetTracker;

import java.awt.event.ActionEvent;

public class MoveForwardAction extends PlayAreaAction {

    public MoveForwardAction(PaneSetTracker paneSetTracker, TreeRoots roots) {
        super(paneSetTracker, roots);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        getCurrentPlayer().doForward();
        updateSelection();
    }
}
