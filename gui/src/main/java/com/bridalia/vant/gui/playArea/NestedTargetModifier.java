/*
 * Replays nested play around the target given at construction. rewindOut steps out from the
 * current pane set to the outermost set that has reached the target, recording each level's
 * playing target and task index in infoList, then rewinds that set to the target. forwardAgain
 * then walks those records from the outermost level inward, forwarding each player and stepping in
 * again, and on the last level rewinds to newTaskIndex. rewindOut must run first, and
 * setNewTaskIndex before forwardAgain.
 */
package com.bridalia.vant.gui.playArea;

import com.bridalia.vant.core.PlaylistEventType;
import com.bridalia.vant.core.TargetPlayer;
import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.gui.actions.playArea.StepIntoAction;
import com.bridalia.vant.gui.actions.playArea.StepOutAction;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class NestedTargetModifier
{
	private static class TargetInfo
	{
		public final VirtualTarget playingTarget;
		public final int taskIndex;

		public TargetInfo(VirtualTarget playingTarget, int taskIndex)
		{
			this.taskIndex = taskIndex;
			this.playingTarget = playingTarget;
		}
	};

	private final PaneSetTracker paneSetTracker;
	private final VirtualTarget target;
	private final TreeRoots treeRoots;
	private final List<TargetInfo> infoList = new ArrayList<>(2);
	private int newTaskIndex;

	public NestedTargetModifier(PaneSetTracker paneSetTracker, VirtualTarget
		target, TreeRoots treeRoots)
	{
		this.paneSetTracker = paneSetTracker;
		this.target = target;
		this.treeRoots = treeRoots;
	}

	public void rewindOut()
	{
		PlayerPaneSet currentSet = paneSetTracker.getCurrentSet();
		VirtualTarget curTarget = currentSet.player.getCurrentlyPlayingTarget();

		// The task position is kept only when the current set is playing the target itself;
		// otherwise the rewind starts at task 0.
		int nextTaskIndex = 0;

		if (curTarget == target)
			nextTaskIndex = currentSet.player.getCurrentTaskIndex(curTarget);

		PlayerPaneSet outerMostSet = getOuterMostSetPlayingTarget(currentSet);
		stepOutTill(outerMostSet);

		assert paneSetTracker.getCurrentSet() == outerMostSet;

		// This is a 1-based position and is 0 when the target is absent, which the assert rules
		// out.
		int index = outerMostSet.getIndexOfPlayingTarget(target);
		assert index > 0;
		outerMostSet.player.rewindTo(index, nextTaskIndex);
	}

	public void forwardAgain()
	{
		// savePaneData appended the innermost level first, so reversing puts the outermost level
		// first, the order in which stepping in proceeds.
		Collections.reverse(infoList);

		int curIndex = 0;
		final int totalSteps = infoList.size();

		for (TargetInfo info : infoList)
		{
			curIndex++;
			final PlayerPaneSet curSet = paneSetTracker.getCurrentSet();

			final int indexOfTarget = ArrayUtils.indexOf(
				curSet.player.getPlayingTargets(), info.playingTarget);

			// Replay stops if the recorded target is no longer in this level's list.
			if (indexOfTarget < 0)
				return;

			// Player positions are 1-based, so the target at array index 2 is play position 3.
			final int indexOfTargetPlayOrder = indexOfTarget + 1;

			int currentTask = curSet.player.getCurrentTaskIndex(
				info.playingTarget);

			// Forwards only when the player has not reached the target yet or is behind the
			// recorded task.
			if (curSet.player.getPlayingTargetIndex() < indexOfTargetPlayOrder
				|| currentTask < info.taskIndex)
			{
				curSet.player.forwardTo(indexOfTargetPlayOrder,
					info.taskIndex);
			}

			// Every level but the last steps in again. The last lands on newTaskIndex if it plays the
			// edited target (a later target stays played to where it was), and the loop stops early
			// if stepping in is not possible.
			if (curIndex < totalSteps && !curSet.player.isConditionNotMeeting()
				&& StepIntoAction.canStepIn(paneSetTracker))
			{
				StepIntoAction.doStepIn(paneSetTracker, treeRoots,
					info.playingTarget, indexOfTargetPlayOrder, info.taskIndex);
			}
			else if (curIndex == totalSteps)
			{
				assert curSet.player.getPlayingTargetIndex() >= indexOfTargetPlayOrder;
				if (info.playingTarget == target)
					curSet.player.rewindTo(indexOfTargetPlayOrder, newTaskIndex);
				curSet.player.fireListeners(PlaylistEventType.OTHER);
				break;
			}
			else
				break;
		}
	}

	/**
	 * Walks from the root down the child chain toward currentSet and returns the first set that
	 * has reached target. If none has, it returns currentSet.
	 */
	private PlayerPaneSet getOuterMostSetPlayingTarget(final PlayerPaneSet currentSet)
	{
		PlayerPaneSet current = getOutermostPaneSet(currentSet);

		while (current != currentSet)
		{
			if (current.isTargetPlaying(target))
				break;

			current = current.getChild();
		}

		return current;
	}

	/**
	 * Records each level before stepping out of it, and records outerMostSet last.
	 */
	private void stepOutTill(final PlayerPaneSet outerMostSet)
	{
		PlayerPaneSet curSet = paneSetTracker.getCurrentSet();

		while (curSet != outerMostSet)
		{
			savePaneData(curSet);
			StepOutAction.doStepOut(paneSetTracker, treeRoots);
			curSet = paneSetTracker.getCurrentSet();
		}

		savePaneData(curSet);
	}

	/**
	 * The playing index is 1-based, so the current target sits at array position index - 1. The
	 * assert requires that something is playing.
	 */
	private void savePaneData(PlayerPaneSet curSet)
	{
		final TargetPlayer player = curSet.player;
		final int playingTargetIndex = player.getPlayingTargetIndex();
		assert playingTargetIndex > 0;

		final VirtualTarget playingTarget = player.
			getPlayingTargets()[playingTargetIndex - 1];

		final int taskIndex = player.getCurrentTaskIndex(playingTarget);
		infoList.add(new TargetInfo(playingTarget, taskIndex));
	}

	/**
	 * Follows parent links up to the root set.
	 */
	@NonNull
	static PlayerPaneSet getOutermostPaneSet(@NonNull final PlayerPaneSet paneSet)
	{
		assert paneSet != null;
		PlayerPaneSet paneSetToReturn = paneSet;

		while (paneSetToReturn.getParent() != null)
			paneSetToReturn = paneSetToReturn.getParent();

		return paneSetToReturn;
	}

	public void setNewTaskIndex(int newTaskIndex)
	{
		this.newTaskIndex = newTaskIndex;
	}

	public int getNewTaskIndex()
	{
		return newTaskIndex;
	}
}
