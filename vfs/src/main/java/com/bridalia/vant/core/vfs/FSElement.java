package com.bridalia.vant.core.vfs;

import com.bridalia.vant.core.vfs.undo.operations.DeleteChildOperation;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.File;

/**
 * Base for a {@link VfsFile} and a {@link Folder}.
 * 
 */
public abstract class FSElement {
    /**
     * The path separator character, represented as a string for convenience.
     */
    public static final String separator = File.separator;
    /**
     * The path separator character.
     */
    public static final char separatorChar = File.separatorChar;

    /**
     * The name of this element.
     */
    @NonNull
    protected final String name;

    /**
     * A reference to the {@link Vfs} instance in which this element is in.
     */
    @NonNull
    protected final Vfs vfs;

    /**
     * A reference to the parent of this element.
     */
    @CheckForNull
    private Folder parent;

    /**
     * Protected constructor for the class.
     * 
     * @param name
     *            the name of the element
     * @param parent
     *            the parent of the element
     * @param vfs
     *            the {@link Vfs} instance which must own this element
     */
    protected FSElement(@NonNull String name, Folder parent, @NonNull Vfs vfs) {
        this.name = name;
        this.parent = parent;
        this.vfs = vfs;
    }

    /**
     * Sets the parent of this element.
     * <p>
     * Must not be called directly in most cases.
     * 
     * @param parent
     *            the new parent of this element
     */
    void setParent(Folder parent) {
        this.parent = parent;
    }

    /**
     * Returns the name of this element. Same as {@link #getName()}.
     * 
     * @return the name of this element
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Returns the name of this element.
     * 
     * @return the name of this element
     */
    public final @NonNull
    String getName() {
        return name;
    }

    /**
     * Returns the {@link Vfs} instance which owns this element.
     * 
     * @return the {@link Vfs} instance which owns this element
     */
    public @NonNull
    Vfs getVfs() {
        return vfs;
    }

    /**
     * If this element has a parent (not a deleted root/child), returns a
     * reference to its parent.
     * 
     * @return the parent of this element
     */
    public final Folder getParentFolder() {
        return parent;
    }

    /**
     * Deletes this element.
     * <p>
     * Do not use {@link #remove()} to remove this element from it's parent. The
     * latter will leave a reference to the element if the parent has been
     * loaded and will leave remains of the element on disk.
     */
    public void delete() {
        // All steps are collected into one undo operation, and finally closes the collection even
        // if a step throws. remove() leaves the parent field set, so getRealFSPath still yields
        // the old location for the deleted paths table and deleteRoot.
        try {
            vfs.getUndoManager().startCollecting();

            /* Remove this element from it's parent */
            remove();

            /* Insert the real FS path to our deleted paths table */
            vfs.getDeletedPathsTable().put(getRealFSPath());

            /* Remove this root from the RootManager. This Folder will only do something, if it's a root. */
            vfs.getRootManager().deleteRoot(getRealFSPath());
        } finally {
            vfs.getUndoManager().stopCollecting();
        }
    }

    /**
     * Removes this element from it's parent. If this element has no parent, the
     * method returns immediately.
     * 
     * @see #delete();
     */
    public void remove() {
        // Only the parent's map entry is dropped; the parent field is not cleared, so the element
        // still resolves its old real path.
        if(parent != null) {
            parent.deleteChild(name);
            
            // During moveChildren the move records one MoveChildrenOperation and one movedChildren
            // event, so per-child undo entries and delete events are skipped here.
            if(!parent.isDoingMove() ) {
                /* The operation just started will remove the child from the parent */
                vfs.getUndoManager().addSubOperation(new DeleteChildOperation(parent, this));
                
                vfs.getListenersManager().fireDeletedElement(parent, this);
            }
        }
    }

    /**
     * Returns <tt>true</tt> if this element still exists on disk.
     * <p>
     * The scenario is the following. This element may be retrieved through
     * {@link Folder#getChild(String)}. After a while, the method is called
     * and this element may have been moved somewhere else. If the old location
     * of this element is replaced, a solid implementation will have problems.
     * 
     * @return <tt>true</tt> if this element still exists on disk, otherwise
     *         <tt>false</tt>
     */
    public boolean stillExists() {
        // The path is looked up through the VFS, not checked on disk.
        String path = getRealFSPath().getPath();
        if(vfs.getPath(path) == this)
            return true;

        /*
         * Since the old location might be replaced, we need to check the path
         * in the virtual FS.
         */
        return false;
    }

    /**
     * Converts this element into a {@link File} object and returns it.
     * 
     * @return a reference to a {@link File} which points on disk
     */
    public @CheckForNull
    File getRealFSPath() {
        // Built recursively from the parent chain up to a RootFolder, which supplies the base;
        // e.g. root /home/u, folder docs, file a.txt gives /home/u/docs/a.txt. A parentless
        // non-root yields null, or an assertion error when assertions are enabled.
        if(parent != null)
            return new File(parent.getRealFSPath(), name);
        else {
            assert false;
            return null;
        }
    }
}
