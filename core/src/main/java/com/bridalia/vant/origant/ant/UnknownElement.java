package com.bridalia.vant.origant.ant;

import com.bridalia.vant.core.vfs.annotations.AnnotationNotFoundException;
import com.bridalia.vant.core.vfs.annotations.VirtualTask;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An element of a build file, made into its task or type object when configured, as Ant does. Only
 * tasks whose class is marked {@link VirtualTask} are executed.
 */
public class UnknownElement extends org.apache.tools.ant.UnknownElement {

    /** "xmlns:" + prefix to URI, in declaration order. */
    private final Map<String, String> namespaceDeclarations = new LinkedHashMap<String, String>();

    public UnknownElement(String elementName) {
        super(elementName);
        // The default namespace, as the parser gives; elements made in code (TaskElement) keep it,
        // and Ant's introspection of their nested elements needs a non-null one.
        setNamespace("");
    }

    /**
     * @return the wrapper made for this element, always a {@link RuntimeConfigurable}
     */
    @Override
    public RuntimeConfigurable getWrapper() {
        return (RuntimeConfigurable) super.getWrapper();
    }

    public void clearChildren() {
        List<?> children = getChildren();
        if (children != null) {
            children.clear();
        }
    }

    /**
     * @return entries mapping "xmlns:" + prefix to the URI declared on this element
     */
    public Set<Map.Entry<String, String>> getNamespaceDeclarations() {
        return Collections.unmodifiableMap(namespaceDeclarations).entrySet();
    }

    void addNamespaceDeclaration(String prefix, String uri) {
        namespaceDeclarations.put("xmlns:" + prefix, uri);
    }

    /**
     * Executes the configured object. A task whose class lacks {@link VirtualTask} is not run: a
     * BuildException wrapping an AnnotationNotFoundException is thrown instead. Data types have
     * nothing to run.
     *
     * @throws BuildException
     *             if the task is not virtual
     */
    @Override
    public void execute() {
        Object realThing = getRealThing();
        if (realThing instanceof org.apache.tools.ant.Task
                && !realThing.getClass().isAnnotationPresent(VirtualTask.class)) {
            BuildException e = new BuildException(new AnnotationNotFoundException());
            e.setLocation(getLocation());
            throw e;
        }
        super.execute();
    }
}
