package com.bridalia.vant.core.vfs;

import com.bridalia.vant.core.vfs.undo.operations.DeleteRootOperation;
import com.bridalia.vant.core.vfs.util.VfsUtils;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps roots by name and their paths in addedPaths; addInternal and remove update both together.
 */
public class RootManager {
    private final Vfs vfs;

    private final Map<String, RootFolder> roots = new HashMap<String, RootFolder>(3);

    /**
     * Contains the paths of the roots added to this RootManager.
     */
    private final List<File> addedPaths = new ArrayList<File>(3);

    protected RootManager(Vfs vfs) {
        this.vfs = vfs;
    }

    public RootFolder[] getRoots() {
        return roots.values().toArray(new RootFolder[roots.size()]);
    }

    /**
     * Adds a new root with this name and this real file system path and returns
     * the {@link RootFolder} added.
     * <p>
     * In relation to {@link #canAddRoot(String, File)}, only if
     * <tt>canAddRoot(String, File)</tt> returns <tt>null</tt>, this method
     * won't return <tt>null</tt>.
     * <p>
     * Adding a root resets the undo operation history.
     * 
     * @param name
     *            the name of the new root
     * @param rootPath
     *            the path pointing to the folder this root is to point at
     * @return the new root, otherwise <tt>null</tt>
     */
    public @CheckForNull
    RootFolder addRoot(String name, File rootPath) {
        // The checks run on the arguments as given, before the drive-letter separator is appended
        // below.
        if(canAddRoot(name, rootPath) != null)
            return null;

        /*
         * A bare drive letter like "C:" gets a trailing separator.
         */
        if(isDriveLetter(name)) {
            // E.g. with a backslash separator, "C:" becomes "C:\".
            name += File.separatorChar;
        }
        if(isDriveLetter(rootPath.getPath())) {
            rootPath = new File(rootPath.getPath() + File.separatorChar);
        }

        boolean isRelativePath = !VfsUtils.isAbsolutePath(name);

        RootFolder rootFolder = new RootFolder(name, rootPath, vfs, isRelativePath);

        /* Check child, parent roots */
        for(RootFolder childRoot : getChildRoots(rootPath)) {
            // An existing root nested under the new one: the new root's matching folder takes that
            // root's children map, so both views share one map. Finding the folder loads the
            // folders along the way from disk.
            FSElement element = rootFolder.getElementForPath(childRoot.getRealFSPath());

            /*
             * The new root contains the folder of an existing root.
             * Take over its hierarchy.
             */
            if(element instanceof Folder) {
                ((Folder) element).setChildren(childRoot.getChildren());
            }
        }

        // The reverse case: an existing root enclosing the new path gives its folder for that path
        // the new root's map, which getChildren loads now.
        for(RootFolder parentRoot : getParentRoots(rootPath)) {
            FSElement element = parentRoot.getElementForPath(rootPath);
            if(element instanceof Folder) {
                ((Folder) element).setChildren(rootFolder.getChildren());
            }
        }

        // Registered only after linking, so getChildRoots and getParentRoots above never return
        // the new root itself.
        addInternal(rootFolder);

        /* Reset the operation history */
        vfs.getUndoManager().getOperationHistory().reset();

        return rootFolder;
    }

    /**
     * True only for exactly a letter then a colon: "C:" yes, "C:\" and "CC" no.
     */
    private boolean isDriveLetter(String name) {
        if(name.length() == 2 && Character.isLetter(name.charAt(0)) && name.charAt(1) == ':')
            return true;

        return false;
    }

