package com.bridalia.vant.core.buildfile;

import com.bridalia.vant.core.VirtualAnt;
import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.core.buildfile.comments.CommentParser;
import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.exceptions.ErrorReadingFileException;
import com.bridalia.vant.core.listeners.FileReaderListener;
import com.bridalia.vant.origant.ant.Project;
import com.bridalia.vant.origant.ant.ProjectHelper;
import com.bridalia.vant.origant.ant.helper.AntXMLContext;
import com.bridalia.vant.origant.ant.original.util.FileUtils;

import edu.umd.cs.findbugs.annotations.DefaultAnnotationForParameters;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Class for handling 'import' tag tasks.
 */
@DefaultAnnotationForParameters(NonNull.class)
public class ImportFileManager implements FileReaderListener {

    private final BuildFileManager buildFileManager;
    private final VirtualAnt virtualAnt;
    /**
     * The files whose imports are being read, outermost first. A file that imports one of them, or
     * itself, does not read it again, as Ant skips a file it has imported already.
     */
    private final List<File> importChain = new ArrayList<File>();

    public ImportFileManager(VirtualAnt virtualAnt, BuildFileManager buildFileManager) {
        this.buildFileManager = buildFileManager;
        this.virtualAnt = virtualAnt;
    }

    public void updateImportsOfMainFile() {
        updateImports(this.buildFileManager.getMainBuildFile(), this.virtualAnt.getProject());
    }

    /**
     * Files no longer listed and files changed on disk are dropped first. The snapshot taken
     * afterwards lets the import loop read both missing and changed files again.
     */
    void updateImports(BuildFile buildFile, Project project) {
        // get imported files currently specified in given file (just one file, which is either the main build file, or a file imported by another)
        List<File> imported = getCurrentImports(buildFile);

        // remove build files if they aren't imported anymore
        for (BuildFile other : buildFile.getImportedFiles()) {
            if (!imported.contains(other.getFile())) { buildFile.removeImportedFile(other); }
        }

        // remove build files that changed on disk since they were read
        for (BuildFile other : buildFile.getImportedFiles()) {
            if (other.shouldUpdate()) { buildFile.removeImportedFile(other); }
        }

        // import file, if it wasn't marked as imported, in this file
        BuildFile[] importedFiles = buildFile.getImportedFiles();
        next:
        for (File file : imported) {
            // Skips files already imported, matched by path equality.
            for (BuildFile importedFile : importedFiles) { if (importedFile.getFile().equals(file)) { continue next; } }
            importFile(buildFile, file, project);
        }
    }


    /**
     * Only import tasks in the implicit target count. The name is matched case-insensitively, and
     * tasks with a missing or empty file attribute are ignored.
     */
    @NonNull private List<File> getCurrentImports(BuildFile buildFile) {
        List<File> imported = new ArrayList<File>();
        final VirtualTarget target = buildFile.getImplicitTarget();
        if (null != target) {
            for (TaskDefinition task : target.getTasks()) {
                if (task.getName().equalsIgnoreCase("import")) {
                    final File file = handleImportTask(buildFile.getFile(), task);
                    if (null != file) { imported.add(file); }
                }
            }
        }
        return imported;
    }

    private static File handleImportTask(File file, TaskDefinition task) {
        final String fileName = task.getAttributeValue("file");
        if (fileName != null && fileName.length() > 0) {
            File parentFile = file.getParentFile();
            // Relative paths resolve against the importing file's directory: "common.xml" in
            // /p/build.xml gives /p/common.xml.
            return FileUtils.getFileUtils().resolveFile(parentFile, fileName);
        } else return null;
    }

    private void importFile(BuildFile importedIn, File file, Project project) {
        if (file.equals(importedIn.getFile()) || importChain.contains(file)) { return; }
        importChain.add(importedIn.getFile());
        // The new object is made current so targets parsed from the file attach to it. The finally
        // block restores the importing file.
        BuildFile importedBuildFile = new BuildFile(virtualAnt.getTargetManager(), file);
        buildFileManager.setCurrentBuildFile(importedBuildFile);
        try {
            readImportedBuildFile(importedIn, file, project);
            // Read after parsing so the context describes the imported file. The file is parsed
            // into the importing file's project.
            final AntXMLContext context = (AntXMLContext)project.getReference("ant.parsing.context");
            importedBuildFile.getXmlInfo().useAntXmlContext(context);
            onDoneReadingImportedBuildFile(importedIn, importedBuildFile, context.getCurrentProjectName());
            // Recursing handles imports nested inside the imported file.
            updateImports(importedBuildFile, project);
        } catch (ErrorReadingFileException e) {
            // On a read error the file is never added to importedIn, and nothing is reported.
            return;
        } finally {
            importChain.remove(importedIn.getFile());
            buildFileManager.setCurrentBuildFile(importedIn);
        }
    }

    private void readImportedBuildFile(BuildFile importedIn, File file, Project project) throws ErrorReadingFileException {
        ProjectHelper helper = (ProjectHelper) project.getReference("ant.projectHelper");
        assert helper != null;
        try {
            helper.parse(project, file, file);
            // Comments come from a second pass over the file, as BuildFileReader reads them; the
            // file being read is the current one.
            buildFileManager.getCurrentBuildFile().setComments(CommentParser.getComments(new FileInputStream(file)));
        } catch (Exception e) { throw new ErrorReadingFileException(e.getMessage()); }
    }

    private void onDoneReadingImportedBuildFile(BuildFile importedIn, BuildFile imported, String projectName) {
        // Must come before addImportedFile, which asserts the file is marked imported.
        imported.setImported(projectName);
        importedIn.addImportedFile(imported);
    }

    public void onBuildFileRead(BuildFile buildFile, Project project) {
        updateImports(buildFile, project);
    }
}
