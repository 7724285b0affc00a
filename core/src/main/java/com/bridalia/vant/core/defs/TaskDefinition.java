package com.bridalia.vant.core.defs;

import com.bridalia.vant.origant.ant.UnknownElement;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForParameters;
import edu.umd.cs.findbugs.annotations.NonNull;

/**
 * Representation of a task type. A custom error message can be set with
 * {@link #setErrorMsg(String)}; it is stored as HTML.
 */
@DefaultAnnotationForParameters(NonNull.class)
public class TaskDefinition extends TaskElement {

    /** Custom error message for this task. */
    @CheckForNull
    private String errorMsg;

    /** Indicates this task is not a virtual one */
    private boolean notVirtual;

    /**
     * Sets custom error message when projects using this task fail.
     * 
     * @param errorMsg if null, no custom error message is set
     */
    public void setErrorMsg(@CheckForNull String errorMsg) {
        // Stored already converted, so getErrorMsg returns the HTML form.
        this.errorMsg = convertToHtml(errorMsg);
    }
    
   /**
     * It has been specified that this element is not a virtual one
     * 
     * @return true: not virtual, false: means nothing. Absence of this element means virtual
     */
    public boolean isNotVirtual() {
        // False unless setNotVirtual(true) was called.
        return notVirtual;
    }

    /**
     * Specifies whether this element is not a virtual one.
     * 
     * @param notVirtual true if this element is not virtual
     */
    public void setNotVirtual(boolean notVirtual) {
        this.notVirtual = notVirtual;
    }

    private String convertToHtml(@CheckForNull String errorMsg) {
        if (errorMsg != null) {
            // Only "\n" becomes a break, e.g. "a\nb" gives "<html>a<br/>b</html>".
            return "<html>" + errorMsg.replace("\n", "<br/>") + "</html>";
        }
        else {
            // Null passes through, clearing any custom message.
            return null;
        }
    }

    /**
     * Constructs a task with the given name.
     * 
     * @param taskName the taskname
     */
    public TaskDefinition(String taskName) {
        super(taskName);
    }

    /**
     * Constructs a task from an unknown element
     * 
     * @param unknownElement
     */
    public TaskDefinition(UnknownElement unknownElement) {
        // Children of the element are wrapped as plain TaskElements, not TaskDefinitions.
        super(unknownElement);
    }

    /**
     * Gets the custom error message.
     * 
     * @return error message, or null if none is set
     */
    @CheckForNull
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Adds a data type definition to the task element
     * 
     * @param dataTypeDef
     */
    public void addDataDefinition(DataTypeDefinition dataTypeDef) {
        // Kept in the same nested list as other elements, with this task set as its parent.
        addNestedElement(dataTypeDef);
    }
}
