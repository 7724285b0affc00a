package com.bridalia.vant.core.buildfile.comments;

import edu.umd.cs.findbugs.annotations.NonNull;

/**
 * A store for the buildfile comments stored in a document. Assumes that there is only one
 * project defined in this document.
 */
public class BuildFileComments {

    private DocumentComments docComments = null;

    private ProjectComments projectComments = null;

    /**
     * Gets the document comments.
     * 
     * @return the document comments
     */
    @NonNull
    public DocumentComments getDocumentComments() {
        // Created on first use so this getter never returns null; after reset() a fresh, empty
        // store is made.
        if (docComments == null) {
            docComments = new DocumentComments();
        }
        return docComments;
    }

    /**
     * Gets the project comments.
     * 
     * @return the project comments
     */
    @NonNull
    public ProjectComments getProjectComments() {
        if (projectComments == null) {
            projectComments = new ProjectComments();
        }
        return projectComments;
    }

    /**
     * Discards the stored document and project comments.
     */
    public void reset() {
        // Instances handed out earlier keep their contents; only later getter calls see new empty
        // stores.
        docComments = null;
        projectComments = null;
    }
}
