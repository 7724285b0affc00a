/*
 * Groups the playing-targets list, the tasks list and their player for one nesting level. Each set
 * links to its parent and to an optional child set, and it may hold task data.
 */
package com.bridalia.vant.gui.playArea;

import com.bridalia.vant.core.TargetPlayer;
import com.bridalia.vant.core.TaskData;
import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.gui.playArea.target.PlayingTargetsList;
import com.bridalia.vant.gui.playArea.taskList.TasksList;

import edu.umd.cs.findbugs.annotations.CheckForNull;

public class PlayerPaneSet
{
	public final PlayingTargetsList playingTargetsList;
	public final TasksList tasksList;
	public final TargetPlayer player;

	@CheckForNull
	public final PlayerPaneSet parent;

	@CheckForNull
	private PlayerPaneSet child;

	@CheckForNull
	private TaskData taskData;

	public PlayerPaneSet(final PlayingTargetsList playingTargetsList, final
		TasksList tasksList, final TargetPlayer player, final PlayerPaneSet parent)
	{
		this.playingTargetsList = playingTargetsList;
		this.tasksList = tasksList;
		this.player = player;
		this.parent = parent;
	}

	/**
	 * Activating a set deactivates only its direct parent, because the parent's call passes false
	 * and so does not recurse further.
	 */
	public void setActive(final boolean isActive)
	{
		playingTargetsList.setActive(isActive);
		tasksList.setActive(isActive);
		player.setFireEvents(isActive);

		if (isActive && parent != null)
			parent.setActive(false);
	}

	public PlayerPaneSet getChild()
	{
		return child;
	}

	public void setChild(PlayerPaneSet child)
	{
		this.child = child;
	}

	@CheckForNull
	public TaskData getTaskData()
	{
		return taskData;
	}

	public void setTaskData(TaskData taskData)
	{
		this.taskData = taskData;
	}

	public PlayerPaneSet getParent()
	{
		return parent;
	}

	/**
	 * True when the target is in the list and the player's 1-based index has reached it; a target
	 * at position 2 counts once the index is 2 or more.
	 */
	public boolean isTargetPlaying(VirtualTarget target)
	{
		int index = getIndexOfPlayingTarget(target);

		if (index > 0 && player.getPlayingTargetIndex() >= index)
			return true;

		return false;
	}

	/**
	 * Returns the 1-based position of the first target identical by ==, or 0 if there is none.
	 */
	public int getIndexOfPlayingTarget(VirtualTarget target)
	{
		VirtualTarget[] playingTargets = player.getPlayingTargets();
		int index = 0;

		for (VirtualTarget pt : playingTargets)
		{
			index++;

			if (pt == target)
				return index;
		}

		return 0;
	}

	/**
	 * Counts the parent links, so a root set has depth 0.
	 */
	public int getDepth()
	{
		int depth = 0;

		PlayerPaneSet curParent = this;

		while (curParent.parent != null)
		{
			curParent = curParent.parent;
			depth++;
		}

		return depth;
	}
}
