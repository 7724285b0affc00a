/*
 * Steps the current player backward with doBackward, then calls updateSelection so the target and
 * task list selections follow the player's new position.
 */
package com.bridalia.vant.gui.actions.playArea;

import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.PaneSetTracker;

import java.awt.event.ActionEvent;

public class MoveBackAction extends PlayAreaAction {

    public MoveBackAction(PaneSetTracker paneSetTracker, TreeRoots roots) {
        super(paneSetTracker, roots);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        getCurrentPlayer().doBackward();
        updateSelection();
    }
}
