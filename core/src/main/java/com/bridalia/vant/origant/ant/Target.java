package com.bridalia.vant.origant.ant;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An Ant target that also keeps what the ProjectHelper read about it: whether it is the implicit
 * target of a file or comes from an imported file, its raw id and its namespace declarations.
 */
public class Target extends org.apache.tools.ant.Target {

    private boolean implicit;

    private boolean inImportedFile;

    @CheckForNull
    private String idString;

    /** Prefix (without "xmlns:") to URI, in declaration order. */
    private final Map<String, String> namespaceDeclarations = new LinkedHashMap<String, String>();

    public boolean isImplicit() {
        return implicit;
    }

    void setImplicit(boolean implicit) {
        this.implicit = implicit;
    }

    public boolean isInImportedFile() {
        return inImportedFile;
    }

    void setInImportedFile(boolean inImportedFile) {
        this.inImportedFile = inImportedFile;
    }

    @CheckForNull
    public String getIdString() {
        return idString;
    }

    void setIdString(@CheckForNull String idString) {
        this.idString = idString;
    }

    /**
     * @return entries mapping a prefix, without "xmlns:", to its URI
     */
    public Set<Map.Entry<String, String>> getNamespaceDeclarations() {
        return Collections.unmodifiableMap(namespaceDeclarations).entrySet();
    }

    void addNamespaceDeclaration(String prefix, String uri) {
        namespaceDeclarations.put(prefix, uri);
    }

    /**
     * An empty or absent if condition holds; otherwise the property it names, after property
     * expansion, must be set.
     */
    public boolean testIfCondition() {
        String condition = getIf();
        return condition == null || condition.length() == 0 || isPropertySet(condition);
    }

    /**
     * An empty or absent unless condition holds; otherwise the property it names, after property
     * expansion, must not be set.
     */
    public boolean testUnlessCondition() {
        String condition = getUnless();
        return condition == null || condition.length() == 0 || !isPropertySet(condition);
    }

    private boolean isPropertySet(String condition) {
        org.apache.tools.ant.Project project = getProject();
        return project.getProperty(project.replaceProperties(condition)) != null;
    }

    /**
     * Removes every task and data type, so the next addTask starts an empty list.
     */
    public void clearTasks() {
        getSuperList("children").clear();
    }

    /**
     * Removes every dependency, so setDepends replaces the list instead of adding to it.
     */
    public void clearDependencies() {
        List<?> dependencies = getSuperList("dependencies");
        if (dependencies != null) {
            dependencies.clear();
        }
    }

    /**
     * Ant keeps these lists private, with no way to empty them.
     */
    private List<?> getSuperList(String fieldName) {
        return (List<?>) RuntimeConfigurable.privateField(org.apache.tools.ant.Target.class, this, fieldName);
    }
}
