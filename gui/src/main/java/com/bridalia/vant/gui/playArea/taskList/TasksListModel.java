/*
 * Exposes the task array of whichever target is selected in the playing-targets list as a Swing
 * list model. It re-reads that selection and fires a full contents-changed event whenever the
 * selection changes and whenever the player reports any playlist event. The same target goes to
 * the cell renderer, so row colors match the rows shown. The model stays registered with the
 * player until detachFromPlayer is called.
 */
package com.bridalia.vant.gui.playArea.taskList;

import com.bridalia.vant.core.PlaylistEventType;
import com.bridalia.vant.core.TargetPlayer;
import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.core.listeners.PlayListListener;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TasksListModel extends AbstractListModel implements PlayListListener
{
    private final JList playingTargetsList;
    private VirtualTarget playingTarget;
    private final TaskListCellRenderer cellRenderer;
    private final TargetPlayer player;

    public TasksListModel(JList playingTargetsList, TargetPlayer player, TaskListCellRenderer cellRenderer)
    {
        this.playingTargetsList = playingTargetsList;
        this.cellRenderer = cellRenderer;

        this.playingTargetsList.addListSelectionListener(new ListSelectionListener()
        {
            @Override public void valueChanged(ListSelectionEvent e)
            {
                refreshContents();
            }
        });
        this.player = player;
        player.listenersList.addListener(this);
    }

    private void refreshContents()
    {
        playingTarget = (VirtualTarget) playingTargetsList.getSelectedValue();

        cellRenderer.setPlayingTarget(playingTarget);

        // Fired after the target is replaced, over the range 0 to getSize() of the new target.
        fireContentsChanged(this, 0, getSize());
    }

    @Override public Object getElementAt(int index)
    {
        // Returns null instead of throwing when no target is selected or the index is out of
        // range.
        if (this.playingTarget != null && (index >= 0) &&
            (index <= playingTarget.getTasks().length - 1))
        {
            return playingTarget.getTasks()[index];
        }
        else
        {
            return null;
        }
    }

    @Override public int getSize()
    {
        if (playingTarget != null)
        {
            // An empty list results when no target is selected.
            return playingTarget.getTasks().length;
        }
        else
        {
            return 0;
        }
    }

    @Override public void playListChanged(TargetPlayer player, PlaylistEventType eventType) {
        refreshContents();
    }

    public void detachFromPlayer() {
        player.listenersList.removeListener(this);
    }
}
