/*
 * Records removing a RootFolder from a RootManager: undo restores the same root through
 * addInternal, and redo removes it again through remove.
 */
package com.bridalia.vant.core.vfs.undo.operations;

import com.bridalia.vant.core.vfs.RootFolder;
import com.bridalia.vant.core.vfs.RootManager;

public class DeleteRootOperation implements IUndoOperation
{
    private final RootFolder root;
    private final RootManager rootManager;

    public DeleteRootOperation(final RootFolder root, final RootManager rootManager)
    {
        this.root = root;
        this.rootManager = rootManager;
    }

    @Override
    public void undo()
    {
        rootManager.addInternal(root);
    }

    @Override
    public void redo()
    {
        rootManager.remove(root);
    }
}
