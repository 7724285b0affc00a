package com.bridalia.vant.origant.ant;

/**
 * Gives facts about the Ant the program runs on.
 */
public final class Main {

    private Main() {
    }

    public static String getAntVersion() throws BuildException {
        try {
            return org.apache.tools.ant.Main.getAntVersion();
        } catch (org.apache.tools.ant.BuildException e) {
            throw new BuildException(e.getMessage(), e);
        }
    }
}
