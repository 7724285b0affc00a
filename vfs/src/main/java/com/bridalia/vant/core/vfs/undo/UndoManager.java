/*
 * Groups sub-operations into UndoOperationCollector batches and records finished batches in an
 * OperationHistory. Callers bracket work with startCollecting and stopCollecting. addSubOperation
 * appends to the innermost open collector and is ignored when none is open. A nested bracket folds
 * into its parent, so only the outermost batch reaches the history. stopCollectingEx instead
 * records the popped collector directly, even while outer collectors are still open.
 */
package com.bridalia.vant.core.vfs.undo;

import com.bridalia.vant.core.vfs.undo.operations.IUndoOperation;

import java.util.Stack;

public class UndoManager
{
    private final OperationHistory operationHistory;
    private final Stack<UndoOperationCollector> collectorStack;

    public UndoManager()
    {
        this.operationHistory = new OperationHistory();
        this.collectorStack = new Stack<UndoOperationCollector>();
    }

    public UndoManager(final OperationHistory operationHistory)
    {
        this.operationHistory = operationHistory;
        this.collectorStack = new Stack<UndoOperationCollector>();
    }

    public boolean isEmpty()
    {
        return collectorStack.isEmpty() && operationHistory.isEmpty();
    }

    public OperationHistory getOperationHistory()
    {
        return operationHistory;
    }

    /**
     * For example, start, add A, start, add B, stop, stop: B goes into the inner collector, which
     * is added to the outer one after A, and the outer one becomes a single history entry.
     */
    public void startCollecting()
    {
        collectorStack.push(new UndoOperationCollector());
    }

    public void addSubOperation(final IUndoOperation operation)
    {
        if (!collectorStack.isEmpty())
        {
            collectorStack.peek().addOperation(operation);
        }
    }

    public void stopCollecting()
    {
        // The assert fires only with -ea; otherwise the check below turns an unmatched stop into a
        // no-op.
        assert !collectorStack.isEmpty();

        if (!collectorStack.isEmpty())
        {
            final UndoOperationCollector collector = collectorStack.pop();
            // Collectors closed during an undo or a redo are discarded, not recorded; empty
            // collectors are still recorded otherwise.
            if (!operationHistory.isDoingUndo())
            {
                if (!collectorStack.isEmpty())
                {
                    collectorStack.peek().addOperation(collector);
                }
                else
                {
                    operationHistory.addOperation(collector);
                }
            }
        }
    }

    public void stopCollectingEx()
    {
        assert !collectorStack.isEmpty();

        // There is no emptiness check here, so an unmatched call throws EmptyStackException from
        // pop when assertions are off.
        final UndoOperationCollector collector = collectorStack.pop();
        if (!operationHistory.isDoingUndo())
        {
            operationHistory.addOperation(collector);
        }
    }
}
