package com.bridalia.vant.core;

import com.bridalia.vant.core.buildfile.BuildFile;
import com.bridalia.vant.core.buildfile.BuildFileReader;
import com.bridalia.vant.core.buildfile.ImportFileManager;
import com.bridalia.vant.core.buildfile.comments.BuildFileComments;
import com.bridalia.vant.core.buildfile.comments.CommentParser;
import com.bridalia.vant.core.exceptions.ErrorReadingFileException;
import com.bridalia.vant.core.listeners.FileReaderListener;
import com.bridalia.vant.core.vfs.Vfs;
import com.bridalia.vant.core.vfs.util.VfsUtils;
import com.bridalia.vant.origant.ant.BuildFileParseListener;
import com.bridalia.vant.origant.ant.Main;
import com.bridalia.vant.origant.ant.Project;
import com.bridalia.vant.origant.ant.ProjectHelper;
import com.bridalia.vant.origant.ant.Target;
import com.bridalia.vant.origant.ant.helper.AntXMLContext;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

/**
 * Class that represents the Ant build file being read/edited virtually in Vant.
 * Clients of this class should get target objects and edit them, so they can
 * later be written down to disk.
 */
public class VirtualAnt implements BuildFileParseListener, FileReaderListener {

    private Project project;

    /** Manager for target editing. */
    private final TargetManager targetManager;

    private final TargetPlayer playlist;

    private final File buildFile;

    private final ImportFileManager importFileManager;

    private final BuildFileReader fileReader;

    public VirtualAnt(File buildFile) {
        this.buildFile = buildFile;
        // The active Vfs must exist before initProject, because setBaseDir writes the base dir
        // into Core.getActiveVfs().
        Core.setActiveVfs(new Vfs());
        initProject();
        fileReader = new BuildFileReader(this);
        playlist = new TargetPlayer(this);
        // The project must already be built here, since the target manager is created with it.
        targetManager = new TargetManager(project, Core.getActiveVfs()
                .getUndoManager(), buildFile, fileReader);
        importFileManager = new ImportFileManager(this, targetManager
                .getBuildFileManager());
        // Both listeners are added only after importFileManager exists. This one is notified after
        // this object.
        fileReader.listenersList.addListener(this);
        fileReader.listenersList.addListener(importFileManager);
    }

    /**
     * Whenever a virtual file system is reset, the task undo manager must be
     * given the undo manager of the new file system.
     *
     * @param fs
     *            the virtual file system that was reset
     */
    public void onVfsReset(Vfs fs) {
        targetManager.getTaskUndoManager().setUndoManager(fs.getUndoManager());
    }

    private void initProject() {
        project = new Project();
        // Sets up a fresh project and registers this object as its parse listener, so targets
        // found while parsing reach targetAdded.
        project.setCoreLoader(null);
        project.init();
        project.setUserProperty("ant.version", Main.getAntVersion());
        project.addParseListener(this);
        // Set an initial base dir.
        setBaseDir(".");
    }

    /**
     * Resets the virtual file system and the project used for the Ant build
     * file.
     *
     * @param content
     *            the content of the build file
     * @throws ErrorReadingFileException
     *             if the content cannot be parsed
     */
    public void reset(@NonNull String content) throws ErrorReadingFileException {
        // Resetting while targets are playing is not allowed.
        assert (!getTargetPlayer().isPlayingSomething());

        // Remove data from other objects from previous build file.
        getTargetManager().reset();

        // Set a new project for the new content.
        project.removeParseListener(this);
        initProject();
        // The target manager must switch to the new project before parsing, because parsed targets
        // are added through it.
        getTargetManager().setProject(project);

        // When we read a build file, our parse listener will be notified.
        // Only parse in case there is anything in the buffer.
        if (containsSomething(content)) {
            try {
                // The content is parsed twice, once for targets and once for comments. Both passes
                // take its bytes in the encoding its XML declaration names.
                ProjectHelper.configureProject(project,
                        new ByteArrayInputStream(content.getBytes(BuildFile.encodingOf(content))), buildFile);
                getMainBuildFile().getXmlInfo().useAntXmlContext((AntXMLContext) project.getReference("ant.parsing.context"));

                // The comments are parsed after ProjectHelper has created the
                // targets, and stored in the main build file.
                BuildFileComments comments = CommentParser
                        .getComments(new ByteArrayInputStream(content.getBytes(BuildFile.encodingOf(content))));
                targetManager.getBuildFileManager().getMainBuildFile()
                        .setComments(comments);
            } catch (Exception e) {
                // Any parse failure is rethrown with only its message; the cause is dropped.
                throw new ErrorReadingFileException(e.getMessage());
            }
            // Adopts the base dir named in the parsed project. It is ignored if that directory
            // does not exist.
            setBaseDir(project.getBaseDirName());
        } else {

            // The empty project has no project helper, so a reference to the
            // real ProjectHelper is added for imports to work.
            project.addReference("ant.projectHelper",
                    ProjectHelper.getProjectHelper());
        }

        importFileManager.updateImportsOfMainFile();
    }

