/*
 * Holds a named element description with its attributes and nested element types in insertion
 * order. The package-private adders are used while a descriptor is read, and the public getters
 * hand out arrays.
 */
package com.bridalia.vant.gui.playArea.propertyView.xml;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * An element, attribute, or content&#8212;often referred to as a node&#8212;is 
 * one of the *parts* of an XML document.
 * XmlElement encapsulates an XML element.
 * 
 */
public class XmlElement {
    
    @NonNull
    private final String name;
        
    private final List<XmlAttribute> attributes = new ArrayList<XmlAttribute>();
        
    private final List<XmlNestedElement> nestedElementTypes = 
                    new ArrayList<XmlNestedElement>();
   
    
    /**
     * The assert rejects a null name only when assertions are enabled.
     */
    public XmlElement(final String name) {
        super();
        this.name = name;
        assert this.name != null;
    }
    
    void addAttribute(final XmlAttribute attribute) {
        attributes.add(attribute);
    }
    
    public XmlAttribute[] getAttributes() {
        // Each call returns a fresh array, so changing it does not alter the element's own list;
        // the XmlAttribute objects inside are shared.
        return attributes.toArray(new XmlAttribute[attributes.size()]);
    }
           
    public String getName() {
        return name;
    }
    
    void addNestedElement(final XmlNestedElement elementType) {
        nestedElementTypes.add(elementType);
    }
    
    /**
     * Follows the same copying rule as getAttributes.
     */
    public XmlNestedElement[] getNestedElementTypes() {
        return nestedElementTypes.toArray(
                new XmlNestedElement[nestedElementTypes.size()]);
    }
    
    
    @Override
    public String toString() {
        return name;
    }
    
}
