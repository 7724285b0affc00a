package com.bridalia.vant.origant.ant.original.util;

/**
 * Ant's file utilities, working on the real file system.
 */
public class FileUtils extends org.apache.tools.ant.util.FileUtils {

    private static final FileUtils INSTANCE = new FileUtils();

    protected FileUtils() {
    }

    public static FileUtils getFileUtils() {
        return INSTANCE;
    }
}
