/*
 * A single-selection Swing list of a target player's playing targets, whose model and cell
 * renderer are both built around the same player. A data listener on the model moves the selection
 * to the last target on each contents change. The active flag is read by the renderer when it
 * picks item colours. dispose unhooks the model from the player's listeners.
 */
package com.bridalia.vant.gui.playArea.target;

import com.bridalia.vant.core.TargetPlayer;
import com.bridalia.vant.gui.IDisposable;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class PlayingTargetsList extends JList implements IDisposable {

    private boolean active;

    public PlayingTargetsList(TargetPlayer p) {
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setModel(new PlayingTargetsListModel(this, p));
        setCellRenderer(new PlayingTargetsListCellRenderer(p));
        
        // The model's update fires contentsChanged, so each playlist change or rename first jumps
        // the selection to the last entry before update applies its own selection.
        getModel().addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent lde) {
                // do nothing
            }

            public void intervalRemoved(ListDataEvent lde) {
                // do nothing
            }

            public void contentsChanged(ListDataEvent lde) {
                selectLastTarget();
            }
        });
    }

    @Override
    public void dispose() {
        ListModel m = getModel();
        // Only this model type registers with the player, so any other model set later has nothing
        // to detach.
        if (m instanceof PlayingTargetsListModel) {
            ((PlayingTargetsListModel)m).detachFromListeners();
        }
    }

    /**
     * Selects the last target in the playing list.
     */
    public void selectLastTarget() {
        ListModel m = getModel();
        int size = m.getSize();

        // An empty model would give index -1, so the current selection is left as is.
        if (size > 0) {
            setSelectedIndex(size - 1);
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        // Repaint because the renderer reads isActive for every visible cell.
        repaint();
    }

}
