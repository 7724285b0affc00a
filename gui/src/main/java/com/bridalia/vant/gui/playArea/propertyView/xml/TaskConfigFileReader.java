/*
 * Builds an XmlElement description of an Ant task or type from an XML descriptor on the classpath.
 * loadXmlFile parses the resource with JDOM and names the element from the root's name child. It
 * then copies every attribute child and every nestedelement child into the element. Attributes the
 * task machinery already supplies are skipped, and each attribute's declared type string is turned
 * into a Class, which falls back to String when it cannot be loaded.
 */
package com.bridalia.vant.gui.playArea.propertyView.xml;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Loads in an XML File descriptor and returns
 * the XmlElement it represents.
 * 
 */
public final class TaskConfigFileReader {
    
    /**
     * Attribute names dropped when reading descriptors; XmlStore adds id, description and taskname
     * back itself for tasks.
     */
    private final Set<String> targetAttribs = new HashSet<String>();
    
    /**
     * Constructs a TaskConfigFileReader. 
     * 
     */
    public TaskConfigFileReader() {
        targetAttribs.addAll(
            Arrays.asList("owningtarget", "tasktype", "runtimeconfigurablewrapper",
                           "id", "description", "taskname"));
    }
    
    
    /**
     * Loads an xml file descriptor and returns
     * its corresponding XmlElement.
     * @param filePath the filePath of the xml file descriptor.
     * @return XmlElement the element corresponding to the file descriptor.
     */
    @CheckForNull
    public XmlElement loadXmlFile(final String filePath) {
        Document doc;
        SAXBuilder builder = new SAXBuilder();
        try {
            // filePath is a classpath resource path resolved against this class. A parse or read
            // failure returns null rather than throwing.
            doc = builder.build(getClass().getResourceAsStream(filePath));
        } catch (JDOMException ex) {
            return null;
        } catch (IOException ex) {
            return null;
        }
        Element eroot = doc.getRootElement();
        XmlElement elem = new XmlElement(eroot.getChildText("name"));
        addAttributes(eroot, elem);
        addNestedElements(eroot, elem);
        
        return elem;
    }
    
    private void addNestedElements(final Element root, final XmlElement elem) {
        @SuppressWarnings("unchecked")
        List<Element> children = root.getChildren("nestedelement");

        for(Element child:children) {
            // A missing name or type child gives null here, which is passed through unchanged.
            String name = child.getChildText("name");
            String type = child.getChildText("type");
            XmlNestedElement nestedType = new XmlNestedElement(name, type);
            elem.addNestedElement(nestedType);
        }
    }

    private boolean isTaskLocationAttribute(final String name,
                                            final String type) {
        // Only a location attribute with exactly this Location type is skipped; a location
        // attribute of any other type is kept.
        return "location".equals(name) && 
                "com.bridalia.vant.origant.ant.Location".equals(type);
    }

    private void addAttributes(final Element root, final XmlElement elem) {
        String name;
        String type;
        String description;
        Class<?> clazz;
        
        @SuppressWarnings("unchecked")
        List<Element> children = root.getChildren("attribute");

        for(Element child:children) {
            name = child.getChildText("name");
            description = child.getChildText("description");
            type = child.getChildText("type");
            if(targetAttribs.contains(name) ||
                    isTaskLocationAttribute(name, type)) {
                continue;
            }
                       
            try {
                clazz =  Class.forName(type);
            } catch (ClassNotFoundException e) {
                // Probably a nested class written with '.' instead of '$',
                // so retry with the last '.' replaced by '$' and fall back
                // to String.
                if((type.lastIndexOf('.') > -1) && !type.contains("$")) {
                    // For com.x.Outer.Inner this gives outer com.x.Outer and inner Inner, which is
                    // retried as com.x.Outer$Inner.
                    String outer = 
                            StringUtils.substringBeforeLast(type, ".");
                    String inner = 
                            StringUtils.substringAfterLast(type, ".");
                    String nestedName = outer + "$" + inner;
                    try {
                        clazz = Class.forName(nestedName);
                    } catch (ClassNotFoundException e1) {
                        clazz = String.class;
                    }
                } else {
                    // A type with no dot, or one already using $, gets no second try.
                    clazz = String.class;
                }
            }
            // Attributes are added in descriptor order; required and default value stay unset
            // here.
            elem.addAttribute(
                    new XmlAttribute(name, description, clazz));
        }  
    }
}
