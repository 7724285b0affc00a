/*
 * Runs one task definition against the Ant target behind a virtual target. It clears the
 * definition's error state, builds an UnknownElement from the project and the Ant target, makes it
 * that target's only task, and performs it. Exceptions from perform() are recorded on the
 * definition rather than thrown.
 */
package com.bridalia.vant.core;

import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.vfs.annotations.AnnotationNotFoundException;
import com.bridalia.vant.origant.ant.BuildException;
import com.bridalia.vant.origant.ant.UnknownElement;

public class TaskExecutor
{
    protected final VirtualTarget target;

    public TaskExecutor(VirtualTarget target)
    {
        this.target = target;
    }

    public void executeTask( TaskDefinition taskDefinition, TargetPlayer targetPlayer)
    {
        prepareTaskdef(taskDefinition);
        doExecution(taskDefinition,targetPlayer);
    }

    protected void doExecution(TaskDefinition taskDefinition, TargetPlayer targetPlayer)
    {
        UnknownElement unknownElement = getUnknownElement(taskDefinition);
        // Clearing first means the Ant target holds only this element and no tasks from earlier
        // runs.
        target.getAntTarget().clearTasks(); 
        target.getAntTarget().addTask(unknownElement);
        try
        {
            unknownElement.perform();
        }
        catch (Exception be)
        {
            handleBuildException(taskDefinition, be);
        }
    }

    private void prepareTaskdef( TaskDefinition taskDefinition )
    {
        taskDefinition.setErrorMsg(null);
        taskDefinition.setNotVirtual(false);
    }


    protected static void handleBuildException(TaskDefinition taskDefinition, Exception be)
    {
        // A BuildException caused by AnnotationNotFoundException marks the task as not virtual and
        // stores a fixed message. Any other exception stores its own message, which may be null.
        if ( be instanceof BuildException  && ((BuildException) be).getException() instanceof AnnotationNotFoundException ){
            taskDefinition.setNotVirtual(true);
            taskDefinition.setErrorMsg("Task not virtual");
        }
        else
            taskDefinition.setErrorMsg(be.getMessage());
    }

    protected UnknownElement getUnknownElement( TaskDefinition taskDefinition)
    {
        return taskDefinition.getUnknownElement(target.getTargetManager().getProject(), target.getAntTarget());
    }
}
