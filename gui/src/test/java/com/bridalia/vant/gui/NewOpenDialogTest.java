package com.bridalia.vant.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.bridalia.vant.gui.GuiDriver.answer;
import static com.bridalia.vant.gui.GuiDriver.dialog;
import static com.bridalia.vant.gui.GuiDriver.find;
import static com.bridalia.vant.gui.GuiDriver.onEdt;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The start dialog creates a new build file or returns an existing one to open.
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
	public void aNewFileThatCannotBeCreatedIsToldAndNotReturned() throws Exception
	{
		File chosen = choose("New Build Script", new File(tmp.getRoot(), "missing/build"));

		JDialog error = dialog(JDialog.class);
		assertEquals("Error creating file", error.getTitle());
		onEdt(() -> find(error, AbstractButton.class, null).doClick());
		assertNull(chosen);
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
	private static File choose(String button, File file) throws Exception
	{
		NewOpenDialog dialog = onEdt(() -> new NewOpenDialog());
		// The chooser is modal, so the click returns only once a file is approved.
		answer(JDialog.class, () -> find(dialog, AbstractButton.class, button).doClick(), d -> {
			JFileChooser chooser = find(d, JFileChooser.class, null);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		return dialog.getSelectedFile();
	}
}
