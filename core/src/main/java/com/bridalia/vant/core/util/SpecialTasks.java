package com.bridalia.vant.core.util;

import com.bridalia.vant.core.defs.TaskDefinition;

import edu.umd.cs.findbugs.annotations.DefaultAnnotationForParameters;
import edu.umd.cs.findbugs.annotations.NonNull;

/**
 * Tells the tasks that call targets apart from the others by their task name, which the task
 * definitions map to the ant and antcall classes.
 */
@DefaultAnnotationForParameters(NonNull.class)
public final class SpecialTasks {

    private static final String ANT = "ant";
    private static final String ANTCALL = "antcall";

    private SpecialTasks() {
    }

    public static boolean isAnt(TaskDefinition task) {
        return ANT.equals(task.getName());
    }

    public static boolean isAntcall(TaskDefinition task) {
        return ANTCALL.equals(task.getName());
    }

    public static boolean isAntOrAntcall(TaskDefinition task) {
        return isAnt(task) || isAntcall(task);
    }
}
