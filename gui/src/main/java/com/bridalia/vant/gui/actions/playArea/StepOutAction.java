package com.bridalia.vant.gui.actions.playArea;

import com.bridalia.vant.core.Core;
import com.bridalia.vant.core.TaskData;
import com.bridalia.vant.core.VirtualAnt;
import com.bridalia.vant.core.buildfile.BuildFile;
import com.bridalia.vant.core.buildfile.BuildFileManager;
import com.bridalia.vant.core.util.SpecialTasks;
import com.bridalia.vant.core.vfs.undo.OperationHistory;
import com.bridalia.vant.core.vfs.undo.UndoManager;
import com.bridalia.vant.core.vfs.undo.UndoOperationCollector;
import com.bridalia.vant.core.vfs.undo.operations.IUndoOperation;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.PaneSetTracker;
import com.bridalia.vant.gui.playArea.PlayerPaneSet;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * Action to return execution back to the parent task.
 */
public class StepOutAction extends PlayAreaAction {

	public StepOutAction(PaneSetTracker paneSetTracker, TreeRoots treeRoots) {

		super(paneSetTracker, treeRoots);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		doStepOut(paneSetTracker, roots);
	}

	/**
	 * Steps out of current pane set, into the parent pane set.
	 * @param paneSetTracker
	 * @param roots
	 */
	public static void doStepOut(PaneSetTracker paneSetTracker, TreeRoots roots) {

		PlayerPaneSet currentSet = paneSetTracker.getCurrentSet();
		// The task data belongs to the nested set and is read before the current set is switched
		// to the parent.
		TaskData taskData = currentSet.getTaskData();

		// The initial set has no parent; there is nothing to step out of.
		PlayerPaneSet parentSet = currentSet.parent;
		if (parentSet != null) {

			// Play the rest of the nested playlist before leaving it.
			currentSet.player.doFastForward();

			// Set the parent set as the current set.
			paneSetTracker.setCurrentSet(parentSet);

			// remove all children of the stepping out pane set.
			parentSet.tasksList.removeNestedPanes();

			/*
			 * Replace the undo manager in the VFS and the Ant class with a new one
			 * containing a single operation wrapper containing the undo history
			 * above.
			 */
			updateUndoManager(paneSetTracker, taskData);

			/*
			 * Stepping inside an Ant task is a special case. In that case execution
			 * jumps in to another build file.
			 */
			if (SpecialTasks.isAnt(taskData.getTaskDefinition())) {

				// currentSet still refers to the nested set here, so its ant is the one moved back
				// to the parent build file.
				handleAntSteppingOut(taskData, currentSet.player.getAnt(), roots);
			}
			paneSetTracker.fireStepEvent();
		}
	}

	/**
	 * Handles stepping out from Ant tasks.
	 * @param taskData
	 * @param ant
	 * @param roots
	 */
	private static void handleAntSteppingOut(TaskData taskData,
			VirtualAnt ant, TreeRoots roots) {

		BuildFileManager buildFileManager = ant.getTargetManager()
				.getBuildFileManager();
		// This mirrors handleAntSteppingIn, restoring the parent build file, base dir and targets,
		// then the file tree.
		BuildFile oldBuildFile = taskData.getParentBuildFile();

		buildFileManager.setCurrentBuildFile(oldBuildFile);

		ant.setBaseDir(taskData.getParentBaseDir());

		oldBuildFile.putTargetsInProject(ant.getProject());

		roots.changeBasedir();
	}

	/**
	 * Each doStepOut call removes one nesting level. The loop ends once the initial set is current
	 * again.
	 */
	public static void stepOutFully(PaneSetTracker paneSetTracker,
			TreeRoots roots) {

		while (!paneSetTracker.isCurrentSetTheInitialSet()) {

			doStepOut(paneSetTracker, roots);
		}
	}

	private static void updateUndoManager(PaneSetTracker paneSetTracker,
			TaskData taskData) {

		assert taskData != null;

		// Get all the operations from the nested calls.
		UndoOperationCollector operationCollector = foldOperationHistory(Core
				.getActiveVfs().getUndoManager().getOperationHistory());

		/*
		 * Retrieve the undo manager saved at the time of stepping in. The
		 * saved undo manager contains the operation history used before the
		 * execution.
		 * 
		 * The undo manager previously representing the history of all nested
		 * calls is collapsed into a single undo operation which replaces the
		 * top undo operation in the saved undo manager's history.
		 */
		UndoManager undoManager = taskData.getSavedUndoManager();
		// The whole nested execution takes the place of the top entry in the parent history, so it
		// is undone as one step.
		undoManager.getOperationHistory().replaceTopUndoOperation(
				operationCollector);
		Core.getActiveVfs().setUndoManager(undoManager);

		/*
		 * Replaces the Ant file's undo manager with the undo manager for the
		 * parent build file. This was saved in the task data when stepping down
		 * into the nested task.
		 */
		paneSetTracker.getCurrentSet().player.getAnt().getTargetManager()
				.getTaskUndoManager().setUndoManager(undoManager);
	}

	/**
	 * Collects all undo operations of the nested operation history into a
	 * single operation collector, which is added to the history of the parent
	 * playlist at step out time.
	 */
	private static UndoOperationCollector foldOperationHistory(
			OperationHistory childOperationHistory) {

		// Operations go into the collector in undo stack order.
		List<IUndoOperation> undoStack = childOperationHistory.getUndoStack();
		UndoOperationCollector operationCollector = new UndoOperationCollector();

		for (IUndoOperation undoOperation : undoStack) {
			operationCollector.addOperation(undoOperation);
		}

		return operationCollector;
	}
}
