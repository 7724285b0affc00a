/*
 * Lists the real-FS paths deleted in the virtual FS, so that Folder.loadChildren skips reading
 * them from disk; a path counts as deleted if it or any ancestor is listed.
 */
package com.bridalia.vant.core.vfs;

import com.bridalia.vant.core.vfs.undo.operations.DeletePathOperation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeletedPathsTable {
    private List<File> deletedPaths = new ArrayList<File>();

    private final Vfs vfs;

    DeletedPathsTable(Vfs vfs) {
        this.vfs = vfs;
    }

    /**
     * Only the first deletion of a path records an undo sub-operation, while addPath and
     * removePath change the list without one.
     */
    public void put(File realFSPath) {
        if(!containsPath(realFSPath)) {
            addPath(realFSPath);
            vfs.getUndoManager().addSubOperation(new DeletePathOperation(realFSPath, vfs.getDeletedPathsTable()));
        }
    }

    public void addPath(File realFSPath) {
        deletedPaths.add(realFSPath);
    }

    public void removePath(File realFSPath) {
        deletedPaths.remove(realFSPath);
    }

    /**
     * Walks up through getParentFile: with /a listed, /a/b/c is found deleted after two steps.
     */
    public boolean isPathDeleted(File realFSPath) {
        for(File f = realFSPath; f != null; f = f.getParentFile())
            if(containsPath(f))
                return true;
        return false;
    }

    public boolean containsPath(File realFSPath) {
        return deletedPaths.contains(realFSPath);
    }

}
