/*
 * Exposes the player's current playing targets as a Swing list model, reading the array again on
 * each call so size and elements always follow the player. On construction it registers itself as
 * a playlist listener and a target manager listener. It detaches when its last data listener is
 * removed or when the owning list is disposed. Playlist events and renames call update, which
 * signals a change for all rows and then selects a target.
 */
package com.bridalia.vant.gui.playArea.target;

import com.bridalia.vant.core.PlaylistEventType;
import com.bridalia.vant.core.TargetPlayer;
import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.core.listeners.PlayListListener;
import com.bridalia.vant.core.listeners.TargetManagerListener;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.event.ListDataListener;

/**
 * List model for playing targets list.
 */
public class PlayingTargetsListModel extends AbstractListModel implements PlayListListener, TargetManagerListener {

    private final TargetPlayer playlist;
    private final JList targetsList;

    public PlayingTargetsListModel(JList list, TargetPlayer playlist) {
        this.playlist = playlist;
        this.targetsList = list;
        // While registered, the player and target manager hold a reference to this model, which is
        // why detachFromListeners exists.
        this.playlist.listenersList.addListener(this);
        this.playlist.getAnt().getTargetManager().addListener(this);
    }

    @Override
    public void removeListDataListener(ListDataListener l) {
        super.removeListDataListener(l);
        // With no data listeners left, no view shows this model, so it stops receiving player
        // events.
        if (listenerList.getListenerCount() == 0) {
            detachFromListeners();
        }
    }

    void detachFromListeners() {
        this.playlist.listenersList.removeListener(this);
        this.playlist.getAnt().getTargetManager().removeListener(this);
    }

    public Object getElementAt(int idx) {
        VirtualTarget[] playingTargets = playlist.getPlayingTargets();
        
        if (playingTargets.length == 0) {
            return null;
        }

        // Out-of-range indexes give null rather than throwing, as when update asks for index -1 on
        // an empty list.
        if (idx >= 0 && idx < playingTargets.length) {
            return playingTargets[idx];
        }

        return null;
    }

    public int getSize() {
        return playlist.getPlayingTargets().length;
    }

    /**
     * Firing a change makes the list select its last target. The earlier selection is saved first
     * and restored afterwards; with none, the last target stays selected.
     */
    private void update() {
        Object selectedValue = targetsList.getSelectedValue();
        // On an empty list the range is 0 to -1.
        fireContentsChanged(this, 0, getSize() - 1);
        // The true argument also scrolls the list so the chosen target is visible.
        targetsList.setSelectedValue(selectedValue != null ? selectedValue : getElementAt(getSize() - 1), true);
    }

    /**
     * All playlist event types are handled the same way.
     */
    public void playListChanged(TargetPlayer playList, PlaylistEventType event) {
        update();
    }

    public void onTargetAdd(VirtualTarget virtualTarget) {
    }

    public void onTargetRemove(VirtualTarget virtualTarget) {
    }

    public void onTargetRenamed(String oldName, String newName) {
        update();
    }

}
