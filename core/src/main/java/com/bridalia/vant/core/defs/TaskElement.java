package com.bridalia.vant.core.defs;

import com.bridalia.vant.origant.ant.Location;
import com.bridalia.vant.origant.ant.Project;
import com.bridalia.vant.origant.ant.RuntimeConfigurable;
import com.bridalia.vant.origant.ant.Target;
import com.bridalia.vant.origant.ant.UnknownElement;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.CheckReturnValue;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForParameters;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Represents an element in the build file. This may be a task, property, datatype, etc.
 */
@DefaultAnnotationForParameters(NonNull.class)
public class TaskElement {

    /** The nested elements of this element */
    private final List<TaskElement> nestedElements = new ArrayList<TaskElement>(2);

    /** The unknown element that was created for this task */
    @NonNull
    private final UnknownElement unknownElement;

    /** The element that this is nested under */
    @CheckForNull
    private TaskElement parent;

    /**
     * Constructs a task element with the given name.
     * 
     * @param taskName the taskname
     */
    public TaskElement(String taskName) {
        unknownElement = new UnknownElement(taskName);
        unknownElement.setTaskName(taskName);
        unknownElement.setTaskType(taskName);

        // The result is not kept; only its construction with unknownElement matters here.
        new RuntimeConfigurable(unknownElement, taskName);
    }

    /**
     * Constructs a task from an unknown element
     * 
     * @param unknownElement
     */
    public TaskElement(UnknownElement unknownElement) {
        this.unknownElement = unknownElement;

        List<?> elements = unknownElement.getChildren();

        if (elements != null) {
            // Each child must be an UnknownElement, otherwise the cast throws ClassCastException.
            // Children are wrapped recursively with this element as their parent.
            for (Object obj : elements) {
                addNestedElement(new TaskElement((UnknownElement) obj));
            }
        }
    }

    /**
     * Gets the name of this task definition.
     * 
     * @return a String name
     */
    public String getName() {
        return unknownElement.getTaskName();
    }

    /**
     * Adds a task to this specified as being an element of this task.
     * 
     * @param taskElem the task element to add
     */
    public void addNestedElement(TaskElement taskElem) {
        nestedElements.add(taskElem);
        taskElem.setParent(this);
    }

    /**
     * Detaches the element from its parent.
     */
    public void detachFromParent() {
        if (parent != null) {
            parent.removeNestedElement(this);
        }
    }

    /**
     * Removes the nested element.
     * 
     * @param element the element
     */
    void removeNestedElement(TaskElement element) {
        nestedElements.remove(element);
    }

    /**
     * Gets the nested elements.
     * 
     * @return the nested elements
     */
    public TaskElement[] getNestedElements() {
        // Returns a copy, so callers may detach elements while iterating over the result.
        return nestedElements.toArray(new TaskElement[nestedElements.size()]);
    }

    /**
     * Set an attribute to this task element
     * 
     * @param key
     * @param value
     */

    public void setAttibute(String key, String value) {
        unknownElement.getWrapper().setAttribute(key, value);
    }

    /**
     * Gets an attribute
     * 
     * @param key
     * @return the value of the given attribute. null if attribute does not exist.
     */
    @CheckReturnValue
    @CheckForNull
    public String getAttributeValue(String key) {
        // A value in the map that is not a String makes this cast throw.
        return (String) unknownElement.getWrapper().getAttributeMap().get(key);
    }

    public UnknownElement getUnknownElement(Project project, Target target) {
        unknownElement.setProject(project);
        unknownElement.setOwningTarget(target);

        // Children are rebuilt from nestedElements on every call, so the tree mirrors the current
        // list. Clearing first keeps repeated calls from adding duplicates.
        unknownElement.clearChildren();
        unknownElement.getWrapper().clearChildren();

        for (TaskElement task : nestedElements) {
            // The recursion sets the same project and target on every descendant.
            UnknownElement child = task.getUnknownElement(project, target);
            unknownElement.addChild(child);
            // The element and its wrapper receive children in the same order.
            unknownElement.getWrapper().addChild(child.getRuntimeConfigurableWrapper());
        }

        return unknownElement;
    }

