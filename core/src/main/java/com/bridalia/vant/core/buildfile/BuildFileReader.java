/*
 * Parses a build file with Ant's project helper into an Ant Project, attaches the file's comments
 * from a second pass over it, and copies the project element's attributes from the parsing
 * context. Registered listeners are told afterward. The main file goes into VirtualAnt's own
 * project, while readAntBuildFile uses a fresh Project that reports parse events to VirtualAnt. A
 * file holding only whitespace is skipped, with no parse and no listeners.
 */
package com.bridalia.vant.core.buildfile;

import com.bridalia.vant.core.ListenersList;
import com.bridalia.vant.core.VirtualAnt;
import com.bridalia.vant.core.buildfile.comments.CommentParser;
import com.bridalia.vant.core.exceptions.ErrorReadingFileException;
import com.bridalia.vant.core.listeners.FileReaderListener;
import com.bridalia.vant.origant.ant.Project;
import com.bridalia.vant.origant.ant.ProjectHelper;
import com.bridalia.vant.origant.ant.helper.AntXMLContext;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.io.FileUtils;

/**
 * Class to read build files (note any build file, even the imported ones are read by this class).
 */
public class BuildFileReader {

    private final VirtualAnt virtualAnt;
    public final ListenersList<FileReaderListener> listenersList = new ListenersList<FileReaderListener>();

    public BuildFileReader(VirtualAnt virtualAnt) {
        this.virtualAnt = virtualAnt;
    }

    VirtualAnt getVirtualAnt() {
        return virtualAnt;
    }

    public void readMainBuildFile(BuildFile buildFile) throws ErrorReadingFileException {
        readBuildFile(buildFile, this.virtualAnt.getProject());
    }

    public void readAntBuildFile(BuildFile buildFile) throws ErrorReadingFileException {
        final Project project = new Project();
        project.addParseListener(this.virtualAnt);
        readBuildFile(buildFile, project);
    }

    private void readBuildFile(BuildFile buildFile, Project project) throws ErrorReadingFileException {
        final File file = buildFile.getFile();
        assert file.exists();
        try {
            // A null charset makes commons-io read with the platform default encoding.
            if (!containsSomething(FileUtils.readFileToString(file, null))) return;
            final ProjectHelper helper = ProjectHelper.getProjectHelper();
            // The helper is stored under this key so later import reads can fetch it from the same
            // project.
            project.addReference("ant.projectHelper", helper);
            helper.parse(project, file, file);
            buildFile.setComments(CommentParser.getComments(new FileInputStream(buildFile.getFile())));
        } catch (Exception e) { throw new ErrorReadingFileException(e.getMessage()); }
        // Runs only after a successful parse, reading the context that the parse left under
        // "ant.parsing.context".
        setXmlContextInBuildFile(buildFile, project);
        fireListeners(buildFile, project);
    }

    private static void setXmlContextInBuildFile(BuildFile buildFile, Project project) {
        AntXMLContext context = (AntXMLContext)project.getReference("ant.parsing.context");
        buildFile.getXmlInfo().useAntXmlContext(context);
    }

    private void fireListeners(BuildFile buildFile, Project project) {
        for (FileReaderListener readerListener : this.listenersList.getList()) { readerListener.onBuildFileRead(buildFile, project); }
    }

    /**
     * Only space, newline, carriage return and tab count as blank: "\n\t " gives false, "<a/>"
     * gives true, and null gives false.
     */
    private static boolean containsSomething(@CheckForNull String string) {
        if (string != null) {
            for (int i = 0; i < string.length(); i++) {
                char c = string.charAt(i);
                if (c != ' ' && c != '\n' && c != '\r' && c != '\t') { return true; }
            }
        }

        return false;
    }
}
