/*
 * Records adding addedElement to parentFolder: redo adds it again through innerAddElement, and
 * undo takes it out through the element's own remove.
 */
package com.bridalia.vant.core.vfs.undo.operations;

import com.bridalia.vant.core.vfs.FSElement;
import com.bridalia.vant.core.vfs.Folder;

public final class AddChildOperation implements IUndoOperation
{
    private final FSElement addedElement;
    private final Folder parentFolder;

    public AddChildOperation(final Folder parentFolder, final FSElement addedElement)
    {
        this.addedElement = addedElement;
        this.parentFolder = parentFolder;
    }

    @Override
    public void redo()
    {
        parentFolder.innerAddElement(addedElement);
    }

    @Override
    public void undo()
    {
        addedElement.remove();
    }
}
