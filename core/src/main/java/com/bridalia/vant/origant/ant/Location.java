package com.bridalia.vant.origant.ant;

/**
 * A place in a build file: the file name and, when known, line and column.
 */
public class Location extends org.apache.tools.ant.Location {

    private static final long serialVersionUID = 1L;

    public Location(String fileName) {
        super(fileName);
    }

    public Location(String fileName, int lineNumber, int columnNumber) {
        super(fileName, lineNumber, columnNumber);
    }
}