    /**
     * Checks if the <tt>addRoot(String, File)</tt> call with this parameters
     * will succeed.
     * 
     * @param name
     *            the name of the new root
     * @param path
     *            the path pointing to the folder this root is to point at
     * @return if this root cannot be added, one of the error values of
     *         {@link AddRootErrors}, otherwise <tt>null</tt>
     */
    public @CheckForNull
    AddRootErrors canAddRoot(String name, File path) {
        /*
         * Check that path exists and is a folder.
         */
        if(!path.exists() || !path.isDirectory())
            return AddRootErrors.PATH_INVALID;

        // Checks run in order and the first failure is returned. Paths match by File.equals, so
        // only the same spelling counts as already added.
        if(addedPaths.contains(path))
            return AddRootErrors.PATH_ALREADY_EXISTS;

        if(rootByNameExists(name))
            return AddRootErrors.NAME_ALREADY_EXISTS;

        return null;
    }

    /**
     * Unlike deleteRoot, this does not touch nested or enclosing roots or mark the path deleted;
     * the undo history is reset afterwards.
     */
    public void removeRoot(RootFolder r) {
        remove(r);
        vfs.getUndoManager().getOperationHistory().reset();
    }

    /**
     * No checks here; callers are expected to have run canAddRoot.
     */
    public void addInternal(RootFolder r) {
        roots.put(r.getName(), r);
        addedPaths.add(r.getRealFSPath());
    }

    public boolean rootByNameExists(String name) {
        return roots.get(name) != null;
    }

    /**
     * Prefix test on the names of absolute paths, excluding the equal path; e.g. an added /a is a
     * parent of /a/b, not of /ab. getRoot finds each entry because addedPaths holds the roots' own
     * path objects.
     */
    private RootFolder[] getParentRoots(@NonNull File root) {
        List<RootFolder> ret = new ArrayList<RootFolder>();
        String rootPath = root.getAbsolutePath();

        for(File addedPath : addedPaths) {
            String parentPath = addedPath.getAbsolutePath();
            if(root.getAbsoluteFile().toPath().startsWith(addedPath.getAbsoluteFile().toPath()) && !rootPath.equals(parentPath)) {
                ret.add(getRoot(addedPath));
            }
        }
        return ret.toArray(new RootFolder[ret.size()]);
    }

    /**
     * Mirror of getParentRoots: an added /a/b is a child of /a.
     */
    private RootFolder[] getChildRoots(@NonNull File root) {
        List<RootFolder> ret = new ArrayList<RootFolder>();
        String rootPath = root.getAbsolutePath();

        for(File addedPath : addedPaths) {
            String childPath = addedPath.getAbsolutePath();
            if(addedPath.getAbsoluteFile().toPath().startsWith(root.getAbsoluteFile().toPath()) && !childPath.equals(rootPath)) {
                ret.add(getRoot(addedPath));
            }
        }
        return ret.toArray(new RootFolder[ret.size()]);
    }

