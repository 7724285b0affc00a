package com.bridalia.vant.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 3: the start dialog creates a new build file or returns an existing one to open.
 */
public class NewOpenDialogTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void createsANewBuildFileWithXmlAdded() throws Exception
	{
		File chosen = choose("New Build Script", new File(tmp.getRoot(), "build"));

		assertEquals(new File(tmp.getRoot(), "build.xml"), chosen);
		assertTrue(chosen.isFile());
	}

	@Test
	public void returnsAnExistingScriptToOpen() throws Exception
	{
		File existing = tmp.newFile("old-build");

		assertEquals(existing, choose("Open Existing Script", existing));
	}

	/**
	 * Presses the dialog's button, then picks the file in the chooser it opens, as a user does.
	 */
	private static File choose(final String button, final File file) throws Exception
	{
		final NewOpenDialog[] dialog = new NewOpenDialog[1];
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				dialog[0] = new NewOpenDialog();
				// The chooser is modal, so the click returns only once a file is approved.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						find(dialog[0], AbstractButton.class, button).doClick();
					}
				});
			}
		});

		final JFileChooser[] chooser = new JFileChooser[1];
		for (int i = 0; i < 100 && chooser[0] == null; i++)
		{
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					for (Window w : Window.getWindows())
					{
						if (w.isShowing() && chooser[0] == null)
							chooser[0] = find(w, JFileChooser.class, null);
					}
				}
			});
		}
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				chooser[0].setSelectedFile(file);
				chooser[0].approveSelection();
			}
		});
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{}
		});
		return dialog[0].getSelectedFile();
	}

	private static <T extends Component> T find(Component c, Class<T> type, String text)
	{
		if (type.isInstance(c)
			&& (text == null || text.equals(((AbstractButton) c).getText())))
			return type.cast(c);
		if (c instanceof Container)
		{
			for (Component child : ((Container) c).getComponents())
			{
				T found = find(child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
