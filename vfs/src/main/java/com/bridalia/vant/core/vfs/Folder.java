package com.bridalia.vant.core.vfs;

import com.bridalia.vant.core.vfs.decompressors.Decompressor;
import com.bridalia.vant.core.vfs.exceptions.IllegalChildNameException;
import com.bridalia.vant.core.vfs.undo.operations.AddChildOperation;
import com.bridalia.vant.core.vfs.undo.operations.MoveChildrenOperation;
import com.bridalia.vant.core.vfs.util.VfsUtils;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class represents a folder in the VFS and contains the contents to which
 * a folder on disk points.
 * <p>
 * If you are about to create a folder which may have contents in the virtual FS
 * but isn't supported to have contents in the real FS or if you intend to
 * decompress an archive into the new virtual folder (all archives are presented
 * as folders), you must extend this class and override {@link #loadFromFS(File)}.
 */
public class Folder extends FSElement {
    /**
     * Holds the mapping(element name -> FSElement) of this folder.
     */
    protected Map<String, FSElement> children;

    /**
     * True only while moveChildren runs; FSElement.remove reads it to skip per-child undo records
     * and delete events.
     */
    private boolean isDoingMove = false;

    /**
     * Public constructor for the class.
     * 
     * @param name
     *            the name of the new folder
     * @param parent
     *            the parent of this folder
     * @param vfs
     *            a reference to the {@link Vfs} instance which owns the folder
     */
    public Folder(@NonNull String name, @CheckForNull Folder parent, @NonNull Vfs vfs) {
        super(name, parent, vfs);
    }

    /**
     * Returns the children of this folder only (do not search for recursive
     * inclusion).
     * 
     * @return the children of this folder
     */
    public @NonNull
    String[] list() {
        // Loads the children if needed; returns a new array of names, never including "." or "..".
        Set<String> childNames = getChildren().keySet();
        return childNames.toArray(new String[childNames.size()]);
    }

    /**
     * Retrieves the child specified by <tt>path</tt> if it exists within this
     * folder or any sub-folder.
     * <p>
     * <tt>path</tt> can be separated by "<tt>\</tt>", "<tt>/</tt>" or
     * {@link File#separatorChar}.
     * <p>
     * If you want to find a child only within this folder, use
     * {@link #containsChild(String)}.
     * 
     * @param path
     *            the path to be retrieved
     * @return the element if exists, otherwise <tt>null</tt>
     */
    public @CheckForNull
    FSElement getChild(@NonNull String path) {
        // A single token is resolved by getChildFromList, so "." and ".." work; longer paths are
        // walked one token at a time.
        List<String> splitPath = VfsUtils.tokenizePath(path);

        if(splitPath.isEmpty())
            return null;
        else if(splitPath.size() < 2)
            /* Search only one level down the hierarchy */
            return getChildFromList(splitPath.get(0));
        else {
            /* Search multiple levels down the hierarchy */
            Folder curFolder = this;
            FSElement element;
            // Each token is resolved by a one-token call. A file is accepted only as the last
            // token, so "a/f.txt/b" returns null, and ".." above a root ends the walk with null.
            for(int i = 0; i < splitPath.size(); i++) {
                /* Get the child from the current folder */
                element = curFolder.getChild(splitPath.get(i));

                if(element == null)
                    return null;

                if(element instanceof VfsFile) {
                    /*
                     * A file can only be the last entry of the path.
                     */
                    if(i == splitPath.size() - 1) {
                        return element;
                    }

                    return null;
                }

                /* This element must be a folder. */
                curFolder = (Folder) element;
            }

            // Reached when the last token names a folder; e.g. "a/.." returns this folder.
            return curFolder;
        }
    }

    /**
     * Checks whether the name exists among the direct children of this
     * folder.
     * <p>
     * <tt>".."</tt> points to the parent folder of the underlying object and
     * <tt>"."</tt> to the underlying object.
     * <p>
     * {@link #parentAsked()} is called if ".." is to be got.
     * 
     * @param name
     *            the name to get
     * @return if found an element, it's returned, otherwise <tt>null</tt>
     */
    private FSElement getChildFromList(String name) {
        // Map entries are checked first; "." and ".." are never valid child names, so they
        // normally fall through to the special cases.
        FSElement asked = getChildren().get(name);
        if(asked != null) {
            return asked;
        } else if("..".equals(name)) {
            return parentAsked();
        } else if(".".equals(name)) {
            return this;
        } else {
            return null;
        }
    }

    /**
     * Returns the parent of this folder. If this is a root, <tt>null</tt> is
     * returned. This method is called by {@link #getChild(String)} if ".." must
     * be got.
     * <p>
     * Override this method if this {@link Folder} has no parent in the internal
     * virtual <b>and</b> real FS.
     * 
     * @return the parent of this folder, if it's not a root, otherwise
     *         <tt>null</tt>
     */
    protected @CheckForNull
    Folder parentAsked() {
        return getParentFolder();
    }

    /**
     * Adds a new empty file to this folder.
     * <p>
     * The method doesn't fetch a file from the real or virtual FS. If a file
     * with this name already exists, it's returned; if a folder with this name
     * exists, <tt>null</tt> is returned.
     * 
     * @param name
     *            the name of the file to be added
     * @return the file added, otherwise <tt>null</tt>
     * @throws IllegalChildNameException
     *             if the name is not a valid child name
     */
    public @CheckForNull
    VfsFile addFile(@NonNull String name) throws IllegalChildNameException {
        VfsFile file = null;
        // Validation runs before the undo collection opens, so a bad name throws without starting
        // one.
        if(!isChildNameValid(name))
            throw new IllegalChildNameException(name);

        try {
            vfs.getUndoManager().startCollecting();

            FSElement asked = getChildFromList(name);
            if(asked != null) {
                // An existing file is returned as is and an existing folder gives null; both
                // return before the listener call, so events fire only for new files.
                return asked instanceof VfsFile ? (VfsFile) asked : null;
            }

            /* Physically add the file */
            file = new VfsFile(name, this, vfs);
            innerAddElement(file);
        } finally {
            vfs.getUndoManager().stopCollecting();
        }

        // Fired after the undo collection is closed.
        vfs.getListenersManager().fireAddedFile(this, file);

        return file;
    }

    /**
     * Adds the element e to the list of this folder's children and records an
     * undo operation for it. <b>Do not</b> confuse it with
     * {@link #addFile(String)} or {@link #addFolder(String, boolean)} which
     * create new elements and add them to the list.
     * 
     * @param e
     *            the element to be added
     */
    public void innerAddElement(FSElement e) {
        // Map.put replaces any child of the same name. There is no name check or listener call
        // here; addFile and addFolder do those.
        getChildren().put(e.getName(), e);

        /* Record the addition for undo */
        vfs.getUndoManager().addSubOperation(new AddChildOperation(this, e));
    }

    /**
     * Adds a path to this folder, creating the missing folders and creating the
     * last entry as a new file if specified.
     * 
     * @param path
     *            the path to add. The following separators must be used, "/",
     *            {@link File#separatorChar} and "\"
     * @param createLastElementAsFile
     *            if to create the last entry in the folder hierarchy as file
     * @return the element for the last entry of the path, otherwise
     *         <tt>null</tt>
     * @throws IllegalChildNameException
     *             if the path contains an invalid character
     */
    public @CheckForNull
    FSElement addPath(String path, boolean createLastElementAsFile) throws IllegalChildNameException {
        // Every token but the last becomes a folder, reusing existing ones; "." is skipped and
        // ".." climbs. E.g. "a/b/c.txt" with true creates folders a and b and file c.txt.
        FSElement ret = null;
        Folder cur = this;
        List<String> splitPath = VfsUtils.tokenizePath(path);

        if(splitPath.isEmpty())
            return null;

        for(int i = 0; i < splitPath.size() - 1; i++) {
            String name = splitPath.get(i);

            if(name.equals("."))
                continue;
            else if(name.equals(".."))
                cur = cur.parentAsked();
            else {
                cur = cur.addFolder(name, false);
            }

            // Null when ".." climbs above a root or a name is already taken by a file.
            if(cur == null)
                return null;
        }

        // A last token of "." or ".." is not a valid child name, so addFile or addFolder throws
        // for it.
        String name = splitPath.get(splitPath.size() - 1);
        if(createLastElementAsFile)
            ret = cur.addFile(name);
        else
            ret = cur.addFolder(name, false);

        return ret;
    }

    /**
     * Adds an empty folder into the folder tree.
     * 
     * @param name
     *            the name of the new folder
     * @param isArchive
     *            if this is actually an archive
     * @return a reference to the new folder or <tt>null</tt> if it wasn't
     *         created
     */
    public @CheckForNull
    Folder addFolder(@NonNull String name, boolean isArchive) throws IllegalChildNameException {
        // Validation happens before the undo collection opens. With isArchive the new element is
        // an ArchiveFolder, whose children are later read through a decompressor rather than
        // listed from disk.
        Folder folder = null;
        if(!isChildNameValid(name))
            throw new IllegalChildNameException(name);

        try {
            vfs.getUndoManager().startCollecting();

            // Unlike addFile this checks the map directly; an existing folder is reused, an
            // existing file gives null, and no event fires in either case.
            FSElement asked = getChildren().get(name);
            if(asked != null) {
                return asked instanceof Folder ? (Folder) asked : null;
            }

            /* Physically add the folder */
            if(!isArchive)
                folder = new Folder(name, this, vfs);
            else
                folder = new ArchiveFolder(name, this, vfs);

            innerAddElement(folder);
        } finally {
            vfs.getUndoManager().stopCollecting();
        }

        vfs.getListenersManager().fireAddedFolder(this, folder);

        return folder;
    }

    /**
     * Checks whether <tt>name</tt> can be a child of the current folder, i.e.
     * be added to an element in the VFS.
     * <p>
     * This method is called by {@link #addFile(String)} and
     * {@link #addFolder(String, boolean)}, which throw an
     * {@link IllegalChildNameException} for an invalid name, and you may call
     * it yourself if it suits your needs.
     * 
     * @param name
     *            the name to check
     * @return <tt>true</tt> if <tt>name</tt> can be a child of the underlying
     *         object
     */
    public static boolean isChildNameValid(String name) {
        // The empty check must come first because charAt(0) would throw on an empty string.
        // Separators are rejected so a name is a single path segment; e.g. " a" is invalid, "a "
        // is valid. A null name throws NullPointerException.
        if(name.length() == 0)
            return false;
        if(name.contains("/") || name.contains("\\") ||
           name.contains("\n") || name.contains("\r") ||
           name.charAt(0) == ' ' || name.equals(".") ||
           name.equals("..")) {
            return false;
        }
        return true;
    }

    /**
     * Removes an element from this folder if it exists. The element won't be
     * deleted, just it's reference from this folder's list will.
     * 
     * @param name
     *            the name of the child
     */
    public void deleteChild(@NonNull String name) {
        // Only the map entry goes: no undo record and no event. FSElement.remove calls this and
        // adds those itself.
        getChildren().remove(name);
    }

    /**
     * Deletes all the children of this folder and leaves it empty.
     */
    public void deleteAllChildren() {
        Collection<FSElement> cValues = getChildren().values();
        // Copied to an array first because each delete() removes its entry from this same map;
        // iterating the live view would throw ConcurrentModificationException.
        FSElement[] c = cValues.toArray(new FSElement[cValues.size()]);
        for(FSElement e : c) {
            e.delete();
        }
    }

    /**
     * Checks whether an element with this name exists as a direct descendant
     * of this folder.
     * 
     * @param name
     *            the name of the element asked
     * @return <tt>true</tt> if the element exists, otherwise <tt>false</tt>
     */
    public boolean containsChild(String name) {
        // Loads the children if needed; unlike getChild, "." and ".." are not resolved.
        return getChildren().get(name) != null;
    }

    /**
     * Returns the number of direct descendants of this folder.
     * 
     * @return the number of direct descendants
     */
    public int getNumOfChildren() {
        return getChildren().size();
    }

    /**
     * Moves all the children of this folder to destination.
     * <p>
     * The method doesn't change the location of files and folders on disk, but
     * just in the virtual FS.
     * 
     * @param destination
     *            the destination to move children to
     */
    public void moveChildren(Folder destination) {
        // All map changes and per-child deletes are collected into one undo operation.
        vfs.getUndoManager().startCollecting();

        try {
            // The flag must be set before any child is deleted so remove() skips per-child
            // records. loadAllChildren must run before any setParent: unloaded descendants resolve
            // their disk path through their parent and would otherwise list the destination's
            // location.
            isDoingMove = true;
            /*
             * loadAllChildren is called. Therefore, even if a Folder's
             * children's list was deleted, their children's list is loaded.
             */
            loadAllChildren();

            // The loop iterates a copy of the names because child.delete() removes entries from
            // this map.
            Set<String> childNames = getChildren().keySet();

            /* Move each child to dest's list of children */
            for(String childName : childNames.toArray(new String[childNames.size()])) {
                // Order matters: the child goes into the destination first, delete() runs while
                // its parent is still this folder, so the entry is removed here and the old path
                // is marked deleted, and only then is the parent switched.
                FSElement child = getChildren().get(childName);

                /* Add to the destination's list of children */
                destination.getChildren().put(childName, child);

                /*
                 * Physically delete from this folder's list (using the virtual
                 * FS' interface).
                 */
                child.delete();

                /* Set the new parent of the child */
                child.setParent(destination);
            }

            /* Physically add the operation to undo this operation */
            vfs.getUndoManager().addSubOperation(new MoveChildrenOperation(this, destination));
            isDoingMove = false;
        } finally {
            vfs.getUndoManager().stopCollecting();
        }
        
        // One event for the whole move, fired after the undo collection closes.
        vfs.getListenersManager().fireMovedChildren(this, destination);
    }

    boolean isDoingMove() {
        return isDoingMove;
    }

    /**
     * Recursively loads the children of this folder and of all its
     * sub-folders. This method should be used when a folder must be fully
     * loaded, for example when moving all {@link Folder}'s children to another
     * {@link Folder}.
     */
    void loadAllChildren() {
        // getChildren() loads each folder on the way, so the whole subtree, including archive
        // folders, is read before this returns.
        for(FSElement fse : getChildren().values())
            if(fse instanceof Folder)
                ((Folder) fse).loadAllChildren();
    }

    /**
     * Stores the given map itself, so folders given the same map share their children; RootManager
     * uses this to link overlapping roots.
     */
    void setChildren(Map<String, FSElement> currentChildren) {
        children = currentChildren;
    }

    /**
     * Returns a mapping(filename -> {@link FSElement}) of this folder's
     * children, loading them first if they aren't loaded yet.
     * 
     * @return a map containing the children of the folder
     */
    @NonNull
    Map<String, FSElement> getChildren() {
        // Loaded once; later calls never re-read the disk, even if it changes.
        if(children == null) {
            loadChildren(this.getRealFSPath());
        }

        return children;
    }

    /**
     * Initializes the children of this element and returns a reference to the
     * new collection. Meant for use in inner methods such as undo operations.
     * 
     * @return the new children of the element
     */
    public @NonNull
    Map<String, FSElement> innerInitChildren() {
        // Creates an empty map without reading the disk, so a folder initialized here never loads
        // its disk contents later.
        if(children == null)
            children = new HashMap<String, FSElement>();

        return children;
    }

    /**
     * Loads the children of this folder. Gets the names of this folder's
     * children and maps these names to referenced objects of {@link FSElement}.
     * <p>
     * The children are only read from disk if the folder exists and its path
     * has not been deleted in the VFS.
     */
    private void loadChildren(File folderPath) {
        // Assigned before loadFromFS because the innerPut methods write into this field. A missing
        // or deleted path leaves an empty non-null map, so loading is not retried.
        children = new HashMap<String, FSElement>();
        if(folderPath.exists() &&
           !vfs.getDeletedPathsTable().isPathDeleted(folderPath))
            loadFromFS(folderPath);
    }

    /**
     * Loads the children of this folder from the file system.
     * 
     * @param folderPath
     *            a reference to the real path of this folder
     */
    protected void loadFromFS(File folderPath) {
        File[] sources = folderPath.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read; the folder
        // then stays empty.
        if(sources == null) {
            return;
        }

        for(File src : sources) {
            String srcName = src.getName();

            // Entries whose names fail isChildNameValid, such as one starting with a space, are
            // never shown.
            if(!isChildNameValid(srcName)) {
                continue;
            }

            // Directories are tested before archives, so a directory always stays a folder;
            // archives are tested before isFile, so they become ArchiveFolders. Entries that are
            // none of these are skipped.
            if(src.isDirectory()) {
                innerPutFolder(srcName);
            } else if(isArchive(src)) {
                innerPutArchiveFolder(srcName);
            } else if(src.isFile()) {
                innerPutFile(srcName);
            }
        }
    }

    /**
     * Puts a file into this folder's children.
     * 
     * @param name
     *            the name of the file
     */
    public void innerPutFile(String name) {
        // No validation, undo record or event; children must already be initialized, as during
        // loading.
        children.put(name, new VfsFile(name, this, vfs));
    }

    /**
     * Puts an archive into this folder's children and returns a reference to
     * the new entry.
     * 
     * @param name
     *            the name of the archive
     * @return a reference to the newly added archive
     */
    public ArchiveFolder innerPutArchiveFolder(String name) {
        ArchiveFolder archive = new ArchiveFolder(name, this, vfs);
        children.put(name, archive);
        return archive;
    }

    /**
     * Puts a folder into this folder's children.
     * 
     * @param name
     *            the name of the folder
     */
    public void innerPutFolder(String name) {
        children.put(name, new Folder(name, this, vfs));
    }

    /**
     * Returns <tt>true</tt> if the argument is an archive and is supported.
     * 
     * @param f
     *            the argument to check
     * @return <tt>true</tt> if the argument is an archive, otherwise
     *         <tt>false</tt>
     */
    private boolean isArchive(File f) {
        return Decompressor.isDecompressorAvailable(f);
    }
}
