package com.bridalia.vant.core.buildfile.comments;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Reads the comments out of a build file.
 */
public class CommentParser {

    /**
     * Gets the comments.
     * 
     * @param is the input stream of the build file, closed once it is read
     * 
     * @return the comments, or null if the document could not be read or parsed
     */
    @CheckForNull
    public static BuildFileComments getComments(InputStream is) {
        // A new builder per call, so separate calls share no parser state.
        SAXBuilder builder = new SAXBuilder();

        try {
            Document doc = builder.build(is);

            return extractComments(doc);
        }
        catch (JDOMException ex) {
            // Malformed XML gives null rather than an exception, so callers must null-check.
            return null;
        }
        catch (IOException ex) {
            // Read failures also give null and cannot be told apart from parse errors.
            return null;
        }
        finally {
            IOUtils.closeQuietly(is);
        }
    }

    /**
     * Extract comments.
     * 
     * @param doc the doc
     * 
     * @return the build file comments
     */
    private static BuildFileComments extractComments(Document doc) {
        BuildFileComments comments = new BuildFileComments();

        // Document-level comments are collected whether or not a project element exists.
        extractDocComments(comments.getDocumentComments(), doc);

        @SuppressWarnings("unchecked")
        Iterator<Object> documentContent = doc.getContent().iterator();

        while (documentContent.hasNext()) {
            Object node = documentContent.next();

            if (!(node instanceof Element)) {
                continue;
            }

            Element elem = (Element) node;

            // A well-formed document has a single root element; if it is not named "project", no
            // project comments are recorded and that store stays empty.
            if (elem.getName().equals("project")) {
                extractProjectComments(comments.getProjectComments(), elem);
                break;
            }
        }

        return comments;
    }

    /**
     * Extract project comments.
     * 
     * @param projectComments the project comments
     * @param elem the elem
     */
    private static void extractProjectComments(ProjectComments projectComments, Element elem) {
        @SuppressWarnings("unchecked")
        List<Object> content = elem.getContent();

        // Set only when a comment is attached to a target, not on reaching a target without one.
        // From then on, comments that precede no target are dropped.
        boolean foundFirstTarget = false;

        for (int pos = 0; pos < content.size(); ++pos) {
            Object node = content.get(pos);

            if (node instanceof Comment) {
                // The target is looked for exactly two nodes ahead, past the one node in between,
                // normally the whitespace text after the comment. A target at any other distance
                // does not get this comment.
                Comment comment = (Comment) node;

                // Check if the target follows this comment
                if (pos + 2 < content.size() && isTargetNode(content.get(pos + 2))) {
                    // The name is null when the target has no name attribute.
                    projectComments.addTargetComment(comment, getTargetName(content.get(pos + 2)));
                    foundFirstTarget = true;
                    continue;
                }

                if (!foundFirstTarget) {
                    projectComments.addImplicitComment(comment);
                }
                // Non-comment nodes, including targets themselves, are skipped.
                continue;
            }
        }
    }

    /**
     * Checks if is target node.
     * 
     * @param node the node
     * 
     * @return true, if is target node
     */
    private static boolean isTargetNode(Object node) {
        if (node instanceof Element && ((Element) node).getName().equals("target")) {
            return true;
        }

        return false;
    }

    /**
     * Gets the target name.
     * 
     * @param node the node
     * 
     * @return the target name
     */
    private static String getTargetName(Object node) {
        if (node instanceof Element) {
            Element elem = (Element) node;

            // Holds because every caller checks isTargetNode first.
            assert elem.getName().equals("target");

            return elem.getAttributeValue("name");
        }

        // Reached only for a non-Element, which the isTargetNode check before each call rules out.
        assert false;
        return "";
    }

    /**
     * Extract doc comments.
     * 
     * @param docComments the doc comments
     * @param doc the doc
     */
    private static void extractDocComments(DocumentComments docComments, Document doc) {
        // Flips at the first project element and stays set, so every later comment counts as after
        // the project.
        boolean afterProjectElem = false;

        @SuppressWarnings("unchecked")
        List<Object> docContent = doc.getContent();

        for (int pos = 0; pos < docContent.size(); ++pos) {
            Object node = docContent.get(pos);

            if (node instanceof Comment) {
                Comment comment = (Comment) node;

                if (afterProjectElem) {
                    docComments.addAfterProjectTag(comment);
                }
                else {
                    docComments.addBeforeProjectTag(comment);
                }
            }
            else if (node instanceof Element) {
                // Is this a project tag?
                if (((Element) node).getName().equals("project")) {
                    afterProjectElem = true;
                }
            }
        }
    }
}
