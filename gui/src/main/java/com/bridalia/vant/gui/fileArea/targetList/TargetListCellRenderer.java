/*
 * Draws each target list entry as the default Swing label and swaps its icon by whether the target
 * is currently in the playlist.
 */
package com.bridalia.vant.gui.fileArea.targetList;

import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.gui.IconManager;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class TargetListCellRenderer extends DefaultListCellRenderer
{
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
	    boolean cellHasFocus)
	{
		JLabel listCellRendererComponent
			= (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// customization
		VirtualTarget t = (VirtualTarget) value;
		if (t.isInPlaylist())
		{
			listCellRendererComponent.setIcon(IconManager.getIcon(IconManager.TARGET_PLAYING));
		}
		else
		{
			listCellRendererComponent.setIcon(IconManager.getIcon(IconManager.TARGET));
		}
		return listCellRendererComponent;
	}
}
