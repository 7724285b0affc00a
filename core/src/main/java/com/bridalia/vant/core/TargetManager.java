/*
 * Registers targets in the main and current build files held by a BuildFileManager, and tells
 * listeners about each target that is added or removed. It also owns the project and the
 * TaskUndoManager that goes with it. Name lookups use the current build file, while listing,
 * renaming and user-created targets use the main file. Parsed targets without a name are accepted
 * only if they are implicit, and get generated names "(implicit)", "(implicit(1))" and so on from
 * a counter.
 */
package com.bridalia.vant.core;

import com.bridalia.vant.core.buildfile.BuildFile;
import com.bridalia.vant.core.buildfile.BuildFileManager;
import com.bridalia.vant.core.buildfile.BuildFileReader;
import com.bridalia.vant.core.exceptions.RenameTargetException;
import com.bridalia.vant.core.listeners.TargetManagerListener;
import com.bridalia.vant.core.vfs.undo.UndoManager;
import com.bridalia.vant.origant.ant.Project;
import com.bridalia.vant.origant.ant.Target;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/* 
 *  Handles all target related stuff.
 */
public class TargetManager {
	
	private static final String IMPLICIT_TARGET_NAME = "implicit";
	private final BuildFileManager buildFileManager;
	/**
	 * Counts the generated implicit names handed out so far; reset sets it to zero, and
	 * decrementDefaultTargetCounter lowers it but not below zero.
	 */
	private int defaultTargetCounter;
	public List<TargetManagerListener> listeners = new ArrayList<TargetManagerListener>(1);
	private final TaskUndoManager undoManager;
	private Project project;

	public void addListener(TargetManagerListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(TargetManagerListener listener) {
		listeners.remove(listener);
	}
	
	public Project getProject() {
		return project;
	}

	public TaskUndoManager getTaskUndoManager() {
		return undoManager;
	}

	List<TargetManagerListener> getListeners() {
		return listeners;
	}

	public TargetManager(Project project, UndoManager commandManager, File baseFilePath, BuildFileReader fileReader) {
        this.project = project;
		undoManager = new TaskUndoManager(project, commandManager);
		buildFileManager = new BuildFileManager(fileReader, this, baseFilePath);
	}
	
	public BuildFileManager getBuildFileManager() {
		return buildFileManager;
	}
	
	@CheckForNull
	public VirtualTarget addTarget(String name) {
		BuildFile mainFile = getMainBuildFile();
		// An empty name or a name already in the main file is rejected with null, and listeners
		// are not notified.
		if (name.length() == 0 || mainFile.fileContainsTarget(name) ) 
			return null;

		VirtualTarget target = new VirtualTarget(name, this, mainFile.getFile());
		mainFile.addTarget(target);
	
	    for (TargetManagerListener listener : listeners) {
	        listener.onTargetAdd(target);
	    }

		return target;
	}
	
	@CheckForNull
	public VirtualTarget addTarget(File file, Target target) {
		BuildFile buildFile = getCurrentBuildFile();
		// Parsed targets are only registered into the current build file; the file argument must
		// match it.
		assert (buildFile.getFile().equals(file));
		String name = target.getName();

		if (buildFile.fileContainsTarget(name)) {
			return null;
		}
		// Only implicit targets may be unnamed; each one consumes a counter value, e.g. a counter
		// of 0 gives "(implicit)" and then becomes 1.
		if (name.length() == 0) {
			if ( !target.isImplicit() )
				return null;
			
			name = getImplicitTargetName(defaultTargetCounter);			
			target.setName(name);
			defaultTargetCounter++;
		}
		
		VirtualTarget v = new VirtualTarget(target, this, file);
		buildFile.addTarget(v);
		for (TargetManagerListener listener : listeners) {
			listener.onTargetAdd(v);
		}
		return v;
	}
	
	@NonNull
	private static String getImplicitTargetName(int targetCounter) {
		StringBuilder sb = new StringBuilder();
		sb.append('(');
		sb.append(IMPLICIT_TARGET_NAME);
		if ( targetCounter > 0 )
			sb.append('(').append(targetCounter).append(')');
		sb.append(')');
		return sb.toString();
	}
	
	public void reset() {
		defaultTargetCounter = 0;
		getMainBuildFile().reset();
	}
	
	public void setProject(Project project) {
	    this.project = project;
	    // The undo manager is kept on the same project as this manager.
	    undoManager.setProject(project);
	}
	
	public void removeTarget(String targetname) {
		// Listeners are notified only when the main file actually held a target with that name.
		VirtualTarget vTarget = getMainBuildFile().removeTarget(targetname);
		if (vTarget != null) {
		    for (TargetManagerListener listener : listeners) {
		        listener.onTargetRemove(vTarget);
		    }
		}
	}
	
	@CheckForNull
	public VirtualTarget getTargetFromCurrentFile(String targetname) {
		return getCurrentBuildFile().getTarget(targetname);
	}
	
	private BuildFile getMainBuildFile() {
		return buildFileManager.getMainBuildFile();
	}
	
	private BuildFile getCurrentBuildFile() {
		return buildFileManager.getCurrentBuildFile();
	}
	
	@CheckForNull
	public VirtualTarget getTarget(Target originalTarget) {
		BuildFile buildFile = getCurrentBuildFile();
		for (VirtualTarget target : buildFile.getAllTargets()) {
			if (target.correspondsTo(originalTarget)) {
				return target;
			}
		}
		return null;
	}
	
	@NonNull
	public VirtualTarget[] getTargets() {
		return getMainBuildFile().getAllTargets();
	}
	
	public void decrementDefaultTargetCounter() {
		if ( defaultTargetCounter > 0 )
			defaultTargetCounter--;
	}
	
	VirtualTarget[] getImplicitTargets() {
		List<VirtualTarget> list = new ArrayList<VirtualTarget>(2);
		BuildFile buildFile = getCurrentBuildFile();
		// Probes every generated name from 0 to the counter inclusive in the current file and
		// skips the missing ones; e.g. a counter of 2 checks "(implicit)", "(implicit(1))" and
		// "(implicit(2))".
		for ( int index = 0; index <= defaultTargetCounter; ++index ) {
			VirtualTarget target = buildFile.getTarget(getImplicitTargetName(index));
			if ( target != null )
				list.add(target);
		}
		return list.toArray(new VirtualTarget[list.size()]);
	}
	
	/**
	 * Renaming to the same name does nothing. Both name checks run, and if both fail the message
	 * about the existing new name is the one thrown. The old name is deleted from the project
	 * before the main file renames its target.
	 */
	public void renameTarget(String oldname, String newname) throws RenameTargetException {
		if (oldname.equals(newname))
			return;

		String errMsg = null;

		BuildFile mainFile = getMainBuildFile();
		if (mainFile.fileContainsTarget(oldname) == false) {
			errMsg = "Build file does not contain target named " + oldname;
		}
		if (mainFile.fileContainsTarget(newname)) {
			errMsg = "Target by name " + newname + " already exists in the file.";
		}
		if ( errMsg != null ) {
		    throw new RenameTargetException(errMsg);
		}

		project.deleteTarget(oldname);
		mainFile.renameTarget(oldname, newname);
	}
	
	public boolean isTargetInMainFile(VirtualTarget target) {
		return getMainBuildFile().fileContainsTarget(target.getName());
	}
}
