/*
 * Keeps the listeners of a Vfs and relays tree changes to them; Folder, FSElement and RootManager
 * call the package-private fire methods after adding, deleting or moving elements or removing a
 * root, and each call notifies the listeners in registration order.
 */
package com.bridalia.vant.core.vfs;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the listeners of a Vfs object.
 * 
 */
public class ListenersManager {
    /**
     * A list rather than a set: a listener added twice is notified twice, and removeListener drops
     * only its first occurrence.
     */
    private List<VfsListener> listeners = new ArrayList<VfsListener>(4);

    public void addListener(VfsListener listener) {
        listeners.add(listener);
    }

    public void removeListener(VfsListener listener) {
        listeners.remove(listener);
    }

    void fireAddedFolder(Folder parent, Folder folder) {
        for(VfsListener listener : listeners)
            listener.addedFolder(parent, folder);
    }

    void fireAddedFile(Folder parent, VfsFile file) {
        for(VfsListener listener : listeners)
            listener.addedFile(parent, file);
    }

    /**
     * FSElement.remove skips this while its parent runs moveChildren, so a move is reported only
     * through fireMovedChildren.
     */
    void fireDeletedElement(Folder oldParent, FSElement deletedChild) {
        for(VfsListener listener : listeners)
            listener.deletedElement(oldParent, deletedChild);
    }

    void fireMovedChildren(Folder oldParent, Folder newParent) {
        for(VfsListener listener : listeners)
            listener.movedChildren(oldParent, newParent);
    }

    void fireDeletedRoot(RootFolder oldRoot) {
        for(VfsListener listener : listeners)
            listener.deletedRoot(oldRoot);
    }
}
