/*
 * Mirror of adding a child: undo puts deletedElement back into parentFolder through
 * innerAddElement, and redo takes it out again with remove, reusing the same element object.
 */
package com.bridalia.vant.core.vfs.undo.operations;

import com.bridalia.vant.core.vfs.FSElement;
import com.bridalia.vant.core.vfs.Folder;

public class DeleteChildOperation implements IUndoOperation
{
    private final FSElement deletedElement;
    private final Folder parentFolder;

    public DeleteChildOperation(final Folder parentFolder, final FSElement deletedElement)
    {
        this.deletedElement = deletedElement;
        this.parentFolder = parentFolder;
    }

    @Override
    public void redo()
    {
        deletedElement.remove();
    }

    @Override
    public void undo()
    {
        parentFolder.innerAddElement(deletedElement);
    }
}
