/*
 * Maps each File to one BuildFile, creating entries on demand, and tracks the current one, which
 * is the file a read is in progress for. The constructor registers the main file and makes it
 * current. readInBuildFile reads a file that is new or has changed on disk, makes it current
 * during the read and restores the previous file afterward. If the read fails, it drops that
 * file's entry.
 */
package com.bridalia.vant.core.buildfile;

import com.bridalia.vant.core.TargetManager;
import com.bridalia.vant.core.VirtualAnt;
import com.bridalia.vant.core.exceptions.ErrorReadingFileException;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.CheckReturnValue;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForParameters;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Manager for the build file or files (We need to manager multiple files because of import tasks).
 */
@DefaultAnnotationForParameters(NonNull.class)
public class BuildFileManager {

    /**
     * Keyed by File, whose equals compares path names, so two spellings of one path make separate
     * entries.
     */
    private final Map<File, BuildFile> buildFileMap = new HashMap<File, BuildFile>();
    private final File mainFile;
    private final TargetManager targetManager;
    private BuildFile currentBuildFile;
    private final BuildFileReader fileReader;

    public BuildFile getCurrentBuildFile() {
        assert this.currentBuildFile != null;
        return currentBuildFile;
    }

    public VirtualAnt getAnt() {
        return this.fileReader.getVirtualAnt();
    }

    public void setCurrentBuildFile(BuildFile currentBuildFile) {
        this.currentBuildFile = currentBuildFile;
    }

    /**
     * Fields are set before addBuildFile, which needs targetManager to build the main BuildFile.
     */
    public BuildFileManager(BuildFileReader fileReader, TargetManager targetManager, File mainFile) {
        this.mainFile = mainFile; this.targetManager = targetManager; this.fileReader = fileReader;
        this.addBuildFile(mainFile);
        this.setCurrentBuildFile(this.getMainBuildFile());
    }

    public boolean containsBuildFile(File file) {
        return this.buildFileMap.containsKey(file);
    }

    /**
     * Reads in any build file - including imported buildfiles.
     *
     * @param file The file to read in.
     *
     * @return The BuildFile object representing the file, or <code>null</code> if there was an error.
     */
    @CheckForNull @CheckReturnValue public BuildFile readInBuildFile(File file) {
        // Example: on the first call for a file there is no entry, so one is created, made
        // current, read, and the earlier current file is restored. A later call with an unchanged
        // stamp returns the cached object without reading.
        BuildFile buildFile = this.buildFileMap.get(file);
        if (null == buildFile || buildFile.shouldUpdate()) {
            // The stale entry must go first, since addBuildFile returns an existing entry; without
            // this the old object, with its old timestamp, would be read again.
            if (null != buildFile) { this.removeBuildFile(buildFile.getFile()); }
            buildFile = this.addBuildFile(file);
            final BuildFile lastBuildFile = this.getCurrentBuildFile();
            this.setCurrentBuildFile(buildFile);
            try {
                this.fileReader.readAntBuildFile(buildFile);
            } catch (ErrorReadingFileException e) {
                // The failed file is forgotten, so the next call tries it again, and the finally
                // block still restores the current file.
                this.removeBuildFile(file);
                return null;
            } finally {
                this.setCurrentBuildFile(lastBuildFile);
            }
        }

        return buildFile;
    }

    private void removeBuildFile(File file) {
        this.buildFileMap.remove(file);
    }

    /**
     * Returns an existing entry unchanged; nothing is read here.
     */
    public BuildFile addBuildFile(File file) {
        BuildFile buildFile;
        if ((buildFile = this.getBuildFile(file)) == null) { this.buildFileMap.put(file, buildFile = new BuildFile(targetManager, file)); }
        return buildFile;
    }

    public BuildFile getBuildFile(File file) {
        return this.buildFileMap.get(file);
    }

    @NonNull public BuildFile getMainBuildFile() {
        return this.getBuildFile(this.mainFile);
    }

    @NonNull public BuildFile[] getAllBuildFiles() {
        Collection<BuildFile> values = this.buildFileMap.values();
        return values.toArray(new BuildFile[values.size()]);
    }
}
