package com.bridalia.vant.core.vfs;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.commons.io.FileUtils;

/**
 * Maps a real path to its temp file; each source gets at most one temp file per cache instance,
 * reused on later calls.
 */
public class RealFileCache {
    /**
     * Mapping(fsPath -> tempPath)
     */
    private Map<File, File> realToTempMap = new HashMap<File, File>();

    /** A random number generator. */
    private static final Random rand = new Random(
            System.currentTimeMillis() + Runtime.getRuntime().freeMemory());

    /**
     * Creates a new empty temp file whose name is derived from the given
     * file's name:
     * <p>
     * "someName.someExtension" ---> "VantCache_someName_someExtension_RANDOM.tmp"
     * 
     * @param fileToCopy
     *            the file whose name is used
     * @return a {@link java.io.File} pointing to the new temp file
     * @throws java.io.IOException
     *             if an <tt>IOException</tt> occurs during the creation
     */
    private File createTempCopy(@NonNull File fileToCopy) throws IOException {
        // Dots become underscores, e.g. "notes.txt" gives "VantCache_notes_txt_<digits>.tmp". The
        // new file is empty; nothing is copied here.
        String fName = fileToCopy.getName().replace('.', '_');
        return createTempFile("VantCache_" + fName + "_", ".tmp", null);
    }

    /**
     * Checks if realFSPath is a temporary file and if not creates a temporary
     * file.
     * 
     * @param realFSPath
     *            the file asked
     * @return a file which represents a temp copy of <tt>realFSPath</tt>, or
     *         <tt>null</tt> if an I/O error occurred
     * @throws VirtualFileDoesNotExistException
     */
    public @CheckForNull
    File getTempFile(@NonNull File realFSPath) throws VirtualFileDoesNotExistException {
        // An IOException from the lookup becomes a null result; VirtualFileDoesNotExistException
        // still propagates.
        try {
            return getTempFileInner(realFSPath);
        } catch(IOException ignored) {
            return null;
        }
    }

    /**
     * Used internally by {@link #getTempFile(File)}. Compares the existence of
     * <tt>realFSPath</tt> in the virtual and in the real FS and creates a
     * temporary file if needed.
     * 
     * @param realFSPath
     *            the file asked
     * @return a file which represents a temp copy of <tt>realFSPath</tt>
     * @throws java.io.IOException
     *             an I/O exception occured during creation of a temp file
     * @throws com.bridalia.vant.core.vfs.VirtualFileDoesNotExistException
     *             if the file exists on disk but not in the virtual FS
     */
    private File getTempFileInner(File realFSPath) throws IOException,
            VirtualFileDoesNotExistException {
        // getCanonicalPath can throw IOException. The canonical path drives the virtual lookup,
        // while the disk check uses realFSPath as given.
        String canonPath = realFSPath.getCanonicalPath();
        com.bridalia.vant.core.vfs.emulate.File virtualFile = new com.bridalia.vant.core.vfs.emulate.File(canonPath);
        /* Does it exist as a virtual file? */
        boolean physicalFileExists = realFSPath.exists();
        boolean virtualFileExists = virtualFile.exists();

        // Four cases: in the VFS only, a temp file; in both, the real path; in neither, the real
        // path even though it does not exist; on disk only, an exception.
        if(virtualFileExists) { /* a vfp exists */
            // overwriteDestination is false here, so a new temp file stays empty, since there is
            // nothing on disk to copy.
            if(!physicalFileExists) {
                /*
                 * Return the temp file which points to the virtual FS.
                 */
                return createTemp(realFSPath, false);
            } else {
                /*
                 * Return the file in the real FS. This is the quick and easy
                 * case.
                 */
                return realFSPath;
            }
        } else {
            /* No vFS entry */
            if(!physicalFileExists) {
                return realFSPath;
            } else {
                throw new VirtualFileDoesNotExistException();
            }
        }
    }

    /**
     * Creates a temp file for source if there isn't one yet and returns a
     * reference to it.
     * 
     * @param source
     *            the source to be copied
     * @param overwriteDestination
     *            if to copy the contents of source into a newly created temp
     *            file
     * @return a reference to the copy
     * @throws java.io.IOException
     *             if a I/O error occurs during copying
     */
    private File createTemp(File source, boolean overwriteDestination) throws IOException {
        // Keyed by File, whose equals compares path strings, so two spellings of one path get
        // separate temp files.
        File realFSPathTemp = realToTempMap.get(source);
        if(realFSPathTemp == null) {
            realFSPathTemp = createTempCopy(source);

            // The map entry is added only after the optional copy succeeds; if copying throws, a
            // later call creates a fresh temp file.
            if(overwriteDestination)
                /*
                 * Overwrite destination with source.
                 */
                FileUtils.copyFile(source, realFSPathTemp);
            realToTempMap.put(source, realFSPathTemp);
        }

        return realFSPathTemp;
    }

    /**
     * Creates a new temporary file in the specified directory using the given
     * prefix and suffix to generate its name. If the <code>directory</code>
     * argument is <code>null</code> then the system temporary directory is
     * used.
     * <p>
     * The name of the temporary file is prefixRANDOMsuffix, where RANDOM is the
     * string representation of a non-negative integer generated by a
     * pseudorandom number generator. The file is deleted when the VM exits.
     * 
     * @param prefix
     *            the prefix of the temp file
     * @param suffix
     *            the temp file's extension
     * @param location
     *            the directory which is to host the new temp file. If null, is
     *            set to the system's temp directory
     * @return the path of the newly created temp file
     * @throws java.io.IOException
     *             if an error occurs when writing the file
     */
    private File createTempFile(@NonNull String prefix, @NonNull String suffix, @CheckForNull File location) throws IOException {
        File result = null;

        // A null location falls back to the java.io.tmpdir system property.
        String dir = (location == null) ? System.getProperty("java.io.tmpdir") : location.getPath();

        DecimalFormat df = new DecimalFormat("#####");

        // Locking the shared static generator serializes name generation across all cache
        // instances. Names are drawn until one does not exist on disk.
        synchronized(rand) {
            do {
                result = new File(dir, prefix + df.format(Math.abs(rand.nextInt())) + suffix);
            } while(result.exists());
        }

        result.createNewFile();

        // Temp files are removed only at normal JVM exit, not when a cache entry goes.
        result.deleteOnExit();

        return result;
    }
}
