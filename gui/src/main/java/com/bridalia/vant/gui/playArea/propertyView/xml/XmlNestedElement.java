package com.bridalia.vant.gui.playArea.propertyView.xml;

import edu.umd.cs.findbugs.annotations.NonNull;

/**
 * Represents a nested element an xml element can take: its name and the class of its type.
 * 
 */
public class XmlNestedElement {

    private final String name;
    private final String type;

    /**
     * Constructs a XmlNestedElement.
     * @param name the name of the nested element.
     * @param type the fully qualified class name of its type.
     */
    public XmlNestedElement(final String name, final String type) {
        this.name = name;
        this.type = type;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getType() {
        return type;
    }
}
