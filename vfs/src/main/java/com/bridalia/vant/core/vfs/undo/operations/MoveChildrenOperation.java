/*
 * Records a move between two folders: redo repeats from.moveChildren(to), and undo calls it the
 * other way round, to.moveChildren(from).
 */
package com.bridalia.vant.core.vfs.undo.operations;

import com.bridalia.vant.core.vfs.Folder;

public class MoveChildrenOperation implements IUndoOperation
{
    private final Folder from;
    private final Folder to;

    public MoveChildrenOperation(final Folder from, final Folder to)
    {
        this.from = from;
        this.to = to;
    }

    @Override
    public void redo()
    {
        from.moveChildren(to);
    }

    @Override
    public void undo()
    {
        to.moveChildren(from);
    }
}
