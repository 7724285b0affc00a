package com.bridalia.vant.gui.actions.playArea;

import com.bridalia.vant.core.Core;
import com.bridalia.vant.core.TargetPlayData;
import com.bridalia.vant.core.TaskData;
import com.bridalia.vant.core.VirtualAnt;
import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.core.buildfile.BuildFile;
import com.bridalia.vant.core.buildfile.BuildFileManager;
import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.util.SpecialTasks;
import com.bridalia.vant.core.vfs.Vfs;
import com.bridalia.vant.core.vfs.undo.OperationHistory;
import com.bridalia.vant.core.vfs.undo.UndoManager;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.PaneSetTracker;
import com.bridalia.vant.gui.playArea.PlayerPaneSet;

import java.awt.event.ActionEvent;

/**
 * Action to step into a nested target execution.
 */
public class StepIntoAction extends PlayAreaAction {

	private final TreeRoots treeRoots;

	public StepIntoAction(PaneSetTracker paneSetTracker, TreeRoots treeRoots) {

		super(paneSetTracker, null);
		this.treeRoots = treeRoots;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if (canStepIn(paneSetTracker)) {
			PlayerPaneSet currentSet = paneSetTracker.getCurrentSet();

			VirtualTarget selectedTarget = (VirtualTarget) currentSet.playingTargetsList
					.getSelectedValue();
			// Both list indices are made one-based, because the player counts positions one past
			// the list row. Selecting row 2 while the player is at 5 rewinds until the player
			// reports 3.
			int selectedTaskIndex = currentSet.tasksList.getSelectedIndex() + 1;
			int playingTargetIndex = currentSet.playingTargetsList
					.getSelectedIndex() + 1;
			doStepIn(paneSetTracker, treeRoots, selectedTarget,
					playingTargetIndex, selectedTaskIndex);
		}
	}

	/**
	 * The caller must have checked canStepIn first, and both indices are one-based. The method
	 * rewinds to the selected task, opens a nested pane set for it, swaps in the nested undo
	 * history and, for an Ant task, switches to the called build file.
	 */
	public static void doStepIn(PaneSetTracker paneSetTracker,
			TreeRoots treeRoots, VirtualTarget selectedTarget,
			int playingTargetIndex, int selectedTaskIndex) {

		rewindTillSelectedTask(paneSetTracker, selectedTarget,
				playingTargetIndex, selectedTaskIndex);

		/*
		 * At this point the player has been rewound to stand upon the
		 * selected task.
		 */
		PlayerPaneSet currentSet = paneSetTracker.getCurrentSet();
		TaskDefinition taskDefinition = (TaskDefinition) currentSet.tasksList
				.getSelectedValue();

		// look up the data of the selected task.
		TaskData taskData = currentSet.player.getTaskDataManager()
				.getTaskData(taskDefinition);

		// Check if the given task is nested.
		assert taskData != null;

		// create another set of panes for the task.
		currentSet.tasksList.createNestedPanes(taskDefinition);

		// get the newly created child pane set.
		PlayerPaneSet newSet = currentSet.getChild();

		// set the paneSetTracker's current set to the new set.
		paneSetTracker.setCurrentSet(newSet);
		// The child set keeps the task data because StepOutAction reads it back to restore the
		// saved undo manager and the parent build file.
		newSet.setTaskData(taskData);

		// This is the ant of the new nested set, since the current set was switched just above.
		VirtualAnt ant = paneSetTracker.getCurrentSet().player.getAnt();

		updateUndoManager(taskDefinition, taskData, ant);

		/*
		 * Stepping inside an Ant task is a special case. In that case execution
		 * jumps in to another build file.
		 */
		if (SpecialTasks.isAnt(taskData.getTaskDefinition())) {
			handleAntSteppingIn(taskData, ant, treeRoots);
		}
		// Listeners are told only after the pane set, undo manager and build file have all been
		// switched.
		paneSetTracker.fireStepEvent();
	}

	/**
	 * Handle stepping into Ant tasks.
	 */
	private static void handleAntSteppingIn(TaskData taskData,
			VirtualAnt virtualAnt, TreeRoots treeRoots) {

		BuildFileManager buildFileManager = virtualAnt.getTargetManager()
				.getBuildFileManager();

		BuildFile calledBuildFile = taskData.getCalledBuildFile();

		// The build file, base dir and project targets are switched before the tree roots, so the
		// file tree is rebuilt against the called base dir.
		buildFileManager.setCurrentBuildFile(calledBuildFile);

		virtualAnt.setBaseDir(taskData.getCalledBaseDir());

		// put the targets of the called build file into the project.
		calledBuildFile.putTargetsInProject(virtualAnt.getProject());

		treeRoots.changeBasedir();
	}

