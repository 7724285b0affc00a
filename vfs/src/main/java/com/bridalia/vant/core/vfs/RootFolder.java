package com.bridalia.vant.core.vfs;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.File;

/**
 * Root element. This element points to a root folder in the real file system.
 * <p>
 * Only objects of this type may have a <tt>null</tt> parent.
 * 
 */
public class RootFolder extends Folder {
    @NonNull
    private final java.io.File fsPath;

    /** Whether the root has been created with a relative path. */
    private final boolean isRelative;

    /**
     * Package-private constructor for the class.
     * 
     * @param name
     *            the name of the root
     * @param fsPath
     *            the path to the root folder
     * @param vfs
     *            the Vfs instance in which this root will be inserted into
     * @param isRelativePath
     *            if the name of the root is not an absolute path
     */
    RootFolder(@NonNull String name, @NonNull File fsPath, @NonNull Vfs vfs, boolean isRelativePath) {
        // A root is the only element built with a null parent; getRealFSPath below ends the
        // parent-chain recursion.
        super(name, null, vfs);
        this.fsPath = fsPath;

        isRelative = isRelativePath;
    }

    @Override
    public @NonNull
    File getRealFSPath() {
        return fsPath;
    }

    @Override
    public void delete() {
        // Only RootManager.deleteRoot runs: there is no parent to remove from, and it marks the
        // path deleted inside its own undo collection.
        vfs.getRootManager().deleteRoot(getRealFSPath());
    }

    @Override
    void setParent(Folder parent) {
        // With assertions off the call is ignored and the parent stays null.
        assert false; // There is no parent for a root folder
    }

    @Override
    public boolean stillExists() {
        // A root exists while it is registered with the RootManager by path; the disk is not
        // checked.
        return vfs.getRootManager().getRoot(getRealFSPath()) != null;
    }

    /**
     * Returns a reference to the {@link FSElement} which is a child of this
     * object and points to the same path as <tt>file</tt>.
     * 
     * @return a {@link FSElement} child of this object or <tt>null</tt>
     * @param file
     *            the path of the file asked (must contain also this root's path
     *            in the path)
     */
    @CheckForNull
    FSElement getElementForPath(File file) {
        // E.g. root /data and file /data/x/y lead to getChild("/x/y"); a path not starting with
        // the root path gives null.
        String rootPath = getRealFSPath().getAbsolutePath();
        String filePath = file.getAbsolutePath();
        if(filePath.startsWith(rootPath)) {
            return getChild(filePath.substring(rootPath.length()));
        }
        return null;
    }

    /**
     * Returns <tt>null</tt>, since a root has no parent.
     */
    @Override
    protected
    @CheckForNull
    Folder parentAsked() {
        // Makes ".." at a root resolve to null, which ends getChild and addPath with null.
        return null;
    }

    /**
     * Returns if this root has been created with a name which is not an
     * absolute path.
     * 
     * @return <tt>true</tt> if this root's name is not an absolute path,
     *         otherwise <tt>false</tt>
     */
    public boolean isRelative() {
        return isRelative;
    }
}
