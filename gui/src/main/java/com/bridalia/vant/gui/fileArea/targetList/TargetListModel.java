/*
 * Presents the targets held by a TargetManager as a Swing list model, reading the manager's array
 * afresh on each call rather than caching it. The model subscribes to both the manager and the
 * player's playlist, and each add, remove, rename or chosen playlist event tells views to redraw
 * the whole list.
 */
package com.bridalia.vant.gui.fileArea.targetList;

import com.bridalia.commons.Util;
import com.bridalia.vant.core.PlaylistEventType;
import com.bridalia.vant.core.TargetManager;
import com.bridalia.vant.core.TargetPlayer;
import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.core.listeners.PlayListListener;
import com.bridalia.vant.core.listeners.TargetManagerListener;

import javax.swing.AbstractListModel;
import javax.swing.event.ListDataListener;

public class TargetListModel extends AbstractListModel implements TargetManagerListener, PlayListListener
{
	private final TargetManager targetManager;

	public TargetListModel(TargetManager targetManager, TargetPlayer player)
	{
		this.targetManager = targetManager;
		this.targetManager.addListener(this);
		player.listenersList.addListener(this);
	}

	@Override
	public void removeListDataListener(ListDataListener l)
	{
		super.removeListDataListener(l);
		// Once the last view detaches, the model stops listening to the manager.
		if (listenerList.getListenerCount() == 0)
		{
			this.targetManager.removeListener(this);
		}
	}

	public Object getElementAt(int index)
	{
		VirtualTarget[] targets = this.targetManager.getTargets();
		// An index outside the current array yields null instead of throwing.
		if ((targets.length == 0) || (!Util.isIndexValid(targets, index)))
			return null;
		return targets[index];
	}

	public int getSize()
	{
		return this.targetManager.getTargets().length;
	}

	public void onTargetAdd(VirtualTarget t)
	{
		refreshContents();
	}

	public void onTargetRemove(VirtualTarget t)
	{
		refreshContents();
	}

	private void refreshContents()
	{
		fireContentsChanged(this, 0, getSize());
	}

	public void playListChanged(TargetPlayer player, PlaylistEventType event)
	{
		// Only these events refresh, so playlist icons update when a target joins or playback
		// stops.
		if (event == PlaylistEventType.TARGET_ADDED || event == PlaylistEventType.STOP)
		{
			refreshContents();
		}
	}

	public void onTargetRenamed(String oldName, String newName)
	{
		refreshContents();

	}

}
