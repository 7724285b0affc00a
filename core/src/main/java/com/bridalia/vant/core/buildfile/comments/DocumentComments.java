package com.bridalia.vant.core.buildfile.comments;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Comment;

/**
 * Stores comments for comments in the document. Assumes that there is only one
 * project in the document
 */
public class DocumentComments {

    /** Comments before the project tag */
    private final List<String> beforeProject = new ArrayList<String>(2);

    /** Comments after the project tag */
    private final List<String> afterProject = new ArrayList<String>(2);

    /**
     * Adds the before project tag.
     * 
     * @param comment the comment
     */
    public void addBeforeProjectTag(Comment comment) {
        // Only the comment text is kept, in document order.
        beforeProject.add(comment.getText());
    }

    /**
     * Adds the after project tag.
     * 
     * @param comment the comment
     */
    public void addAfterProjectTag(Comment comment) {
        afterProject.add(comment.getText());
    }

    /**
     * Gets the before project.
     * 
     * @return the before project
     */
    public List<String> getBeforeProject() {
        // This is the live list, so changes made by the caller alter this store.
        return beforeProject;
    }

    /**
     * Gets the after project.
     * 
     * @return the after project
     */
    public List<String> getAfterProject() {
        return afterProject;
    }
}