    /**
     * Returns false for null, for empty text and for text made only of spaces, tabs, CR and LF.
     * Other whitespace counts as content.
     */
    public static boolean containsSomething(@CheckForNull String content) {
        if (content != null) {
            for (int i = 0; i < content.length(); i++) {
                char c = content.charAt(i);
                if (!(c == ' ' || c == '\n' || c == '\r' || c == '\t'))
                    return true;
            }
        }
        return false;
    }

    public void setBaseDir(@NonNull String basedir) {
        // An invalid directory leaves the current base dir in place. A valid one updates the Vfs
        // and the project together.
        File fBasedir = createBasedir(basedir);
        if (fBasedir != null) {
            Core.getActiveVfs().setBaseDir(fBasedir);
            project.setBaseDir(fBasedir);
            project.setBaseDirName(basedir);

        }
    }

    public com.bridalia.vant.core.vfs.emulate.File getBaseDir() {
        return com.bridalia.vant.core.vfs.emulate.File.fromIOFile(project.getBaseDir());
    }

    public void readBuildFile() throws ErrorReadingFileException {
        fileReader.readMainBuildFile(getMainBuildFile());
    }

    public BuildFile getMainBuildFile() {
        return targetManager.getBuildFileManager().getMainBuildFile();
    }

    public boolean validBasedir(String basedir) {
        return basedir != null && createBasedir(basedir) != null;
    }

    public File createBasedir(String basedir) {
        // Relative paths are resolved against the build file's directory, for example "lib" next
        // to "/p/build.xml" becomes "/p/lib". With no parent directory, java.io.File resolves
        // against the working directory.
        File fBasedir;
        if (VfsUtils.isAbsolutePath(basedir))
            fBasedir = new File(basedir);
        else {
            fBasedir = new File(getBuildfileDir(), basedir);
        }
        File canonicalDir;
        try {
            // Canonicalising removes "." and ".." segments, so the stored base dir is always
            // canonical.
            canonicalDir = new File(fBasedir.getCanonicalPath());
        } catch (IOException ex) {
            return null;
        }
        // Returns null unless the path is an existing directory.
        if (canonicalDir.exists() && canonicalDir.isDirectory())
            return canonicalDir;
        else
            return null;
    }

    private File getBuildfileDir() {
        return buildFile.getParentFile();
    }

    public TargetManager getTargetManager() {
        return targetManager;
    }

    public TargetPlayer getTargetPlayer() {
        return playlist;
    }

    public Project getProject() {
        return project;
    }

    public void targetAdded(File file, Target target) {
        targetManager.addTarget(file, target);
    }

    public File getBuildFile() {
        return buildFile;
    }

    public ImportFileManager getImportFileManager() {
        return importFileManager;
    }

    @Override
    public void onBuildFileRead(BuildFile readFile, Project project) {
        // Only the main build file updates the base dir. Imported files are ignored, and the base
        // dir name comes from this object's project, not the parameter.
        if (readFile.getFile().equals(buildFile)) {
            setBaseDir(this.project.getBaseDirName());
        }
    }
}
