/*
 * Runs the tasks of one VirtualTarget, but handles ant and antcall tasks itself instead of passing
 * them to the base executor. For these tasks it configures and executes the underlying Ant task to
 * learn which targets are called, and rejects calls that are not allowed. For ant it switches the
 * project to the called build file and base directory. It then queues the called targets on a
 * nested TargetPlayer and fast-forwards them. The undo manager is bracketed with
 * taskStarted/taskFinished around the whole call. Reference and property clock snapshots, the
 * nested operation history and the parent file context are stored in the task's TaskData so a
 * later unExecute can roll them back.
 */
package com.bridalia.vant.core;

import com.bridalia.vant.core.buildfile.BuildFile;
import com.bridalia.vant.core.buildfile.BuildFileManager;
import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.exceptions.DependencyCalcException;
import com.bridalia.vant.core.util.SpecialTasks;
import com.bridalia.vant.origant.ant.BuildException;
import com.bridalia.vant.origant.ant.Project;
import com.bridalia.vant.origant.ant.ProjectHelper;
import com.bridalia.vant.origant.ant.PropertyHelper;
import com.bridalia.vant.origant.ant.UnknownElement;
import com.bridalia.vant.origant.ant.taskdefs.Ant;
import com.bridalia.vant.origant.ant.taskdefs.CallTarget;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

public class AntcallExecutor extends TaskExecutor {
	
	public AntcallExecutor(VirtualTarget target) {
		super(target);
	}
	
	/**
	 * Looks up the TaskData for this task definition and creates it only if none exists, so
	 * running the same task again reuses its data and any nested player.
	 */
	private TaskData getTaskData(TargetPlayer player, TaskDefinition taskDefinition) {
		TaskDataManager taskDataManager = player.getTaskDataManager();
		TaskData taskData = taskDataManager.getTaskData(taskDefinition);
		if ( taskData == null ) {
			taskData = taskDataManager.addTaskData(taskDefinition);
		}

		return taskData;
	}
	
	/**
	 * An existing nested player is stopped before reuse so the targets it played before do not
	 * carry over into this run; otherwise a new one is derived from the current player.
	 */
	private TargetPlayer getPlayer(TargetPlayer currentPlayer, TaskData taskData) {
		TargetPlayer playerToUse;
		if ( taskData.hasPlayer() ) {
			playerToUse = taskData.getPlayer();
			playerToUse.stopPlaying();
		}
		else {
			playerToUse = taskData.createPlayer(currentPlayer);
		}
		return playerToUse;
	}
	
	@Override
	protected void doExecution(TaskDefinition taskDefinition, TargetPlayer player) {
		// Only ant and antcall are diverted here; every other task goes through the base executor.
		if ( SpecialTasks.isAntOrAntcall(taskDefinition) ) {
			runAntCallTask(player, taskDefinition);
		}
		else {
			super.doExecution(taskDefinition, player);
		}
	}
	
	///////////////       Antcall Task   /////////////
	
