package com.bridalia.vant.core.buildfile.comments;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Comment;

/**
 * Stores comments for the project tag XML node.
 */
public class ProjectComments {

    /** Any comment(s) that are placed in the project tag, but do not preceed a target */
    private final List<String> implicitComments = new ArrayList<String>(2);

    /** The mapping of targets to comments */
    private final Map<String, String> targetComments = new HashMap<String, String>();

    /**
     * Adds the implicit comment.
     * 
     * @param comment the comment
     */
    public void addImplicitComment(Comment comment) {
        // Text only, in document order; several implicit comments may accumulate.
        implicitComments.add(comment.getText());
    }

    /**
     * Adds the target comment.
     * 
     * @param comment the comment
     * @param targetName the target name
     */
    public void addTargetComment(Comment comment, String targetName) {
        // One comment per target name: a later comment for the same name replaces the earlier one.
        targetComments.put(targetName, comment.getText());
    }

    /**
     * Gets the implicit comments.
     * 
     * @return the implicit comments
     */
    @NonNull
    public List<String> getImplicitComments() {
        return implicitComments;
    }

    /**
     * Gets the comment for target.
     * 
     * @param target the target
     * 
     * @return the comment for target
     */
    @CheckForNull
    public String getCommentForTarget(String target) {
        // Null when no comment was recorded for this target.
        return targetComments.get(target);
    }
}
