package com.bridalia.vant.gui.util;

/**
 * Ant scripts work on file paths using either \ or /. This utility class will come in handy. The vfs paths that are
 * used as attributes in the xml use the "/" separator.
 */
public class VfsPathConvertor
{
    /**
     * Combines a parent path with a sub path. Assumes the sub path does not have a slash attached to the beginning.
     * @param parent the parent path which can be either root or nested.
     * @param name the name(no file separators).
     * @param separator the separator.
     * @return the combined path
     */
    public static String addNameToPath(String parent, String name, char separator)
    {
        // The separator is used only when the parent is non-empty and has no trailing slash:
        // ("dir", "a", '/') gives "dir/a", but ("C:/", "a", '\\') gives "C:/a".
        String combined;

        /* The root path */
        if(parent.length() == 0 || parent.endsWith("/") || parent.endsWith("\\"))
            combined = parent + name;
        else /* A parent path */
            combined = parent + separator + name;

        return combined;
    }

    /**
     * Returns the separator used in the file path String. If it cannot determine the separator, the default behaviour
     * is to return forward slash.
     * @param filePath some file's path
     * @return the forward slash, or backslash.
     */
    public static char getSeparator(String filePath)
    {
        char separator;

        // Forward slash is checked first, so a mixed path reports '/'. A bare drive such as "C:"
        // gets '\\', and a plain name with no separator falls back to '/'.
        if(filePath.contains("/"))
            separator = '/';
        else if(filePath.contains("\\"))
            separator = '\\';
        else if(filePath.length() == 2 && filePath.charAt(1) == ':') // root drives
            separator = '\\';
        else
            separator = '/';

        return separator;
    }



}