	private void runAntCallTask(TargetPlayer player, TaskDefinition taskDef) {
		TargetManager targetManager = target.getTargetManager();
		TaskUndoManager taskUndoManager = targetManager.getTaskUndoManager();
		// Paired with taskFinished after all the branches below, so the undo manager treats the
		// whole nested run as one task.
		taskUndoManager.taskStarted(null);
		UnknownElement taskEl = getUnknownElement(taskDef);
		boolean buildExceptionOccured = false;
		TaskData taskData = null;
		Ant antTask = null;
		try {
			taskEl.maybeConfigure();
			if ( SpecialTasks.isAntcall(taskDef) ) {
				// For antcall, the Ant object whose targets are replayed is taken from the
				// CallTarget after the CallTarget has executed.
				CallTarget callTargetTask = (CallTarget)taskEl.getRealThing();
				taskEl.execute();
				antTask = callTargetTask.getCallee();
			}
			else {
				antTask = (Ant)taskEl.getRealThing();
				taskEl.execute();
			}
		}
		catch(Exception e) {
			buildExceptionOccured = true;
			handleBuildException(taskDef, e);
		}
		if (!buildExceptionOccured) {
			@SuppressWarnings("rawtypes")
			final Vector callees = antTask.getTargets();
			try {
				checkConditions(taskDef, callees, antTask);				
			}
			catch( BuildException e ) {
				buildExceptionOccured = true;
				handleBuildException(taskDef, e);
			}
			if ( !buildExceptionOccured ) {
				TaskData calleeData = null;
				boolean addImplicitDependency = false;
				if ( SpecialTasks.isAnt(taskDef) ) {
					// Only ant switches to another build file, and only ant makes the nested
					// player add implicit dependencies.
					calleeData = doAntStuff(new File(antTask.getAntFile()), antTask.getDir().getAbsolutePath());
					addImplicitDependency = true;
					// A null result means the called file could not be read; doAntStuff has
					// already put the parent targets back, and taskData stays null, so the restore
					// at the end is skipped.
					if ( calleeData == null ) {
						buildExceptionOccured = true;
						handleBuildException(taskDef, new BuildException("Error reading build file"));
					}
				}
				if ( !buildExceptionOccured ) {
					taskData = getTaskData(player, taskDef);
					if ( calleeData != null ) {
						// Copies the parent and callee file context into the persistent TaskData
						// so restoreAntStuff can return to the parent file after the nested run.
						taskData.setCalledBaseDir(calleeData.getCalledBaseDir());
						taskData.setCalledBuildFile(calleeData.getCalledBuildFile());
						taskData.setParentBaseDir(calleeData.getParentBaseDir());
						taskData.setParentBuildFile(calleeData.getParentBuildFile());
					}
					
					// Stores each clock as one below its current tick count; unExecute decrements
					// a clock while its tick count is above the stored value, e.g. a tick count of
					// 10 is stored as 9.
					taskData.setReferencesClock(targetManager.getProject().references.getTickCount() - 1);
					taskData.setPropertiesClock(PropertyHelper.getPropertyHelper(targetManager.getProject()).getTickCount() - 1);
					
					TargetPlayer playerToUse = getPlayer(player, taskData);
					playerToUse.setAddImplicitDependency(addImplicitDependency);
			        // Queuing stops at the first target that fails, and the later names are not
			        // added.
			        for ( Object name : callees ) {
		                if ( buildExceptionOccured ) {
		                    break;
		                }
		                try {
							addTargetToPlayer(playerToUse, (String)name);
						}
						catch (BuildException e) {
							buildExceptionOccured = true;
							handleBuildException(taskDef, e);
						}
		            }
					if ( !buildExceptionOccured ) {
						// The nested targets are only played when every callee was queued.
						playerToUse.doFastForward();
					}
				}
			}
		}
		taskUndoManager.taskFinished(null);
		
		// TaskData is only set once all checks have passed and the called file has been read, so
		// history and restore only apply to a call that actually switched state.
		if ( taskData != null ) {
			taskData.setNestedOperationHistory(targetManager.getTaskUndoManager().getNestedOperationHistory());
			if ( SpecialTasks.isAnt(taskDef) ) {
				restoreAntStuff(taskData);
			}
		}
	}
	
	@CheckForNull
	TaskData doAntStuff(File fileToCall, String calleeBaseDir) {
		TaskData data = new TaskData(null);
		
		TargetManager targetManager = target.getTargetManager();
		Project project = targetManager.getProject();
		BuildFileManager buildfileManager = targetManager.getBuildFileManager();
		BuildFile parentBuildFile = buildfileManager.getCurrentBuildFile();
		com.bridalia.vant.core.vfs.emulate.File parentBaseDir = buildfileManager.getAnt().getBaseDir();
		
		@SuppressWarnings("unchecked")
		Hashtable<String, Object> oldTargetDef = new Hashtable<String, Object>(project.getTargets());
		
		data.setParentBaseDir(parentBaseDir.getAbsolutePath());
		data.setParentBuildFile(parentBuildFile);
		
		project.getTargets().clear();
		ProjectHelper oldProjectHelper = (ProjectHelper)project.getReference("ant.projectHelper");
		BuildFile calledBuildFile = buildfileManager.readInBuildFile(fileToCall);
		project.addReference("ant.projectHelper", oldProjectHelper);
		if ( calledBuildFile == null ) {
			project.getTargets().putAll(oldTargetDef);
			return null;
		}
		calledBuildFile.putTargetsInProject(project);
		data.setCalledBaseDir(calleeBaseDir);
		data.setCalledBuildFile(calledBuildFile);
		
		buildfileManager.setCurrentBuildFile(calledBuildFile);
		buildfileManager.getAnt().setBaseDir(calleeBaseDir);
		return data;
	}
	
