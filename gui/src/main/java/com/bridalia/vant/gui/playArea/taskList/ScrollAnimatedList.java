package com.bridalia.vant.gui.playArea.taskList;

import java.awt.Rectangle;

import javax.swing.JList;

/**
 * List with scroll animation support.
 */
public abstract class ScrollAnimatedList extends JList
{
    /**
     * The animator calls move once a drag reaches a whole cell; the data moves first, then layout
     * and paint so the list shows the new order.
     */
    private final ListScrollAnimator smoother = new ListScrollAnimator(this) {
        @Override protected void move(int i, int j)
        {
            ScrollAnimatedList.this.moveData(i, j);
            ScrollAnimatedList.this.revalidate();
            ScrollAnimatedList.this.repaint();
        }
    };

    public ScrollAnimatedList()
    {
        // One listener object is added for both mouse and motion events, so presses and drags
        // reach the same animator.
        ListScrollAnimator.Listener listener = new ListScrollAnimator.Listener(smoother);
        addMouseListener(listener);
        addMouseMotionListener(listener);
    }

    /**
     * Returns the bounds of the specified range of cells, or an empty rectangle
     * where the list returns none.
     *
     * @param index0 the index of the first cell in the range
     * @param index1 the index of the last cell in the range
     * @return the bounds, never null
     */
    @Override public Rectangle getCellBounds(int index0, int index1)
    {
        Rectangle rect = super.getCellBounds(index0, index1);

        // JList returns null for an invalid range or an empty list; callers get an empty rectangle
        // instead.
        if (rect == null)
        {
            rect = new Rectangle();
        }

        return rect;
    }

    /**
     * The "drag" has scrolled to an integral cell, move the specified underlying cells accordingly.
     *
     * @param currentIndex the index of the cell to start moving
     * @param indexToMoveTo the index of the cell to move the values into
     */
    abstract void moveData(int currentIndex, int indexToMoveTo);
}
