/*
 * Listens to an Ant project's build events and ties each task run to one undo step. Task start and
 * finish bracket collection on the undo manager, so moveBack can reverse that task's operations
 * together with the property, reference and data-keeper clocks. Build, target and message events
 * are ignored.
 */
package com.bridalia.vant.core;

import com.bridalia.vant.core.vfs.undo.OperationHistory;
import com.bridalia.vant.core.vfs.undo.UndoManager;
import com.bridalia.vant.origant.ant.BuildEvent;
import com.bridalia.vant.origant.ant.BuildListener;
import com.bridalia.vant.origant.ant.Project;
import com.bridalia.vant.origant.ant.PropertyHelper;

public class TaskUndoManager implements BuildListener
{
    private UndoManager undoManager;
    private Project project;

    public TaskUndoManager(Project project, UndoManager undoManager)
    {
        this.undoManager = undoManager;
        setProject(project);
    }

    /**
     * Detaches from the previous project, if there is one, before attaching to the new one, so
     * this listener gets events from one project at a time. On the constructor's call there is no
     * previous project.
     */
    public void setProject(Project project)
    {
        if ( this.project != null )
        this.project.removeBuildListener(this);
        this.project = project;
        project.addBuildListener(this);
    }

    public void buildFinished( BuildEvent event )
    {
    }

    public void buildStarted( BuildEvent event )
    {
    }

    public void messageLogged( BuildEvent event )
    {
    }

    public void targetFinished( BuildEvent event )
    {
    }

    public void targetStarted( BuildEvent event )
    {
    }

    /**
     * Each task start opens an undo collection and advances the clocks by one. moveBack reverses
     * one such step.
     */
    public void taskStarted( BuildEvent event )
    {
        undoManager.startCollecting();
        PropertyHelper.getPropertyHelper(project).incrementClock();
        project.incrementReferencesClock();
        project.getDataKeeper().incrementClock();
    }

    public void taskFinished( BuildEvent event )
    {
        undoManager.stopCollecting();
    }

    OperationHistory getNestedOperationHistory()
    {
        // The nested history comes from whichever undo manager is current when this is called.
        return undoManager.getOperationHistory().createNested();
    }

    public void moveBack()
    {
        // Undoes only when the history has something to undo, but the clocks are decremented
        // either way.
        if (undoManager.getOperationHistory().canUndo())
            undoManager.getOperationHistory().undo();
        PropertyHelper.getPropertyHelper(project).decrementClock();
        project.decrementReferencesClock();
        project.getDataKeeper().decrementClock();
    }


    /**
     * No re-registration is needed: later task events simply go to the new manager.
     */
    public void setUndoManager(UndoManager undoManager)
    {
        this.undoManager = undoManager;
    }

    public UndoManager getUndoManager()
    {
        return undoManager;
    }
}
