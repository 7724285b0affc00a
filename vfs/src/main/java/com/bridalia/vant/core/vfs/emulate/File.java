/*
 * File-like path object whose checks and changes act on the active Vfs rather than on the disk.
 * Construction resolves the given path once: an absolute path is used as it stands and a relative
 * one is resolved against the Vfs base dir. The caller's form, the absolute form and the canonical
 * form are each cached. Queries such as exists and list look up the FSElement at the canonical
 * path. Mutations such as createNewFile, mkdir, mkdirs, delete and renameTo go through Folder
 * operations in the Vfs. Ordering, equality and hashing all use the canonical path.
 */
package com.bridalia.vant.core.vfs.emulate;

import com.bridalia.vant.core.Core;
import com.bridalia.vant.core.vfs.ArchiveFolder;
import com.bridalia.vant.core.vfs.FSElement;
import com.bridalia.vant.core.vfs.Folder;
import com.bridalia.vant.core.vfs.RootFolder;
import com.bridalia.vant.core.vfs.Vfs;
import com.bridalia.vant.core.vfs.VfsFile;
import com.bridalia.vant.core.vfs.exceptions.IllegalChildNameException;
import com.bridalia.vant.core.vfs.util.UriUtils;
import com.bridalia.vant.core.vfs.util.VfsUtils;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class File implements Comparable<File>
{
    /**
     * Platform separators are copied from java.io.File, so code written against java.io.File sees
     * the same values.
     */
    public static final char separatorChar = java.io.File.separatorChar;

    public static final String separator = java.io.File.separator;

    public static final char pathSeparatorChar = java.io.File.pathSeparatorChar;

    public static final String pathSeparator = java.io.File.pathSeparator;

    /**
     * The path as the caller gave it, still relative if the input was, normalized by java.io.File;
     * getPath and toString return it.
     */
    @CheckForNull
    private String originalPath;

    /**
     * For relative input, this is resolved against the Vfs base dir that was active at
     * construction.
     */
    @CheckForNull
    private String absolutePath;

    /**
     * Stays null if resolution threw during construction; getCanonicalPath then throws an
     * IOException and lookups find no element.
     */
    @CheckForNull
    private String canonicalPath;
    /**
     * Ends up pointing at the canonical path, so getParent and getName reflect the resolved
     * location.
     */
    private java.io.File ioFile;
    private boolean absolute;

    public File(@CheckForNull String originalPath) {
        init(originalPath);
    }

    /**
     * Example with base dir /data: "a/../b" gives originalPath "a/../b", absolutePath
     * "/data/a/../b" and canonicalPath "/data/b".
     */
    private void initPaths(@NonNull String initialPath) throws IOException {
        java.io.File delegateFile;

        if(VfsUtils.isAbsolutePath(initialPath)) {
            ioFile = new java.io.File(initialPath);

            delegateFile = ioFile;
            absolute = true;
        } else {
            // The real location is resolved against the base dir, while a separate unresolved file
            // keeps the caller's relative form for getPath.
            ioFile = new java.io.File(getVfs().getBaseDir(), initialPath);
            delegateFile = new java.io.File(initialPath);
            absolute = false;
        }

        originalPath = delegateFile.getPath();
        absolutePath = ioFile.getAbsolutePath();
        canonicalPath = ioFile.getCanonicalPath();

        // Re-pointing at the canonical path means getName on "x/y/.." yields "x" rather than "..".
        ioFile = new java.io.File(canonicalPath);
    }

    /**
     * Null is rejected as in java.io.File. An IOException during resolution is caught here and
     * ends resolution early, leaving the fields not yet set null.
     */
    private void init(@CheckForNull String path) {
        if(path == null)
            throw new NullPointerException();

        try {
            initPaths(path);
        } catch (IOException e) {
        }
    }

    public File(String parent, String child) {
        init(parent, child);
    }

    /**
     * Joins the parts with exactly one separator. For example, parent "dir" and child "/x" become
     * "dir" plus separator plus "x", while parent "/" is used as it stands. A null or empty parent
     * makes the child stand alone.
     */
    private void init(@CheckForNull String parent, String child) {
        if(parent == null || parent.length() == 0)
            init(child);
        else {
            if(parent.length() > 1 && !(parent.endsWith("/") || parent.endsWith("\\")))
                parent += separator;

            if(parent.length() == 1 && !(parent.equals("/") || parent.equals("\\")))
                parent += separator;

            if(child.startsWith("/") || child.startsWith("\\"))
                child = child.substring(1);

            init(parent + child);
        }
    }

    /**
     * A null parent File behaves like the single-argument constructor given only the child.
     */
    public File(File parent, String child) {
        if(parent == null) init(child);
        else init(parent.getPath(), child);
    }

    public File(URI uri) {
        init(UriUtils.fromURI(uri));
    }

    /**
     * Parent of the canonical path; null at a root such as "/".
     */
    @CheckForNull
    public String getParent() {
        return ioFile.getParent();
    }

    @CheckForNull
    public File getParentFile() {
        String parent = getParent();

        if(parent != null)
            return new File(parent);
        return null;
    }

    /**
     * Looks the path up in the Vfs that is active at call time.
     */
    @CheckForNull
    private FSElement getFSElement(String path) {
        return getVfs().getPath(path);
    }

    /**
     * Wraps each platform root in a Vfs-backed File; returns null only if java.io.File.listRoots
     * did.
     */
    @CheckForNull
    public static File[] listRoots() {
        java.io.File[] roots = java.io.File.listRoots();
        if (roots != null) {
            File[] files = new File[roots.length];

            for (int i = 0; i < roots.length; i++) {
                files[i] = new File(roots[i].getPath());
            }

            return files;
        }
        return null;
    }

    public String getPath() {
        return originalPath;
    }

    public boolean isAbsolute() {
        return absolute;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public File getAbsoluteFile()
    {
        return new File(getAbsolutePath());
    }


    /**
     * A bare drive such as "C:" gets a trailing separator, giving "C:\", so that it names the
     * drive root.
     */
    public String getCanonicalPath() throws IOException
    {
        if(canonicalPath == null)
            throw new IOException("Error creating Canonical Path");

        if(canonicalPath.length() == 2 && Character.isLetter(canonicalPath.charAt(0)) && canonicalPath.charAt(1) == ':')
            return canonicalPath + separator;

        return canonicalPath;
    }


    public File getCanonicalFile() throws IOException
    {
        return new File(getCanonicalPath());
    }


    public URL toURL() throws MalformedURLException
    {
        return toURI().toURL();
    }


    public URI toURI()
    {
        return UriUtils.toURI(getCanonicalPathSafe());
    }


    public boolean canRead()
    {
        return true;
    }


    public boolean canWrite()
    {
        return true;
    }


    /**
     * True only when the Vfs holds an element at the canonical path and that element's stillExists
     * confirms it.
     */
    public boolean exists()
    {
        FSElement element = getPathElement();

        return element != null && element.stillExists();
    }


    /**
     * An ArchiveFolder is excluded here even though it passes the Folder test; isFile and
     * isArchive report it instead.
     */
    public boolean isDirectory()
    {
        FSElement element = getPathElement();

        return element != null && element.stillExists() && element instanceof Folder && !(element instanceof ArchiveFolder);
    }

    public boolean isArchive() {
        FSElement element = getPathElement();

        return element != null && element.stillExists() && element instanceof ArchiveFolder;
    }

    /**
     * An ArchiveFolder counts as a file here, so it is reported by both isFile and isArchive but
     * never by isDirectory.
     */
    public boolean isFile()
    {
        FSElement element = getPathElement();

        return element != null && element.stillExists() && (element instanceof VfsFile || element instanceof ArchiveFolder);
    }


    public boolean isHidden()
    {
        return false;
    }


    public long lastModified()
    {
        return 0;
    }


    public long length()
    {
        return 0;
    }

    /**
     * Vfs element at the canonical parent path, or null at a root or when the Vfs has no such
     * element.
     */
    @CheckForNull
    private FSElement getParentOfPath() {
        String parent = getParent();

        if(parent != null)
            return getFSElement(parent);

        return null;
    }

    /**
     * Returns null when the canonical path is unknown or when the Vfs has no element there.
     */
    @CheckForNull
    private FSElement getPathElement() {
        try {
            return getFSElement(getCanonicalPath());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns true as soon as the element's delete has been called; a missing path or one that no
     * longer stillExists gives false.
     */
    public boolean delete()
    {
        FSElement element = getPathElement();

        if(element != null && element.stillExists()) {
            element.delete();

            return true;
        }
        return false;
    }


    public void deleteOnExit()
    {
    }


    /**
     * Names come straight from the Vfs folder; a path that is not a Folder, or has no element,
     * gives null.
     */
    @CheckForNull
    public String[] list()
    {
        FSElement element = getPathElement();

        if(element instanceof Folder)
            return ((Folder) element).list();

        return null;
    }

    /**
     * The filter receives this File as the directory, together with each name; a null filter
     * returns the full list unchanged.
     */
    @CheckForNull
    public String[] list(@CheckForNull FilenameFilter filter)
    {
        String[] list = list();

        if(list != null && filter != null) {
            List<String> newList = new ArrayList<String>();

            for(String s : list)
                if(filter.accept(this, s))
                    newList.add(s);

            return newList.toArray(new String[newList.size()]);
        }

        return list;
    }

    /**
     * Each entry is built from the child's real file-system path, so results are absolute; a
     * listed name with no child leaves a null slot at that index.
     */
    @CheckForNull
    public File[] listFiles()
    {
        FSElement element = getPathElement();

        if(element instanceof Folder) {
            Folder folder = (Folder) element;

            String[] list = folder.list();
            File[] files = new File[list.length];

            for(int i = 0; i < list.length; i++) {
                FSElement child = folder.getChild(list[i]);

                if(child != null)
                    files[i] = new File(child.getRealFSPath().getPath());
            }

            return files;
        }

        return null;
    }

    /**
     * Unlike the name-based list, the filter's first argument is each child File itself, paired
     * with that child's own name.
     */
    @CheckForNull
    public File[] listFiles(@CheckForNull FilenameFilter filter)
    {
        File[] list = listFiles();

        if(list != null && filter != null) {
            List<File> newList = new ArrayList<File>();

            for(File f : list)
                if(filter.accept(f, f.getName()))
                    newList.add(f);

            return newList.toArray(new File[newList.size()]);
        }

        return list;
    }


    public File[] listFiles(@CheckForNull FileFilter filter)
    {
        File[] list = listFiles();

        if(list != null && filter != null) {
            List<File> newList = new ArrayList<File>();

            for(File f : list)
                if(filter.accept(f))
                    newList.add(f);

            return newList.toArray(new File[newList.size()]);
        }

        return list;
    }

    /**
     * Returns false when something already exists at the path. Otherwise the parent must be an
     * existing Vfs Folder or an IOException is thrown, and a name the folder rejects is rethrown
     * as an IOException with the same message.
     */
    public boolean createNewFile() throws IOException
    {
        FSElement element = getPathElement();

        if(element == null || !element.stillExists()) {
            FSElement parent = getParentOfPath();

            if(parent instanceof Folder) {
                Folder folder = (Folder) parent;

                try {
                    folder.addFile(getName());

                    return true;
                } catch (IllegalChildNameException e) {
                    throw new IOException(e.getMessage());
                }
            } else
                throw new IOException("A file can only be created inside an existing folder.");
        } else
            return false;
    }

    /**
     * Creates an archive folder at this path by the same route that mkdir uses, with the archive
     * flag set.
     */
    public boolean createNewArchiveFile() {
        return createFolder(true);
    }

    public boolean mkdir()
    {
        return createFolder(false);
    }

    /**
     * Returns false if any element is already recorded at the path, even one whose stillExists is
     * false, if the parent is not a Folder, or if the folder rejects the name. The flag passed to
     * addFolder selects an archive folder.
     */
    private boolean createFolder(boolean archiveCreationNeeded) {
        FSElement element = getPathElement();

        if(element == null) {
            FSElement parent = getParentOfPath();

            if(parent instanceof Folder) {
                Folder folder = (Folder) parent;

                try {
                    folder.addFolder(getName(), archiveCreationNeeded);

                    return true;
                } catch (IllegalChildNameException e) {
                }
            }
        }

        return false;
    }

    /**
     * Walks down from the Vfs root that covers the canonical path, creating each missing segment
     * in turn. For example, under root /data with only /data/a present, /data/a/b reuses a and
     * adds b. An existing non-folder segment or a rejected name stops the walk with false, and
     * folders created before that point remain.
     */
    public boolean mkdirs()
    {
        // Returns false when the path already has an element or when no root covers it.
        if(getPathElement() == null) {
            Vfs vfs = Core.getActiveVfs();

            RootFolder root = vfs.getRootManager().getRootForPath(new java.io.File(getCanonicalPathSafe()));

            if(root != null) {
                // Strips the root's real path prefix, so "/data/a/b" under root "/data" leaves
                // "/a/b", which VfsUtils.tokenizePath then splits into segments.
                String path = getCanonicalPathSafe().substring(root.getRealFSPath().getPath().length());

                List<String> splitPath = VfsUtils.tokenizePath(path);

                Folder currentFolder = root;

                for(String segment : splitPath) {
                    // If addFolder returned null, the next segment ends the walk with false.
                    if(currentFolder == null)
                        return false;

                    FSElement existingChild = currentFolder.getChild(segment);

                    if(existingChild == null) {
                        try {
                            currentFolder = currentFolder.addFolder(segment, false);
                        } catch (IllegalChildNameException e) {
                            return false;
                        }

                    } else if(existingChild instanceof Folder) {
                        currentFolder = (Folder) existingChild;
                    } else
                        return false;
                }

                return true;
            }
        }

        return false;
    }


    /**
     * Refuses with false when dest exists, when this File does not, when both are equal, when this
     * is a drive or filesystem root, or when dest's parent is missing. A plain file is re-added
     * under dest's name in dest's parent. A folder or archive gets a new folder of the same kind,
     * and the children are moved into it. The source is then deleted.
     */
    public boolean renameTo(@NonNull File dest)
    {
        if(dest == null)
            throw new NullPointerException();

        if(dest.exists() || !exists() || equals(dest))
            return false;

        String canonicalPath = getCanonicalPathSafe();

        if(isDriveLetter(canonicalPath) || "/".equals(canonicalPath) || "\\".equals(canonicalPath))
            return false;

        File destParent = dest.getParentFile();

        if(destParent == null || !destParent.exists())
            return false;

        // destParent was built from a canonical parent path, so its getPath is already canonical
        // for this lookup.
        FSElement parent = getFSElement(destParent.getPath());

        if(parent == null)
            return false;

        if(parent instanceof Folder) {
            Folder parentFolder = (Folder) parent;

            try {
                if(isFile() && !isArchive())
                    parentFolder.addFile(dest.getName());
                else {
                    boolean archiveCreationNeeded = false;

                    if(isArchive())
                        archiveCreationNeeded = true;

                    Folder destFolder = parentFolder.addFolder(dest.getName(), archiveCreationNeeded);
                    assert getPathElement() != null;
                    ((Folder)getPathElement()).moveChildren(destFolder);
                }
            } catch (IllegalChildNameException e) {
                return false;
            }

            // The source is deleted only after the new entry exists; a rejected name returns false
            // earlier and leaves the source in place.
            delete();

            return true;
        }

        return false;
    }


    public boolean setLastModified(long time)
    {
        return false;
    }


    public boolean setReadOnly()
    {
        return false;
    }


    /**
     * Compares canonical path strings; gives -1 when either canonical path is unavailable.
     */
    public int compareTo(File pathname)
    {
        int ret;
        try {
            ret = getCanonicalPath().compareTo(pathname.getCanonicalPath());
        } catch (IOException e) {
            ret = -1;
        }
        return ret;
    }


    /**
     * Equal when both are this class and share a canonical path, so "a/../b" and "b" match under
     * the same base dir.
     */
    public boolean equals(Object obj)
    {
        if(this == obj) return true;
        if(obj == null) return false;

        if(getClass() != obj.getClass()) return false;

        return compareTo((File) obj) == 0;
    }

    /**
     * Hashes the same canonical path that equals compares, so equal files get equal hashes.
     */
    public int hashCode()
    {
        String hashParam;
        try {
            hashParam = getCanonicalPath();
        } catch (IOException e) {
            hashParam = "";
        }
        return 31 * hashParam.hashCode();
    }


    @NonNull
    public String toString()
    {
        return getPath();
    }

    /**
     * Last segment of the canonical path, not of the path as typed.
     */
    @NonNull
    public String getName()
    {
        return ioFile.getName();
    }

    /**
     * Matches "C:" or a letter and colon followed by the platform separator, such as "C:\" where
     * the separator is a backslash.
     */
    private boolean isDriveLetter(@CheckForNull String path) {
        if(path != null) {
            if(path.length() == 2 && Character.isLetter(path.charAt(0)) && path.charAt(1) == ':')
                return true;

            if(path.length() == 3 && Character.isLetter(path.charAt(0)) && path.charAt(1) == ':' && path.charAt(2) == separatorChar)
                return true;
        }

        return false;
    }

    public static boolean isFileNameValid(String filename) {
        return Folder.isChildNameValid(filename);
    }

    /**
     * Disk file at the canonical path, independent of the Vfs element.
     */
    public java.io.File toIOFile()
    {
        return new java.io.File(getCanonicalPathSafe());
    }

    /**
     * Turns the IOException from getCanonicalPath into the empty string, so callers such as toURI
     * and mkdirs need no try block.
     */
    private String getCanonicalPathSafe() {
        String safePath;
        try {
            safePath = getCanonicalPath();
        } catch (IOException e) {
            safePath = "";
        }
        return safePath;
    }

    /**
     * Canonicalizes through java.io.File first; on failure, prints the stack trace and returns
     * null.
     */
    public static File fromIOFile(java.io.File file) {
        try {
            return new File(file.getCanonicalPath());
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Fetched on each call, so lookups follow whichever Vfs is active at that moment.
     */
    @NonNull
    private Vfs getVfs() {
        return Core.getActiveVfs();
    }
}
