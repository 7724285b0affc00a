/*
 * Renders each task row with the task icon and colors the rows the playing target has already
 * reached, meaning rows whose index is below its current execution index. A reached task that has
 * an error message counts as failed, and its message becomes the row's tooltip. The playing target
 * is pushed in by TasksListModel each time it refreshes, so the colors follow the selected target.
 */
package com.bridalia.vant.gui.playArea.taskList;

import com.bridalia.vant.core.TargetPlayData;
import com.bridalia.vant.core.TargetPlayer;
import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.gui.IconManager;
import com.bridalia.vant.gui.playArea.ListColors;

import edu.umd.cs.findbugs.annotations.Nullable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class TaskListCellRenderer extends DefaultListCellRenderer
{

    /**
     * Set from the playing-targets selection by TasksListModel; while it is null, every row keeps
     * the default look.
     */
    @Nullable private VirtualTarget playingTarget;
    private final TargetPlayer player;

    public TaskListCellRenderer(TargetPlayer player)
    {
        this.player = player;
    }

    void setPlayingTarget(VirtualTarget playingTarget)
    {
        this.playingTarget = playingTarget;
    }

    @Override public Component getListCellRendererComponent(
        JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        JLabel c =
            (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        c.setIcon(IconManager.getIcon(IconManager.TASK));

        // The same label is reused for every row, so the tooltip is cleared on each call;
        // otherwise a failed row's message would carry over to later rows.
        c.setToolTipText(null);

        if (playingTarget != null)
        {
            TargetPlayData pd = player.getPlayData(playingTarget);
            // Only rows before the execution index are colored; with an index of 3, rows 0 to 2
            // are colored and row 3 onward render plainly.
            if (pd != null && index < pd.getCurrentExecutionIndex())
            {
                boolean isFailed = false;
                String errorMsg = ((TaskDefinition) value).getErrorMsg();
                boolean isNonVirtual = ((TaskDefinition) value).isNotVirtual();

                if (errorMsg != null)
                {
                    isFailed = true;
                    c.setToolTipText(errorMsg);
                }
                
                // The cast requires the renderer to sit on a TasksList, as TasksList.init sets it
                // up.
                boolean activeList = ((TasksList) list).isActive();

                if (isSelected)
                {
                    c.setForeground(Color.black);
                    c.setBackground(ListColors.getColorForListItem(true, isFailed, isNonVirtual, activeList));
                }
                else
                {
                    // Unselected rows keep the foreground chosen by the superclass.
                    c.setBackground(ListColors.getColorForListItem(false, isFailed, isNonVirtual, activeList));
                }
            }
        }

        return c;
    }

}
