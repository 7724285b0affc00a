package com.bridalia.vant.origant.ant.helper;

import com.bridalia.vant.origant.ant.Project;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * What the ProjectHelper read of a file's project element: its attributes as written and its
 * namespace declarations.
 */
public class AntXMLContext extends org.apache.tools.ant.helper.AntXMLContext {

    @CheckForNull
    private String projectName;
    @CheckForNull
    private String defaultTarget;
    @CheckForNull
    private String id;
    @CheckForNull
    private String basedir;

    /** Prefix (without "xmlns:") to URI, in declaration order. */
    private final Map<String, String> namespaceDeclarations = new LinkedHashMap<String, String>();

    public AntXMLContext(Project project) {
        super(project);
    }

    /**
     * Records the attributes of the project element, null where absent.
     */
    public void setProjectAttributes(@CheckForNull String name, @CheckForNull String defaultTarget,
            @CheckForNull String id, @CheckForNull String basedir) {
        this.projectName = name;
        this.defaultTarget = defaultTarget;
        this.id = id;
        this.basedir = basedir;
        setCurrentProjectName(name);
    }

    public void addNamespaceDeclaration(String prefix, String uri) {
        namespaceDeclarations.put(prefix, uri);
    }

    /**
     * @return the name attribute as written, or null
     */
    @CheckForNull
    public String getCurrentProjectName_ex() {
        return projectName;
    }

    @CheckForNull
    public String getCurrentdefaulttarget() {
        return defaultTarget;
    }

    @CheckForNull
    public String getCurrentid() {
        return id;
    }

    @CheckForNull
    public String getCurrentBasedir() {
        return basedir;
    }

    /**
     * @return entries mapping a prefix, without "xmlns:", to its URI
     */
    public Set<Map.Entry<String, String>> getNamespaceDeclarations() {
        return Collections.unmodifiableMap(namespaceDeclarations).entrySet();
    }
}
