package com.bridalia.vant.core.exceptions;

/**
 * Exception thrown when we try to replace a target with a new target with the same name.
 */
public class RenameTargetException extends Exception {

    /**
     * Instantiates a new rename target exception.
     * 
     * @param message the message
     */
    public RenameTargetException(String message) {
        // Carries only a message; no cause is chained.
        super(message);
    }
}
