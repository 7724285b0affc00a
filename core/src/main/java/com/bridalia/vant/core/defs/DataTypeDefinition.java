package com.bridalia.vant.core.defs;

/**
 * Representation of a datatype
 */
public class DataTypeDefinition extends TaskElement {

    /**
     * Constructs a datatype with the given name
     * 
     * @param taskName the datatype name
     */
    public DataTypeDefinition(String taskName) {
        // The name is also used as the task type of the underlying element.
        super(taskName);
    }

}
