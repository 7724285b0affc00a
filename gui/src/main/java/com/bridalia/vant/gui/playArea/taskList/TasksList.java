/*
 * Lists the tasks of the target selected in a PlayingTargetsList and, when a selected task has its
 * own player, adds a nested pair of panes (targets list and tasks list) for it to the end of the
 * shared DynamicMultiSplitPane. Each TasksList owns a PlayerPaneSet linked as the child of its
 * parent's set, so nested levels form a chain. A new selection cuts that chain below this level
 * and removes or rebuilds the nested panes. Drags from ScrollAnimatedList become a MoveTaskAction,
 * but only when this list's pane set is the tracker's current set, and dispose unhooks the model
 * from the player.
 */
package com.bridalia.vant.gui.playArea.taskList;

import com.bridalia.vant.core.TargetPlayer;
import com.bridalia.vant.core.TaskData;
import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.gui.Explorer2;
import com.bridalia.vant.gui.IDisposable;
import com.bridalia.vant.gui.actions.playArea.MoveTaskAction;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.DynamicMultiSplitPane;
import com.bridalia.vant.gui.playArea.PaneSetTracker;
import com.bridalia.vant.gui.playArea.PlayerPaneSet;
import com.bridalia.vant.gui.playArea.target.PlayingTargetsList;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.awt.Component;

import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * Represents the list of tasks of the selected playing target.
 */
public class TasksList extends ScrollAnimatedList implements IDisposable 
{
    private final TargetPlayer playlist;
    private final PlayingTargetsList playingTargetsList;
    private final DynamicMultiSplitPane multiSplitPane;
    /**
     * The selection the panes were last built for, compared by identity, so repeated calls with an
     * unchanged selection do nothing.
     */
    private Object currentPaneSelection;
    private boolean hasPanes;
    /**
     * Index in multiSplitPane of the first nested pane this list added, passed to removeChildTill
     * when the panes are removed.
     */
    private int beginPaneIndex;
    /**
     * Read by TaskListCellRenderer through isActive to pick row colors.
     */
    private boolean active;
    @NonNull
    private final PlayerPaneSet paneSet;
    private final PaneSetTracker paneSetTracker;
    /**
     * Must be set through setTreeRoots before moveData runs; createNestedPanes hands it on to
     * nested lists.
     */
    private TreeRoots treeRoots;

    public TasksList(TargetPlayer targetsPlayer, PlayingTargetsList playingTargetsList,
            DynamicMultiSplitPane multiSplitPane, @CheckForNull PlayerPaneSet parentPaneSet, PaneSetTracker paneSetTracker)
    {
        this.playlist = targetsPlayer;
        this.playingTargetsList = playingTargetsList;
        this.multiSplitPane = multiSplitPane;

        this.paneSetTracker = paneSetTracker;
        paneSet = new PlayerPaneSet(playingTargetsList, this, targetsPlayer, parentPaneSet);
        // Linking the new set to its parent chains each nested level to the one that opened it.
        if (parentPaneSet != null) {
            parentPaneSet.setChild(paneSet);
        }

        init();
    }

    private void init()
    {
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        TaskListCellRenderer taskListCellRenderer = new TaskListCellRenderer(playlist);
        setCellRenderer(taskListCellRenderer);
        // The model gets the renderer so it can pass the selected target on at every refresh.
        TasksListModel model = new TasksListModel(playingTargetsList, playlist, taskListCellRenderer);
        setModel(model);
    }

    protected void showAdditionalPanes()
    {
        Object selectedValue = getSelectedValue();

        if (currentPaneSelection == selectedValue)
        {
            return;
        }

        // The link to the child pane set is dropped before the panes below are rebuilt or removed.
        paneSet.setChild(null);

        currentPaneSelection = selectedValue;

        if (selectedValue instanceof TaskDefinition)
        {
            TaskDefinition task = (TaskDefinition) selectedValue;
            // The panes of the previous selection go first, so they don't pile up.
            if (hasPanes)
            {
                removeNestedPanes();
            }
            createNestedPanes(task);
        }
        else
        {
            // A selection that is not a task, including no selection, closes the nested panes.
            removeNestedPanes();
        }
    }

    public void removeNestedPanes()
    {
        if (hasPanes)
        {
            hasPanes = false;
            multiSplitPane.removeChildTill(beginPaneIndex);
        }
        else
        {
            assert false;
        }
    }

    public void createNestedPanes(TaskDefinition task)
    {
        // Only a task whose data has its own player can be expanded; otherwise no panes are added.
        TaskData taskData = playlist.getTaskDataManager().getTaskData(task);

        if (taskData == null || !taskData.hasPlayer())
        {
            assert false;
            return;
        }

        TargetPlayer targetsPlayer = taskData.getPlayer();

        Explorer2.ToolbarStateUpdater toolbarStateUpdater = null;
        // The toolbar updater on this list is found and also attached to the nested lists, so
        // toolbar state follows the selection at any depth.
        for (ListSelectionListener lsl : getListSelectionListeners())
        {
            if (lsl instanceof Explorer2.ToolbarStateUpdater)
            {
                toolbarStateUpdater = (Explorer2.ToolbarStateUpdater) lsl;
                break;
            }
        }

        PlayingTargetsList nestedPlayingTargetsList = new PlayingTargetsList(targetsPlayer);
        TasksList nestedTasksList = new TasksList(targetsPlayer, nestedPlayingTargetsList,
            multiSplitPane, paneSet, paneSetTracker);
        nestedTasksList.setTreeRoots(treeRoots);

        if (toolbarStateUpdater != null)
        {
            nestedTasksList.addListSelectionListener(toolbarStateUpdater);
            nestedPlayingTargetsList.addListSelectionListener(toolbarStateUpdater);
        }

        hasPanes = true;

        // Read before adding, so it is the index of nestedPlayingTargetsList: with 2 components
        // already present it is 2, and the new pair lands at 2 and 3.
        beginPaneIndex = multiSplitPane.getComponents().length;
        multiSplitPane.addChildrenToModel(new Component[] {nestedPlayingTargetsList, nestedTasksList});
        // Selecting a target fires the nested model's selection listener, which fills the nested
        // tasks list.
        nestedPlayingTargetsList.selectLastTarget();
    }

    @Override void moveData(int currentIndex, int indexToMoveTo)
    {
        PlayerPaneSet currentSet = paneSetTracker.getCurrentSet();
        // Drags in a list whose pane set is not the tracker's current one are ignored.
        if (currentSet != paneSet) {
            return;
        }

        VirtualTarget parent = (VirtualTarget) playingTargetsList.getSelectedValue();
        assert (treeRoots != null);
        // Row indices are passed one higher than the list's indices: dragging row 0 to row 2 gives
        // MoveTaskAction the values 1 and 3.
        new MoveTaskAction(paneSetTracker, treeRoots, parent, currentIndex + 1, indexToMoveTo + 1).actionPerformed(null);
    }

    @Override public void dispose() {
        // The player listener is removed only if the model is still a TasksListModel.
        ListModel listModel = getModel();
        if (listModel instanceof TasksListModel) {
            ((TasksListModel) listModel).detachFromPlayer();
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        // Repainting makes the renderer read the new active flag.
        repaint();
    }

    @NonNull
    public PlayerPaneSet getPaneSet() {
        return paneSet;
    }

    public void setTreeRoots(TreeRoots treeRoots) {
        assert treeRoots != null;
        this.treeRoots = treeRoots;
    }
}
