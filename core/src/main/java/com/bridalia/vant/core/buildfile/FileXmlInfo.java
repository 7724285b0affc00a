/*
 * Holds the root project element's name, basedir, default target, id and namespace declarations
 * for one build file. These are taken from Ant's parsing context after a read, or set directly,
 * and generateXmlElement rebuilds a bare project element from them for BuildFile.generateXml.
 */
package com.bridalia.vant.core.buildfile;

import com.bridalia.vant.core.util.XmlGenUtils;
import com.bridalia.vant.origant.ant.helper.AntXMLContext;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jdom.Namespace;

public class FileXmlInfo {

    private String projectName;
    private String basedirName;
    private String defaultTarget;
    private String id;
    /**
     * Stays null until useAntXmlContext runs; generateXmlElement then adds no declarations.
     */
    @CheckForNull private Set<Map.Entry<String, String>> namespaceDeclarations;

    /**
     * Overwrites all five fields, including with any null values the context gives.
     */
    public void useAntXmlContext(AntXMLContext context) {
        this.projectName = context.getCurrentProjectName_ex();
        this.defaultTarget = context.getCurrentdefaulttarget();
        this.id = context.getCurrentid();
        this.basedirName = context.getCurrentBasedir();
        this.namespaceDeclarations = context.getNamespaceDeclarations();
    }

    /**
     * Attributes are added in the order name, basedir, default, id, and namespaces only as
     * declarations; targets are added by the caller, not here.
     */
    public Element generateXmlElement() {
        Element element = new Element("project");
        XmlGenUtils.addAttribute(element, "name", this.projectName);
        XmlGenUtils.addAttribute(element, "basedir", this.basedirName);
        XmlGenUtils.addAttribute(element, "default", this.defaultTarget);
        XmlGenUtils.addAttribute(element, "id", this.id);

        if (null != this.namespaceDeclarations) {
            for (Map.Entry<String,String> declaration : this.namespaceDeclarations) {
                element.addNamespaceDeclaration(Namespace.getNamespace(declaration.getKey(), declaration.getValue()));
            }
        }

        return element;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getBasedirName() {
        return basedirName;
    }

    public void setBasedirName(String basedirName) {
        this.basedirName = basedirName;
    }

    public String getDefaultTarget() {
        return defaultTarget;
    }

    public void setDefaultTarget(String defaultTarget) {
        this.defaultTarget = defaultTarget;
    }

    public String getProjectName() {
        return projectName;
    }
}
