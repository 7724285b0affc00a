/*
 * Holds the targets one Ant build file defines, keyed by name in sorted order, and the build files
 * it imports, forming a tree that lookups and listings walk depth first. When a target is added
 * under a name an imported file already uses, the imported target is renamed with that file's
 * project name as a prefix. Such a rename can cascade further down the tree, and each one is
 * announced to the target manager's listeners. generateXml rebuilds the file's text from the
 * stored project attributes, its own targets and the parsed comments, and save writes that text
 * back in the encoding its declaration names.
 */
package com.bridalia.vant.core.buildfile;

import com.bridalia.vant.core.TargetManager;
import com.bridalia.vant.core.VantXMLOutputter;
import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.core.buildfile.comments.BuildFileComments;
import com.bridalia.vant.core.listeners.TargetManagerListener;
import com.bridalia.vant.origant.ant.Project;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.CheckReturnValue;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;

/**
 * A class to represent an Ant build file.
 */
public class BuildFile {

    /** The encoding generateXml declares. */
    public static final Charset ENCODING = StandardCharsets.ISO_8859_1;
    /** An XML declaration at the start of the text, and the encoding name it gives. */
    private static final Pattern DECLARED_ENCODING =
            Pattern.compile("<\\?xml[^>]*?\\sencoding\\s*=\\s*[\"']([A-Za-z][A-Za-z0-9._-]*)[\"']");
    private final File file;
    /**
     * A TreeMap keyed by target name, so getTargets and generateXml give targets in alphabetical
     * name order.
     */
    private final Map<String, VirtualTarget> targets = new TreeMap<String, VirtualTarget>();
    /**
     * Direct imports only; each entry holds its own imports, so the walks over the tree recurse.
     */
    private List<BuildFile> importedFiles = new ArrayList<BuildFile>(1);
    private boolean imported;
    /**
     * Set only by setImported; getNewName puts it before renamed targets, and while it is null an
     * overridden target keeps its name.
     */
    @CheckForNull private String projectName;
    private final TargetManager targetManager;
    /**
     * Taken once, at construction, and never refreshed here, so BuildFileManager replaces a stale
     * BuildFile with a new one rather than rereading it.
     */
    private long modificationTime;
    private final FileXmlInfo xmlInfo = new FileXmlInfo();
    @CheckForNull private BuildFileComments comments;

    public BuildFile(TargetManager targetManager, File file) {
        this.file = file;
        this.targetManager = targetManager;
        this.modificationTime = file.lastModified();
    }

    public void setComments(BuildFileComments comments) {
        this.comments = comments;
    }

    public FileXmlInfo getXmlInfo() {
        return xmlInfo;
    }

    public void setImported(String projectName) {
        this.imported = true;
        this.projectName = projectName;
    }

    /**
     * True only when the stamp is strictly newer; File.lastModified gives 0 for a missing file, so
     * a deleted file never counts as changed.
     */
    boolean shouldUpdate() {
        return this.file.lastModified() > this.modificationTime;
    }

    public void addImportedFile(BuildFile file) {
        assert file.isImported();
        importedFiles.add(file);
    }

    /**
     * The override check runs before the put, so an imported target with the same name is renamed
     * out of the way first; an existing local entry with that name is replaced silently.
     */
    public void addTarget(VirtualTarget target) {
        this.checkForOverride(target.getName());
        this.targets.put(target.getName(), target);
    }

    /**
     * Gives the first implicit target in name order, or null; ImportFileManager reads the import
     * tasks from this target.
     */
    @CheckReturnValue @CheckForNull public VirtualTarget getImplicitTarget() {
        for (VirtualTarget target : this.targets.values()) {
            if (target.isImplicit()) return target;
        }
        return null;
    }

    /**
     * Only direct imports are checked; deeper levels are reached because renameTarget checks again
     * under the new name.
     */
    private void checkForOverride(String name) {
        for (BuildFile other : importedFiles) {
            if (other.fileContainsTarget(name)) other.onTargetOverriden(name);
        }
    }

    /**
     * Example: project name "common" and target "build" give "common.build"; with no project name
     * the name is unchanged, so the entry is put back under its own key.
     */
    private String getNewName(String name) {
        return this.projectName != null ? this.projectName + '.' + name : name;
    }

    private void onTargetOverriden(String targetName) {
        this.renameTarget(targetName, getNewName(targetName));
    }

    /**
     * The name must exist here, or remove returns null and target.rename throws a
     * NullPointerException. The new name is checked against this file's imports in turn, so
     * renaming "build" to "common.build" displaces an imported "common.build". Listeners hear of
     * the rename only after both the map and the target are updated.
     */
    public void renameTarget(String name, String newName) {
        VirtualTarget target = this.targets.remove(name);
        this.targets.put(newName, target);
        target.rename(newName);
        this.checkForOverride(newName);
        fireRenameListeners(name, newName);
    }

    private void fireRenameListeners(String oldName, String newName) {
        for (TargetManagerListener listener : targetManager.listeners) {
            listener.onTargetRenamed(oldName, newName);
        }
    }

    @NonNull public BuildFile[] getImportedFiles() {
        return this.importedFiles.toArray(new BuildFile[this.importedFiles.size()]);
    }

