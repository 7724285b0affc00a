/*
 * Callback that decides, for a directory File and a name, whether an entry is kept by File.list or
 * File.listFiles.
 */
package com.bridalia.vant.core.vfs.emulate;

public interface FilenameFilter
{
    boolean accept(File dir, String name);
}