	/**
	 * Stepping in is allowed only on an already played task of an already played target. The task
	 * must also have data with its own player and no error message.
	 */
	public static boolean canStepIn(PaneSetTracker paneSetTracker) {

		PlayerPaneSet currentSet = paneSetTracker.getCurrentSet();

		Object targetObj = currentSet.playingTargetsList.getSelectedValue();
		Object taskdefObj = currentSet.tasksList.getSelectedValue();

		if (!(targetObj instanceof VirtualTarget)
				|| !(taskdefObj instanceof TaskDefinition)) {
			return false;
		}

		VirtualTarget selectedTarget = (VirtualTarget) targetObj;
		TaskDefinition taskDefinition = (TaskDefinition) taskdefObj;

		int tasksListIndex = currentSet.tasksList.getSelectedIndex();
		int playingTargetsListIndex = currentSet.playingTargetsList
				.getSelectedIndex();

		// The strict less-than comparisons below exclude the target and execution now in play.
		TargetPlayData tpDto = currentSet.player.getPlayData(selectedTarget);

		/*
		 * check whether the playing target - task index in <str>tasksList</str>
		 * are less than the current playing targets and current execution
		 * corresponding to that target, respectively.
		 */
		if (playingTargetsListIndex >= currentSet.player
				.getPlayingTargetIndex()
				|| tasksListIndex >= tpDto.getCurrentExecutionIndex()) {
			return false;
		}

		// Check if the selected task can have nested tasks under it.
		TaskData taskData = currentSet.player.getTaskDataManager()
				.getTaskData(taskDefinition);
		// Without a nested player there is no nested playlist to show.
		if (taskData == null || !taskData.hasPlayer()
				|| taskDefinition.getErrorMsg() != null) {
			return false;
		}

		return true;
	}

	/**
	 * Rewinds back to the selected target execution.
	 */
	private static void rewindTillSelectedTask(PaneSetTracker paneSetTracker,
			VirtualTarget selectedTarget, int playingTargetIndex,
			int selectedTaskIndex) {

		// The target is rewound first, so the second loop compares execution indices within the
		// selected target.
		PlayerPaneSet currentSet = paneSetTracker.getCurrentSet();
		/*
		 * Loop till the user selected target becomes in play. Since, the
		 * selected target comes before the head, rewind to get to that target.
		 */
		while (playingTargetIndex < currentSet.player.getPlayingTargetIndex()) {
			currentSet.player.doBackward();
		}
		assert playingTargetIndex == currentSet.player.getPlayingTargetIndex();

		/*
		 * Loop till the user selected execution becomes in play. Since, the
		 * selected execution comes before the head, rewind to get to that
		 * execution.
		 */
		while (selectedTaskIndex < currentSet.player
				.getPlayData(selectedTarget).getCurrentExecutionIndex()) {
			currentSet.player.doBackward();
		}
		assert selectedTaskIndex == currentSet.player
				.getPlayData(selectedTarget).getCurrentExecutionIndex();
	}

	private static void updateUndoManager(TaskDefinition taskDefinition,
			TaskData taskData, VirtualAnt virtualAnt) {

		// replace the ant's UndoManager with one that contains the operation
		// history.
		OperationHistory operationHistory = taskData
				.getNestedOperationHistory();
		assert operationHistory != null;

		// The new manager wraps the nested history that was recorded when the task first ran.
		UndoManager nestedUndoManager = new UndoManager(operationHistory);

		// The old manager must be saved before it is replaced, because StepOutAction puts it back
		// on step out.
		Vfs activeVfs = Core.getActiveVfs();
		// save the old undo manager, so that it can be replenished on step out.
		taskData.setSavedUndoManager(activeVfs.getUndoManager());

		// replace the central operation history of the VFS
		activeVfs.setUndoManager(nestedUndoManager);

		// replaces the UndoManager the special tasks use
		virtualAnt.getTargetManager().getTaskUndoManager()
				.setUndoManager(nestedUndoManager);
	}
}
