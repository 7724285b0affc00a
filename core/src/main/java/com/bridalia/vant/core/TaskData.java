/*
 * Holds the state kept for one task definition while it is played: an optional nested player, a
 * nested operation history, a saved undo manager, two clock values, and the build files and base
 * directories of a called build and of its parent. Other code sets and reads these through the
 * accessors; this class never acts on them itself.
 */
package com.bridalia.vant.core;

import com.bridalia.vant.core.buildfile.BuildFile;
import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.vfs.undo.OperationHistory;
import com.bridalia.vant.core.vfs.undo.UndoManager;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.NonNull;

public class TaskData 
{
    @CheckForNull
    private TargetPlayer player;

    @CheckForNull
    private OperationHistory nestedOperationHistory;

    @NonNull
    private final TaskDefinition taskDefinition;

    private UndoManager savedUndoManager;

    private int propertiesClock;

    private int referencesClock;


	private BuildFile calledBuildFile;
	private String calledBaseDir;
	private BuildFile parentBuildFile;
	private String parentBaseDir;

    public TaskData(TaskDefinition taskDefinition)
    {
        this.taskDefinition = taskDefinition;
    }

    public TargetPlayer getPlayer()
    {
        return player;
    }

    public boolean hasPlayer()
    {
        return player != null;
    }

    /**
     * Replaces any earlier nested player with a new child of origPlayer, which inherits its exec
     * flags but fires no events.
     */
    public TargetPlayer createPlayer(TargetPlayer origPlayer)
    {
        player = new TargetPlayer(origPlayer);
        player.setFireEvents(false);
        return player;
    }

    public void setNestedOperationHistory(OperationHistory nestedOperationHistory)
    {
        this.nestedOperationHistory = nestedOperationHistory;
    }

    @CheckForNull
    public OperationHistory getNestedOperationHistory()
    {
        return nestedOperationHistory;
    }

    public TaskDefinition getTaskDefinition()
    {
        return taskDefinition;
    }

    public UndoManager getSavedUndoManager()
    {
        return savedUndoManager;
    }

    public void setSavedUndoManager(UndoManager savedUndoManager)
    {
        this.savedUndoManager = savedUndoManager;
    }

    public int getPropertiesClock()
    {
        return propertiesClock;
    }

    public void setPropertiesClock(int propertiesClock)
    {
        this.propertiesClock = propertiesClock;
    }

    public int getReferencesClock()
    {
        return referencesClock;
    }

    public void setReferencesClock(int referencesClock)
    {
        this.referencesClock = referencesClock;
    }

    public BuildFile getCalledBuildFile() {
        return calledBuildFile;
    }

    public void setCalledBuildFile(BuildFile calledBuildFile) {
        this.calledBuildFile = calledBuildFile;
    }

    public String getCalledBaseDir() {
        return calledBaseDir;
    }

    /**
     * Package-private, unlike the other setters.
     */
    void setCalledBaseDir(String calledBaseDir) {
        this.calledBaseDir = calledBaseDir;
    }

    public BuildFile getParentBuildFile() {
        return parentBuildFile;
    }

    public void setParentBuildFile(BuildFile parentBuildFile) {
        this.parentBuildFile = parentBuildFile;
    }

    public String getParentBaseDir() {
        return parentBaseDir;
    }

    public void setParentBaseDir(String parentBaseDir) {
        this.parentBaseDir = parentBaseDir;
    }

    /**
     * Nulls only the four build-file and base-directory fields; the player, histories, undo
     * manager and clocks are kept.
     */
    public void clearAntRelatedData(){
        parentBaseDir = null;
        parentBuildFile = null;
        calledBaseDir = null;
        calledBuildFile = null;
    }
}
