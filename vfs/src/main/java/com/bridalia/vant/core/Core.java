package com.bridalia.vant.core;

import com.bridalia.vant.core.vfs.Vfs;

/**
 * Holds one process-wide active VFS in a static field; it is null until setActiveVfs is called and
 * again after resetVfs.
 */
public class Core {
    /**
     * Holds a reference to the active VFS.
     */
    private static Vfs vfs;

    /**
     * Sets the VFS to be the active VFS.
     * 
     * @param vfs
     *            the VFS to set
     */
    public static void setActiveVfs(final Vfs vfs) {
        Core.vfs = vfs;
    }

    /**
     * Returns the active VFS.
     * 
     * @return the active VFS
     */
    public static Vfs getActiveVfs() {
        return vfs;
    }

    /**
     * Resets the active VFS.
     */
    public static void resetVfs() {
        vfs = null;
    }
}
