package com.bridalia.vant.gui.playArea.propertyView.xml;

import edu.umd.cs.findbugs.annotations.NonNull;

/**
 * Represents an attribute of an xml element.
 * 
 */
public class XmlAttribute {
    
    
    /**
     * required and defaultValue are set only from within this package.
     */
    private boolean required;
    private String description;
    private final String name;
    private final Class<?> type;
    private String defaultValue;
    
    /**
     * Constructs a XmlAttribute.
     * @param name the name of the attribute.
     * @param description the attribute description from xml docs.
     * @param type the type the attribute can take
     */
    public XmlAttribute(final String name, final String description,
            final Class<?> type) {
        super();
        this.description = description;
        this.name = name;
        this.type = type;
    }
    
    @NonNull
    public String getDefaultValue() {
        // A null default is reported as empty text.
        return defaultValue==null?"":defaultValue;
    }
    
    void setDefaultValue(final String defaultValue) {
        this.defaultValue = defaultValue;
    }
    
    @NonNull
    public String getDescription() {
        // A null description is replaced by empty text on the first read, so this getter never
        // returns null.
        if(description==null) {
            description = "";
        }
        return description;
    }

    public boolean isRequired() {
        return required;
    }

    void setRequired(final boolean required) {
        this.required = required;
    }

    @NonNull
    public Class<?> getType() {
        return type;
    }

    @NonNull
    public String getName() {
        return name;
    }
    
    @Override
    public String toString() {
        return name + " : " + type.toString();
    }
    
    
}
