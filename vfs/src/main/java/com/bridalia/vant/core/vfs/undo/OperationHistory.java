/*
 * Keeps a linear undo and redo history. New operations enter through addOperation. undo calls the
 * top operation's undo and then moves it to the redo side, and redo calls its redo and moves it
 * back. UndoManager reads the package-private isDoingUndo flag to decide whether a collector that
 * has just been closed should be recorded. createNested builds a fresh history from the
 * sub-operations of the collector currently on top of the undo stack.
 */
package com.bridalia.vant.core.vfs.undo;

import com.bridalia.vant.core.vfs.undo.operations.IUndoOperation;

import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Two stacks: undo returns the top to redoStack, redo returns it back. isDoingUndo lets
 * UndoManager drop collectors opened while an undo or a redo runs.
 */
public class OperationHistory
{
    private final Stack<IUndoOperation> undoStack;
    private final Stack<IUndoOperation> redoStack;
    private boolean isDoingUndo;

    public OperationHistory()
    {
        undoStack = new Stack<IUndoOperation>();
        redoStack = new Stack<IUndoOperation>();
        isDoingUndo = false;
    }

    /**
     * Pushes the collector's operations in recorded order, so the last one ends up on top and is
     * the first to be undone.
     */
    OperationHistory(final UndoOperationCollector collector)
    {
        undoStack = new Stack<IUndoOperation>();
        redoStack = new Stack<IUndoOperation>();
        isDoingUndo = false;

        for (IUndoOperation op : collector.getOps())
        {
            undoStack.push(op);
        }
    }

    public List<IUndoOperation> getUndoStack()
    {
        return Collections.unmodifiableList(undoStack);
    }

    public void addOperation(final IUndoOperation operation)
    {
        undoStack.push(operation);

        //After adding an operation we can't redo
        redoStack.clear();
    }

    public void undo()
    {
        if (!undoStack.isEmpty())
        {
            // The flag is raised before op.undo() runs, so any collector opened and closed by that
            // undo is dropped by UndoManager instead of being recorded as a new entry.
            isDoingUndo = true;

            final IUndoOperation op = undoStack.pop();
            op.undo();

            redoStack.push(op);
            isDoingUndo = false;
        }
    }

    public void redo()
    {
        if (!redoStack.isEmpty())
        {
            // Same flag as in undo, so work repeated by op.redo() is not recorded a second time.
            isDoingUndo = true;

            final IUndoOperation op = redoStack.pop();
            op.redo();

            undoStack.push(op);
            isDoingUndo = false;
        }
    }

    public boolean canUndo()
    {
        return !undoStack.isEmpty();
    }

    public boolean canRedo()
    {
        return !redoStack.isEmpty();
    }

    /**
     * Also false while an undo or a redo is running, even if both stacks are momentarily empty.
     */
    public boolean isEmpty()
    {
        return redoStack.isEmpty() && undoStack.isEmpty() && !isDoingUndo;
    }

    /**
     * Leaves isDoingUndo untouched; it only clears both stacks.
     */
    public void reset()
    {
        redoStack.clear();
        undoStack.clear();
    }

    boolean isDoingUndo()
    {
        return isDoingUndo;
    }

    public OperationHistory createNested()
    {
        // Requires an UndoOperationCollector on top of the undo stack; a different operation
        // throws ClassCastException, and an empty stack makes peek throw EmptyStackException.
        return new OperationHistory((UndoOperationCollector) undoStack.peek());
    }

    public void replaceTopUndoOperation(final UndoOperationCollector collector)
    {
        // The asserts run only with -ea; without them an empty stack makes pop throw
        // EmptyStackException. Unlike addOperation, this leaves the redo stack as it is.
        assert !isDoingUndo;
        assert !undoStack.isEmpty();
        undoStack.pop();
        undoStack.push(collector);
    }
}
