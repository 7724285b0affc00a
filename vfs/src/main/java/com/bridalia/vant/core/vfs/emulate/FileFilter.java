/*
 * Callback that decides, for each File, whether File.listFiles keeps it.
 */
package com.bridalia.vant.core.vfs.emulate;

public interface FileFilter
{
    boolean accept(File file);
}