    /**
     * Sets location.
     * 
     * @param buildDoc build file containing this element
     */
    public void setLocation(File buildDoc) {
        // Only the absolute file path is recorded, with no line or column.
        Location location = new Location(buildDoc.getAbsolutePath());
        unknownElement.setLocation(location);
    }

    /**
     * to string
     */
    @Override
    public String toString() {
        return getName();
    }

    /**
     * Converts all the properties of this task to XML
     * 
     * @param parentElement the parent element to add the nested element to.
     */
    public void toXml(Element parentElement) {
        Element jdomElement = new Element(unknownElement.getTag());

        if (!StringUtils.isEmpty(unknownElement.getNamespace())) {
            // substringBefore returns the whole name when it has no ":", so equality means there
            // is no prefix. For example, "ac:if" gives prefix "ac".
            String prefix = StringUtils.substringBefore(getName(), ":");
            Namespace nameSpace;
            if (!getName().equals(prefix)) {
                nameSpace = Namespace.getNamespace(prefix,
                        unknownElement.getNamespace());
            }
            else {
                // Unprefixed names get the URI as a default namespace with no prefix.
                nameSpace = Namespace.getNamespace(unknownElement.getNamespace());
            }

            jdomElement.setNamespace(nameSpace);
        }

        for (Map.Entry attributeMapEntry : (Set<Map.Entry>) unknownElement
                .getRuntimeConfigurableWrapper().getAttributeMap().entrySet()) {

            // Null or empty values are not written at all.
            if (!StringUtils.isEmpty((String) attributeMapEntry.getValue())) {
                String attributeName = (String) attributeMapEntry.getKey();

                /*
                 * In this case, attributeName is a URI, so we need to get both the
                 * namespace and the attribute name out
                 */
                String namespaceUri = StringUtils.substringBeforeLast(attributeName, ":");
                Namespace nameSpace = null;
                if (!attributeName.equals(namespaceUri)) {
                    attributeName = attributeName
                            .substring(namespaceUri.length() + 1);

                    String namespacePrefix;
                    if (namespaceUri.startsWith("http:")) {
                        namespacePrefix = namespaceUri.substring("http:".length());
                    }
                    else {
                        namespacePrefix = namespaceUri;
                    }

                    namespacePrefix = StringUtils.substringAfterLast(namespacePrefix, ":");

                    if (!StringUtils.isEmpty(namespacePrefix)) {
                        nameSpace = Namespace.getNamespace(namespacePrefix, StringUtils
                                .substringBeforeLast(namespaceUri, ":" + namespacePrefix));
                    }
                    else {
                        // With no prefix segment, the whole remaining text is used as the URI
                        // without a prefix.
                        nameSpace = Namespace.getNamespace(namespaceUri);
                    }

                }

                Attribute attribute = new Attribute(attributeName, (String) attributeMapEntry.getValue());
                if (nameSpace != null) {
                    attribute.setNamespace(nameSpace);
                }

                jdomElement.setAttribute(attribute);
            }
        }

        for (Map.Entry<String, String> namespaceDeclaration : unknownElement.getNamespaceDeclarations()) {
            // Keys are expected to start with "xmlns:"; what follows becomes the prefix, e.g.
            // "xmlns:ac" gives "ac".
            jdomElement.addNamespaceDeclaration(Namespace.getNamespace(namespaceDeclaration.getKey()
                    .substring("xmlns:".length()), namespaceDeclaration.getValue()));
        }

        for (TaskElement elem : getNestedElements()) {
            // Children are written recursively in list order before this element is attached to
            // its parent.
            elem.toXml(jdomElement);
        }

        parentElement.addContent(jdomElement);
    }

    public String getDescription() {
        return unknownElement.getDescription();
    }

    public void setDescription(String description) {
        unknownElement.setDescription(description);
    }

    @CheckForNull
    public TaskElement getParent() {
        return parent;
    }

    public void setParent(TaskElement parent) {
        this.parent = parent;
    }
}
