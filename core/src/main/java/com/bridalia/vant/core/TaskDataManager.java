/*
 * Maps each task definition to its TaskData in a HashMap, so lookups follow TaskDefinition's
 * equals and hashCode.
 */
package com.bridalia.vant.core;

import com.bridalia.vant.core.defs.TaskDefinition;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.CheckReturnValue;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.HashMap;
import java.util.Map;

public class TaskDataManager
{
   
    private final Map<TaskDefinition, TaskData> taskDataMap = new HashMap<>();

    @CheckForNull
    @CheckReturnValue
    public TaskData getTaskData(TaskDefinition taskDefinition)
    {
        // Null when nothing was added for this definition, or after reset.
        return taskDataMap.get(taskDefinition);
    }

    public void reset()
    {
        taskDataMap.clear();
    }

    @CheckReturnValue
    @NonNull
    public TaskData addTaskData(TaskDefinition newTaskDef)
    {
        // Any existing entry for an equal definition is replaced by this new, empty TaskData.
        TaskData taskData = new TaskData(newTaskDef);
        taskDataMap.put(newTaskDef, taskData);
        return taskData;
    }

    public void removeTaskData(TaskDefinition taskDefinition)
    {
        taskDataMap.remove(taskDefinition);
    }
}
