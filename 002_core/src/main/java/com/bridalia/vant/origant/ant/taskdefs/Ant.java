package com.bridalia.vant.origant.ant.taskdefs;

import java.io.File;
import java.util.Vector;

/**
 * The ant task as the executor reads it: the targets to call, the build file and the base dir.
 * Only these getters exist so far; the task that fills them comes with the ant and antcall work.
 */
public class Ant extends org.apache.tools.ant.Task {

    private final Vector<String> targets = new Vector<String>();
    private String antFile;
    private File dir;

    public Vector getTargets() {
        return targets;
    }

    public String getAntFile() {
        return antFile;
    }

    public File getDir() {
        return dir;
    }
}
