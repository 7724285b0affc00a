/*
 * Colours each cell of the playing targets list from the player's play data for that target. Cells
 * the player has already reached get a background from ListColors, chosen by selection, a failed
 * condition, errors and the list's active flag, plus any error message as tooltip. Later cells
 * keep the default look with only the target icon. The list must be a PlayingTargetsList because
 * of the cast.
 */
package com.bridalia.vant.gui.playArea.target;

import com.bridalia.vant.core.TargetPlayData;
import com.bridalia.vant.core.TargetPlayer;
import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.gui.IconManager;
import com.bridalia.vant.gui.playArea.ListColors;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renderer for playing targets list.
 */
public class PlayingTargetsListCellRenderer extends DefaultListCellRenderer {

    private final TargetPlayer player;

    public PlayingTargetsListCellRenderer(TargetPlayer p) {
        player = p;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The superclass sets the text and selection colours and returns the same label for every
        // cell, so icon and tooltip are reset below on each call.
        JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        VirtualTarget target = (VirtualTarget)value;

        label.setIcon(IconManager.getIcon(IconManager.TARGET));
        // Cleared each time, else a reused label would keep the previous cell's error tooltip.
        label.setToolTipText(null);

        // The playing index counts reached positions: with a value of 3, cells 0, 1 and 2 are
        // coloured and cell 3 onward is not.
        if (player.getPlayingTargetIndex() >= (index + 1)) {
            boolean active = ((PlayingTargetsList)list).isActive();
            TargetPlayData playData = player.getPlayData(target);

            if (isSelected) {
                label.setForeground(Color.black);

                // A failed condition takes precedence over the error or normal colour.
                if (playData.isConditionNotMeeting()) {
                    label.setBackground(ListColors.getColorForConditionError(true));
                } else {

                    label.setBackground(ListColors.getColorForListItem(true,
                            playData.containsErrors(), false, active));
                }
            } else {
                if (playData.isConditionNotMeeting()) {
                    label.setBackground(ListColors.getColorForConditionError(false));
                } else {
                    label.setBackground(ListColors.getColorForListItem(false,
                        playData.containsErrors(), false, active));
                }
            }

            if (playData.getErrorMsg() != null) {
                label.setToolTipText(playData.getErrorMsg());
            }
        }

        return label;
    }

}