	/**
	 * Undoes doAntStuff: puts back the parent base dir and current build file, and reinstalls the
	 * parent's targets into the project.
	 */
	void restoreAntStuff(TaskData data) {
		BuildFileManager buildfileManager = target.getTargetManager().getBuildFileManager();
		VirtualAnt virtualAnt = buildfileManager.getAnt();
		Project project = target.getTargetManager().getProject();
		virtualAnt.setBaseDir(data.getParentBaseDir());
		buildfileManager.setCurrentBuildFile(data.getParentBuildFile());
		data.getParentBuildFile().putTargetsInProject(project);
	}
	
	/**
	 * Checks run in this order. A call from the implicit top-level target is always rejected. For
	 * ant, the destination must not be the main build file and must exist. For antcall, no callee
	 * may be the parent target itself or depend on it.
	 */
	private void checkConditions(TaskDefinition taskDefinition,
			@SuppressWarnings("rawtypes") Vector callees, Ant antTask) throws BuildException {
		
		// At the implicit target, antcall gets its own message; any other task reaching this point
		// is ant and gets the build-file message.
		if ( target.isImplicit() ) {
			if ( SpecialTasks.isAntcall(taskDefinition) ) {
				throw new BuildException("antcall must not be used at the top level.");
			}
			throw new BuildException(taskDefinition.getName() + " task at the"
						+ " top level must not invoke" + " its own build file.");
		}

		if ( SpecialTasks.isAnt(taskDefinition) ) {
			File destinationBuildFile = new File(antTask.getAntFile());
			// calling the main build file is not allowed
			if ( target.getTargetManager().getBuildFileManager().getMainBuildFile().getFile().equals(destinationBuildFile) ) {
				throw new BuildException("To call from the same file, use the 'antcall' task instead.");
	        }
			if ( !destinationBuildFile.exists() ) {
				throw new BuildException("The file " + destinationBuildFile.getName() + " does not exist.");
			}
		}

		if( SpecialTasks.isAntcall(taskDefinition) ) {
			if (callees.contains(target.getName())) {
				throw new BuildException(taskDefinition.getName() + " task calling "
						+ "its own parent target.");
			}
			for( Object name : callees ) {
				final String targetname = ((String)name);
				final VirtualTarget callee = target.getTargetManager().getTargetFromCurrentFile(targetname);
				try {
					// A callee that is not defined passes this check and is reported later by
					// addTargetToPlayer; indexOf returns -1 when the parent is not among the
					// callee's dependencies.
					if ( callee != null && ArrayUtils.indexOf(callee.getDependencies(), target) != -1 ) {
						throw new BuildException (
								taskDefinition.getName() + " task calling a target"
								+ " that depends on" + " its parent target '"
								+ target.getName() + "'.");
					}
				} catch (DependencyCalcException e) {
					throw new BuildException("error calculating dependencies of one of the targets");
				}
			}
		}
	}
	
	// throws BuildException if target with given targetname could not be added or
	// if there is some other problem adding the target
	private void addTargetToPlayer(TargetPlayer player, String targetname) throws BuildException {
		// Resolved in the current build file, which for ant is the called file installed by
		// doAntStuff.
		VirtualTarget callee = target.getTargetManager().getTargetFromCurrentFile(targetname);
		if( callee == null ) 
			throw new BuildException("target not defined : " + targetname);
		
		try {
			player.addToPlaylist(callee);
		}
		catch (DependencyCalcException e) {
			throw new BuildException(e.getMessage());
		}
	}

}