    public @CheckForNull
    RootFolder getRootForPath(@NonNull File path) {
        // HashMap order decides which root wins when roots are nested, so either the inner or the
        // outer one may be returned. A root whose canonical path fails is skipped.
        for(RootFolder r : roots.values()) {
            try {
                if(path.getCanonicalFile().toPath().startsWith(r.getRealFSPath().getCanonicalFile().toPath())) { return r; }
            } catch(IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Returns a reference to the root specified by rootPath if exists.
     * <p>
     * The implementation uses the real FS path of a {@link RootFolder}.
     * 
     * @param rootPath
     *            the real FS path of the requested root
     * @return a reference to the root specified by rootPath if exists,
     *         <tt>null</tt> otherwise
     */
    public @CheckForNull
    RootFolder getRoot(@NonNull File rootPath) {
        for(RootFolder curRoot : roots.values()) {
            // Exact comparison of path strings with no canonicalization.
            if(rootPath.getPath().equals(curRoot.getRealFSPath().getPath()))
                return curRoot;
        }

        return null;
    }

    /**
     * Deletes a root with path <tt>rootPath</tt>, together with its child
     * roots and the matching elements of its parent roots, and marks the path
     * as deleted.
     * 
     * @param rootPath
     *            the path of the folder this root is pointing to
     */
    void deleteRoot(File rootPath) {
        // All removals and the deleted-path record form one undo operation. FSElement.delete also
        // calls this for non-root elements; then getRoot finds nothing and only nested and
        // enclosing roots are handled. DeletedPathsTable.put records a path once, so a repeated
        // call adds no undo entry.
        try {
            vfs.getUndoManager().startCollecting();

            /* Delete the root */
            RootFolder curRoot = getRoot(rootPath);
            if(curRoot != null) {
                /* Delete the root from this virtual FS */
                remove(curRoot);
            }

            /* Check child roots */
            RootFolder[] childRoots = getChildRoots(rootPath);
            for(RootFolder child : childRoots) {
                remove(child);
            }

            /* Check parent roots */
            RootFolder parents[] = getParentRoots(rootPath);
            for(RootFolder root : parents) {
                FSElement element = root.getElementForPath(rootPath);
                // Null when the element was already removed, e.g. by FSElement.delete before
                // calling here.
                if(element != null) {
                    element.remove();
                }
            }

            /* Insert the real FS path to our deleted paths table */
            vfs.getDeletedPathsTable().put(rootPath);
        } finally {
            vfs.getUndoManager().stopCollecting();
        }
    }

    /**
     * Removes the root from the list of this RootManager.
     * 
     * @param toDelete
     *            the root asked
     */
    public void remove(@NonNull RootFolder toDelete) {
        /* Delete the root folder and inform listeners */
        roots.remove(toDelete.getName());

        // Matches by File.equals against the stored path.
        addedPaths.remove(toDelete.getRealFSPath());

        /* Record the removal for undo */
        vfs.getUndoManager().addSubOperation(new DeleteRootOperation(toDelete, this));

        // Listeners are told after the undo record is added.
        vfs.getListenersManager().fireDeletedRoot(toDelete);
    }

    /**
     * Retrieves the element for a path under the given root.
     * <p>
     * The root's path is stripped from the path before the lookup.
     * 
     * @param fullPath
     *            the path to locate under a root
     * @param root
     *            the root to look in
     * @return the retrieved element if found
     */
    @CheckForNull
    FSElement getPathInRoot(String fullPath, RootFolder root) {
        // E.g. root path /data and full path /data/x/y give /x/y; /data or /data/ give the root
        // itself.
        String pathInRoot = getPathWithoutRoot(root, fullPath);

        if(pathInRoot == null)
            return null;

        if(pathInRoot.length() == 0 || VfsUtils.neutralizeSeparatorChar(pathInRoot).equals(File.separator))
            return root;
        else
            return root.getChild(pathInRoot);
    }

    /**
     * Returns the path with the root's path length cut off or <tt>null</tt> if
     * fullPath is shorter than the root's path.
     * 
     * @param root the root
     * @param fullPath the full path in which we must find our root-less path
     * 
     * @return the path with the root's path excluded or <tt>null</tt>
     */
    @CheckForNull
    static String getPathWithoutRoot(RootFolder root, String fullPath) {
        String rootPath = root.getRealFSPath().getPath();
        // Only lengths are compared, so the caller must pass a path that starts with the root
        // path; otherwise the cut falls in the wrong place.
        if(fullPath.length() >= rootPath.length())
            return fullPath.substring(rootPath.length());
        return null;
    }

    public boolean containsRootWithThisPath(File path) {
        return addedPaths.contains(path);
    }

    /**
     * The possible errors that may occur from the addition of a root.
     * 
     */
    enum AddRootErrors {
        /**
         * Signifies that a path supplied for root addition already exists.
         */
        PATH_ALREADY_EXISTS,
        /**
         * Signifies that a name supplied for root addition already exists.
         */
        NAME_ALREADY_EXISTS,
        /**
         * Signifies that a path supplied for root addition is invalid or
         * doesn't exist.
         */
        PATH_INVALID
    }
}
