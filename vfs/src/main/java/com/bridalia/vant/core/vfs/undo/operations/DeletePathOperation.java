/*
 * Records marking a File path as deleted in a DeletedPathsTable: redo adds the path to the table,
 * and undo removes it again.
 */
package com.bridalia.vant.core.vfs.undo.operations;

import com.bridalia.vant.core.vfs.DeletedPathsTable;

import java.io.File;

public class DeletePathOperation implements IUndoOperation
{
    private final File path;
    private final DeletedPathsTable deletedPathsTable;

    public DeletePathOperation(final File path, final DeletedPathsTable deletedPathsTable)
    {
        this.path = path;
        this.deletedPathsTable = deletedPathsTable;
    }

    @Override
    public void undo()
    {
        deletedPathsTable.removePath(path);
    }

    @Override
    public void redo()
    {
        deletedPathsTable.addPath(path);
    }
}
