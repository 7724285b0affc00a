package com.bridalia.vant.gui.playArea.taskList;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Drag to reorder for a list. While a cell is dragged with the left button, each time the mouse
 * reaches the whole of another cell the dragged cell is moved there, and the list scrolls to keep
 * it in view.
 */
public abstract class ListScrollAnimator
{
	private final JList list;

	/**
	 * Index of the cell being dragged, or -1 when no drag is going on.
	 */
	private int dragIndex = -1;

	protected ListScrollAnimator( JList list )
	{
		this.list = list;
	}

	/**
	 * The drag has reached another whole cell: move the cell at fromIndex to toIndex.
	 */
	protected abstract void move( int fromIndex, int toIndex );

	private int cellAt( Point p )
	{
		int index = list.locationToIndex( p );
		if ( index >= 0 && list.getCellBounds( index, index ).contains( p ) )
		{
			return index;
		}
		return -1;
	}

	void pressed( Point p )
	{
		dragIndex = cellAt( p );
	}

	void dragged( Point p )
	{
		if ( dragIndex < 0 )
		{
			return;
		}
		list.scrollRectToVisible( new Rectangle( p.x, p.y, 1, 1 ) );

		int index = cellAt( p );
		if ( index >= 0 && index != dragIndex )
		{
			int from = dragIndex;
			dragIndex = index;
			move( from, index );
		}
	}

	void released()
	{
		dragIndex = -1;
	}

	/**
	 * Mouse and motion listener that feeds one animator.
	 */
	public static class Listener extends MouseInputAdapter
	{
		private final ListScrollAnimator animator;

		public Listener( ListScrollAnimator animator )
		{
			this.animator = animator;
		}

		@Override
		public void mousePressed( MouseEvent e )
		{
			if ( SwingUtilities.isLeftMouseButton( e ) )
			{
				animator.pressed( e.getPoint() );
			}
		}

		@Override
		public void mouseDragged( MouseEvent e )
		{
			if ( SwingUtilities.isLeftMouseButton( e ) )
			{
				animator.dragged( e.getPoint() );
			}
		}

		@Override
		public void mouseReleased( MouseEvent e )
		{
			animator.released();
		}
	}
}
