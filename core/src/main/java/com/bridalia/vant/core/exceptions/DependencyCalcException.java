package com.bridalia.vant.core.exceptions;

/**
 * Indicates that the dependencies of a target could not be calculated.
 */
public class DependencyCalcException extends Exception {

    /**
     * Instantiates a new dependency calculation exception.
     * 
     * @param msg the msg
     */
    public DependencyCalcException(String msg) {
        // Carries only a message, with no chained cause.
        super(msg);
    }

}
