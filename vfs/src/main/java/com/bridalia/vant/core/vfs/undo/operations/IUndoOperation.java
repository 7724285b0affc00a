/*
 * A reversible step: undo reverts its effect and redo reapplies it.
 */
package com.bridalia.vant.core.vfs.undo.operations;

public interface IUndoOperation
{
    void redo();

    void undo();
}
