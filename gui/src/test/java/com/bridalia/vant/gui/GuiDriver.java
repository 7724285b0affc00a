package com.bridalia.vant.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * Drives the GUI from a test: runs steps on the event thread, finds components, waits for windows
 * and answers the modal dialog a click opens.
 */
public final class GuiDriver
{
	public interface Step
	{
		void run() throws Exception;
	}

	private GuiDriver()
	{}

	/**
	 * Runs the step on the event thread and throws what it threw.
	 */
	public static void onEdt(Step step) throws Exception
	{
		onEdt(() -> {
			step.run();
			return null;
		});
	}

	/**
	 * Runs the call on the event thread, and gives its result or throws what it threw.
	 */
	public static <T> T onEdt(Callable<T> call) throws Exception
	{
		FutureTask<T> task = new FutureTask<T>(call);
		SwingUtilities.invokeAndWait(task);
		try
		{
			return task.get();
		}
		catch (ExecutionException e)
		{
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
	}

	/**
	 * Waits, checking on the event thread, until the condition holds; fails after 10 s.
	 */
	public static void waitFor(BooleanSupplier condition) throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			if (onEdt(() -> condition.getAsBoolean()))
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * Starts what opens a modal dialog, as a click does, and answers the dialog on the event thread.
	 */
	public static <T extends Window> void answer(Class<T> type, Runnable opener, Consumer<T> answer)
		throws Exception
	{
		SwingUtilities.invokeLater(opener);
		T dialog = dialog(type);
		onEdt(() -> answer.accept(dialog));
		onEdt(() -> {});
	}

	/**
	 * The first showing window of this type, once there is one.
	 */
	public static <T extends Window> T dialog(Class<T> type) throws Exception
	{
		waitFor(() -> !dialogs(type).isEmpty());
		return dialogs(type).get(0);
	}

	public static <T extends Window> List<T> dialogs(Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Window w : Window.getWindows())
			if (w.isShowing() && type.isInstance(w))
				found.add(type.cast(w));
		return found;
	}

	public static void ok(Container dialog)
	{
		find(dialog, AbstractButton.class, "Ok").doClick();
	}

	/**
	 * The dialog's error label, the one drawn in red.
	 */
	public static JLabel error(Container dialog)
	{
		for (JLabel label : all(dialog, JLabel.class))
			if (label.getForeground().getRed() == 255)
				return label;
		return null;
	}

	/**
	 * The first component of this type, c itself or below it, whose text (a button's or a
	 * label's) is text; any one when text is null.
	 */
	public static <T extends Component> T find(Component c, Class<T> type, String text)
	{
		for (T found : all(c, type))
			if (text == null || text.equals(found instanceof AbstractButton ? ((AbstractButton) found).getText()
				: ((JLabel) found).getText()))
				return found;
		return null;
	}

	/**
	 * Drags a list's cell onto another of its cells with the left mouse button, in the given
	 * number of moves, as a user does.
	 */
	public static void drag(JList<?> list, int fromIndex, int toIndex, int moves) throws Exception
	{
		Robot robot = new Robot();
		robot.waitForIdle();
		Point from = cell(list, fromIndex);
		Point to = cell(list, toIndex);
		robot.mouseMove(from.x, from.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 1; i <= moves; i++)
		{
			robot.mouseMove(from.x + (to.x - from.x) * i / moves, from.y + (to.y - from.y) * i / moves);
			robot.delay(20);
		}
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}

	/**
	 * A point of the cell on screen, 20 pixels in from its left edge.
	 */
	private static Point cell(JList<?> list, int index) throws Exception
	{
		return onEdt(() -> {
			Rectangle r = list.getCellBounds(index, index);
			Point p = new Point(r.x + 20, r.y + r.height / 2);
			SwingUtilities.convertPointToScreen(p, list);
			return p;
		});
	}

	/**
	 * Every component of this type, c itself and below it, in depth-first order.
	 */
	public static <T extends Component> List<T> all(Component c, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				found.addAll(all(child, type));
		return found;
	}
}