    /**
     * Removes the target from this file only, not from its imports; the Ant project's target of
     * the same name is deleted only when a target was found here.
     */
    @CheckForNull public VirtualTarget removeTarget(String name) {
        VirtualTarget target = this.targets.remove(name);
        if (null != target) this.targetManager.getProject().deleteTarget(name);
        return target;
    }

    @NonNull public File getFile() {
        return file;
    }

    public boolean fileContainsTarget(String name) {
        return this.targets.containsKey(name);
    }

    @NonNull public VirtualTarget[] getTargets() {
        Collection<VirtualTarget> values = targets.values();
        return values.toArray(new VirtualTarget[values.size()]);
    }

    /**
     * This file's targets come first, in name order, then each import's full list, depth first in
     * import order; duplicate names across files are all kept.
     */
    @NonNull public VirtualTarget[] getAllTargets() {
        List<VirtualTarget> list = new ArrayList<VirtualTarget>();
        list.addAll(Arrays.asList(getTargets()));
        for (BuildFile file : importedFiles) { list.addAll(Arrays.asList(file.getAllTargets())); }
        return list.toArray(new VirtualTarget[list.size()]);
    }

    public void reset() {
        // Copies are iterated because removeTarget and removeImportedFile change the collections
        // underneath; imports are cleared recursively through removeImportedFile.
        VirtualTarget[] childs = this.targets.values().toArray(new VirtualTarget[this.targets.values().size()]);
        for (VirtualTarget target : childs) { this.removeTarget(target.getName()); }
        BuildFile[] imports = importedFiles.toArray(new BuildFile[importedFiles.size()]);
        for (BuildFile file : imports) { this.removeImportedFile(file); }
    }

    public void removeImportedFile(BuildFile file) {
        // A file that is not in the list is ignored; otherwise its own targets and imports are
        // cleared first, and the default-target counter drops by one for each import removed.
        if (this.importedFiles.contains(file)) {
            file.reset();
            this.importedFiles.remove(file);
            targetManager.decrementDefaultTargetCounter();
        }
    }

    /**
     * A local target wins; otherwise the imports are searched depth first in import order and the
     * first match is returned, or null if none has the name.
     */
    @CheckForNull public VirtualTarget getTarget(String name) {
        VirtualTarget target = targets.get(name);
        if (null == target)
            for (BuildFile file : importedFiles) {
                if (null != (target = file.getTarget(name))) break;
            }
        return target;
    }

    public boolean isImported() {
        return this.imported;
    }

    public void putTargetsInProject(Project project) {
        Hashtable projectTargets = project.getTargets();
        projectTargets.clear();
        // Replaces the project's whole target table; when names collide across files, the later
        // put, from deeper in the import walk, wins.
        for (VirtualTarget target : getAllTargets()) { projectTargets.put(target.getName(), target.getAntTarget()); }
    }

    public String generateXml() {
        assert this.xmlInfo != null;
        Element projectElement = xmlInfo.generateXmlElement();
        // Only this file's own targets are written, not imported ones; each target gets the
        // comments so it can place its own.
        for (VirtualTarget target : targets.values()) { target.toXml(projectElement, this.comments); }
        Document doc = new Document();
        addContentAndCommentsToDoc(this.comments, projectElement, doc);
        final Format prettyFormat = Format.getPrettyFormat();
        prettyFormat.setEncoding(ENCODING.name());
        final VantXMLOutputter outputter = new VantXMLOutputter(prettyFormat);
        return outputter.outputString(doc);
    }

    /**
     * Comments before and after the project become document-level XML comments; with null comments
     * the document holds only the project element.
     */
    static void addContentAndCommentsToDoc(BuildFileComments comments, Element projectElement, Document doc) {
        if (null != comments) {
            for (String descComment : comments.getDocumentComments().getBeforeProject()) { doc.addContent(new Comment(descComment)); }
        }
        doc.addContent(projectElement);
        if (null != comments) { for (String descComment : comments.getDocumentComments().getAfterProject()) { doc.addContent(new Comment(descComment)); } }
    }

    /**
     * The encoding that XML text declares, so that its bytes read back as the same text. Text that
     * declares none, or one this platform lacks, gets UTF-8, XML's own default.
     */
    public static Charset encodingOf(@NonNull String xml) {
        // lookingAt anchors the match at the very start of the text, so a declaration after a byte
        // order mark or leading whitespace is missed and UTF-8 is used. Text from generateXml,
        // which opens with a declaration naming ISO-8859-1, gives ISO-8859-1.
        Matcher declaration = DECLARED_ENCODING.matcher(xml);
        return declaration.lookingAt() && Charset.isSupported(declaration.group(1))
                ? Charset.forName(declaration.group(1)) : StandardCharsets.UTF_8;
    }

    public void save() throws IOException {
        saveXml(generateXml());
    }

    /**
     * Overwrites the file, in the encoding the xml declares. Write errors propagate, and an error
     * on close is discarded.
     */
    public void saveXml(@NonNull String xml) throws IOException {
        FileWriter fileWriter = null;
        try {
            // This FileWriter constructor truncates the file and encodes the text with the charset
            // the declaration names.
            fileWriter = new FileWriter(this.file, encodingOf(xml));
            fileWriter.append(xml);
        } finally {
            if (null != fileWriter) {
                try {
                    fileWriter.close();
                } catch (IOException e) { /*ignore*/ }
            }
        }
    }

    @Override public String toString() {
        // The absolute path serves as the display form.
        return file.getAbsolutePath();
    }
}
