package com.bridalia.vant.core.exceptions;

/**
 * Occurs when an error is encountered while reading a file
 */
public class ErrorReadingFileException extends Exception {

    /**
     * Instantiates a new error reading file exception.
     */
    public ErrorReadingFileException() {
        // The constructors mirror Exception's, so an underlying failure can be chained as the
        // cause with or without a message.
        super();
    }

    /**
     * Instantiates a new error reading file exception.
     * 
     * @param message the message
     * @param cause the cause
     */
    public ErrorReadingFileException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Instantiates a new error reading file exception.
     * 
     * @param message the message
     */
    public ErrorReadingFileException(String message) {
        super(message);
    }

    /**
     * Instantiates a new error reading file exception.
     * 
     * @param cause the cause
     */
    public ErrorReadingFileException(Throwable cause) {
        super(cause);
    }

}
