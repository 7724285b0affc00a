/*
 * Extends the JDOM outputter so that written build files get extra line breaks: each "target"
 * element is preceded by a line separator and indentation, and each comment by a line separator.
 * The private helpers read the inherited currentFormat, so the spacing follows whatever format the
 * outputter was built with.
 */
package com.bridalia.vant.core;

import java.io.IOException;
import java.io.Writer;

import org.jdom.Comment;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class VantXMLOutputter extends XMLOutputter {
    public VantXMLOutputter() {
        super();
    }

    public VantXMLOutputter(Format format) {
        super(format);
    }

    /**
     * Creates a new XMLOutputter using the provided XMLOutputter's format
     * object
     */
    public VantXMLOutputter(XMLOutputter that) {
        super(that);
    }

    protected void printElement(Writer out, Element element, int level,
            NamespaceStack namespaces) throws IOException {
        // Only "target" elements get this; with indent "  " at level 1, a separator and two spaces
        // are written before normal output.
        if (element.getName().equals("target")) {
            doNewline(out);
            doIndent(out, level);
        }
        super.printElement(out, element, level, namespaces);
    }

    protected void printComment(Writer out, Comment comment) throws IOException {
        doNewline(out);
        super.printComment(out, comment);
    }

    private void doNewline(Writer out) throws IOException {
        // A null indent leaves no added separator; an empty indent still gets one.
        if (currentFormat.getIndent() != null) {
            out.write(currentFormat.getLineSeparator());
        }
    }

    private void doIndent(Writer out, int level) throws IOException {
        // An empty indent writes nothing at any level.
        if ((currentFormat.getIndent() != null)
                && (!currentFormat.getIndent().equals(""))) {
            for (int i = 0; i < level; ++i) {
                out.write(currentFormat.getIndent());
            }
        }
    }
}
