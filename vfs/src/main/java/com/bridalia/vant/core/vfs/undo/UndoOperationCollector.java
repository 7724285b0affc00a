/*
 * Bundles any number of operations into one IUndoOperation, so nested collectors form a tree that
 * is undone and redone as a unit.
 */
package com.bridalia.vant.core.vfs.undo;

import com.bridalia.vant.core.vfs.undo.operations.IUndoOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UndoOperationCollector implements IUndoOperation
{
    private final List<IUndoOperation> ops;

    public UndoOperationCollector()
    {
        ops = new ArrayList<IUndoOperation>();
    }

    public void addOperation(final IUndoOperation op)
    {
        ops.add(op);
    }

    @Override
    public void redo()
    {
        for (IUndoOperation op : ops)
        {
            op.redo();
        }
    }

    @Override
    public void undo()
    {
        // Runs in reverse insertion order, so adding A then B undoes B first and then A, and each
        // step sees the state it left behind.
        for (int i = ops.size() - 1; i >= 0; i--)
        {
            ops.get(i).undo();
        }
    }

    public boolean isEmpty()
    {
        return ops.isEmpty();
    }

    List<IUndoOperation> getOps()
    {
        // Read-only view; OperationHistory copies from it when it builds a nested history.
        return Collections.unmodifiableList(ops);
    }
}
