package com.bridalia.vant.origant.ant;

/**
 * The exception the program's Ant layer throws. Being an Ant BuildException, it passes through Ant
 * code, such as Task.perform, unchanged.
 */
public class BuildException extends org.apache.tools.ant.BuildException {

    private static final long serialVersionUID = 1L;

    public BuildException(String message) {
        super(message);
    }

    public BuildException(Throwable cause) {
        super(cause);
    }

    public BuildException(String message, Throwable cause) {
        super(message, cause);
    }

    public BuildException(String message, Throwable cause, Location location) {
        super(message, cause, location);
    }
}
