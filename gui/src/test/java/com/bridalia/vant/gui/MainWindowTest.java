/*
 * Opens the full main window over a temporary project and works it through its buttons and
 * dialogs, checking the results in the target model, the virtual file system and the real disk.
 * Every test starts from the same files: a build.xml that imports common.xml and has init, all and
 * a cond target guarded by an unset property. All GUI work runs on the event thread through
 * GuiDriver, and modal dialogs are opened with answer so the test can fill them in. After each
 * test every window is disposed and Core.resetVfs is called.
 */
package com.bridalia.vant.gui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.bridalia.vant.gui.GuiDriver.all;
import static com.bridalia.vant.gui.GuiDriver.answer;
import static com.bridalia.vant.gui.GuiDriver.dialog;
import static com.bridalia.vant.gui.GuiDriver.dialogs;
import static com.bridalia.vant.gui.GuiDriver.drag;
import static com.bridalia.vant.gui.GuiDriver.error;
import static com.bridalia.vant.gui.GuiDriver.find;
import static com.bridalia.vant.gui.GuiDriver.ok;
import static com.bridalia.vant.gui.GuiDriver.onEdt;
import static com.bridalia.vant.gui.GuiDriver.waitFor;

import com.bridalia.vant.core.Core;
import com.bridalia.vant.core.TargetPlayer;
import com.bridalia.vant.core.VirtualAnt;
import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.dialogs.playarea.AddTaskDialog;
import com.bridalia.vant.gui.dialogs.playarea.PlayerPropertiesDialog;
import com.bridalia.vant.gui.dialogs.targets.ProjectPropertiesDialog;
import com.bridalia.vant.gui.dialogs.targets.TargetPropertiesDialog;
import com.bridalia.vant.gui.dialogs.toolbar.RunAntDialog;
import com.bridalia.vant.gui.dialogs.toolbar.RunningScriptDialog;
import com.bridalia.vant.gui.dialogs.toolbar.SaveDialog;
import com.bridalia.vant.gui.fileArea.targetList.TargetListModel;
import com.bridalia.vant.gui.playArea.PaneSetTracker;
import com.bridalia.vant.gui.playArea.PlayerPaneSet;
import com.bridalia.vant.gui.playArea.ListColors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.apache.commons.io.FileUtils;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.launch.Launcher;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The main window as VAntExplorer opens it: targets, play area, Xml tab, save, resync and
 * Execute Script, driven through its buttons.
 */
public class MainWindowTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private java.io.File base;
	private VirtualAnt ant;
	private TabbedWindow window;
	private PaneSetTracker tracker;

	@Before
	public void openTheWindow() throws Exception
	{
		base = tmp.getRoot().getCanonicalFile();
		write("src/A.java", "class A {}");
		write("sub/keep.txt", "");
		write("common.xml", "<project name='common'><target name='shared'><echo message='s'/></target></project>");
		write("other.xml", "<project name='other' default='t'><target name='t'><mkdir dir='fromother'/></target></project>");
		// Tests refer to all's tasks by index: mkdir, javac, copy, antcall and ant are 0 to 4. So
		// selecting 3 and 4 steps into antcall and ant, and a fully forwarded all reports
		// execution index 5.
		write("build.xml", "<project name='demo' default='all' basedir='.'>\n"
			+ "  <import file='common.xml'/>\n"
			+ "  <property name='out' value='out'/>\n"
			+ "  <target name='init'><mkdir dir='${out}'/></target>\n"
			+ "  <target name='all' depends='init'>\n"
			+ "    <mkdir dir='${out}/a'/>\n"
			+ "    <javac srcdir='src' destdir='${out}'/>\n"
			+ "    <copy file='missing.txt' todir='${out}'/>\n"
			+ "    <antcall target='init'/>\n"
			+ "    <ant antfile='other.xml' target='t'/>\n"
			+ "  </target>\n"
			+ "  <target name='cond' if='nope'><mkdir dir='x'/></target>\n"
			+ "</project>\n");
		// The VirtualAnt is built and the window is shown on the event thread, and the tracker is
		// read only once the window exists.
		onEdt(() -> {
			ant = new VirtualAnt(new java.io.File(base, "build.xml"));
			ant.readBuildFile();
			window = new TabbedWindow(ant);
			window.setSize(1000, 700);
			window.setVisible(true);
			tracker = window.getExplorerPanel().getPaneSetTracker();
		});
	}

	@After
	public void closeTheWindow() throws Exception
	{
		onEdt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
		Core.resetVfs();
	}

	@Test
	public void listsTargetsAndReadsTheXmlTabBack() throws Exception
	{
		// The main file's implicit target comes first, then all, cond and init, then the imported
		// file's implicit target, shown as (implicit(1)), and its shared target.
		assertEquals(asList("(implicit)", "all", "cond", "init", "(implicit(1))", "shared"), targetNames());

		JTabbedPane tabs = find(window, JTabbedPane.class, null);
		JTextPane xml = find(window, JTextPane.class, null);
		// Index 1 is the Xml tab. The text is read after selecting it and must hold the cond
		// target.
		onEdt(() -> tabs.setSelectedIndex(1));
		String text = xml.getText();
		assertTrue(text, text.contains("<target name=\"cond\" if=\"nope\">"));

		// Editing the text and going back to tab 0 rereads the script: cond becomes renamed and
		// the base dir moves to sub, so the first folder tree root lists only keep.txt.
		onEdt(() -> {
			xml.setText(text.replace("\"cond\"", "\"renamed\"").replace("basedir=\".\"", "basedir=\"sub\""));
			tabs.setSelectedIndex(0);
		});
		assertEquals(asList("(implicit)", "all", "init", "renamed", "(implicit(1))", "shared"), targetNames());
		File root = (File) window.getExplorerPanel().getFolderTreeRoots().getAllRoots().get(0);
		assertEquals(asList("keep.txt"), asList(root.list()));

		// An unclosed tag makes the switch back fail. The error dialog is dismissed, and the
		// window stays on the Xml tab with the broken text kept.
		onEdt(() -> {
			tabs.setSelectedIndex(1);
			xml.setText("<project><target");
		});
		answer(JDialog.class, () -> tabs.setSelectedIndex(0), d -> {
			assertEquals("Error reading build script", d.getTitle());
			find(d, JButton.class, null).doClick();
		});
		assertEquals(1, tabs.getSelectedIndex());
		assertEquals("<project><target", xml.getText());
	}

	@Test
	public void addsEditsAndDeletesTargetsAndSetsProjectProperties() throws Exception
	{
		answer(TargetPropertiesDialog.class, click("Add Target"), d -> {
			d.setTargetName("extra");
			d.setDepends("init");
			ok(d);
		});
		VirtualTarget extra = ant.getTargetManager().getTargetFromCurrentFile("extra");
		assertEquals("init", extra.getDependsString());

		// Target Properties and Delete Target act on the selected target, so it is selected first.
		select(targetList(), extra);
		answer(TargetPropertiesDialog.class, click("Target Properties"), d -> {
			assertEquals("extra", d.getTargetName());
			d.setTargetName("renamed");
			d.setDesc("made here");
			ok(d);
		});
		// The rename shows on the same VirtualTarget object that extra still refers to.
		assertEquals("renamed", extra.getName());
		assertEquals("made here", extra.getDescription());

		select(targetList(), extra);
		onEdt(() -> button("Delete Target").doClick());
		assertFalse(targetNames().contains("renamed"));

		// A base dir that does not exist is rejected: after the first Ok the dialog is still
		// showing with its error label visible. The second Ok, with sub, is accepted.
		answer(ProjectPropertiesDialog.class, click("Project Properties"), d -> {
			d.setProjectName("renamedProject");
			d.setDefaultTarget("init");
			d.setBasedir("nowhere");
			ok(d);
			assertTrue(d.isShowing() && error(d).isVisible());
			d.setBasedir("sub");
			ok(d);
		});
		assertEquals("renamedProject", ant.getProject().getName());
		assertEquals("init", ant.getMainBuildFile().getXmlInfo().getDefaultTarget());
		// The new base dir is base/sub, and keep.txt is then found through the virtual file system
		// relative to it.
		assertEquals(new java.io.File(base, "sub"), ant.getProject().getBaseDir());
		assertTrue(vfs("keep.txt"));
	}

	@Test
	public void playsTargetsThroughThePlayButtons() throws Exception
	{
		TargetPlayer player = ant.getTargetPlayer();
		// With dependencies off, playing cond adds only cond. Its if property nope is never set,
		// so the row takes the condition-error color and x is not made.
		answer(PlayerPropertiesDialog.class, click("Player Options"), d -> {
			d.setExecDepend(false);
			ok(d);
		});
		play("cond");
		assertEquals(asList("cond"), playing());
		assertEquals(ListColors.getColorForConditionError(false), playingColor(0));
		assertFalse(vfs("x"));
		onEdt(() -> button("Stop").doClick());
		assertEquals(asList(), playing());

		answer(PlayerPropertiesDialog.class, click("Player Options"), d -> {
			d.setExecDepend(true);
			ok(d);
		});
		// With dependencies on, all brings the implicit target and init in ahead of it, and out/a
		// exists afterwards.
		play("all");
		assertEquals(asList("(implicit)", "init", "all"), playing());
		assertTrue(vfs("out/a"));
		// Row 2 of the playing list is all. Colors are compared with what ListColors returns for
		// given flags, not with fixed values.
		onEdt(() -> tracker.getCurrentSet().playingTargetsList.setSelectedIndex(2));
		assertEquals(ListColors.getColorForListItem(false, true, false, true), playingColor(2));
		assertEquals(ListColors.getColorForListItem(false, false, false, true), taskColor(0));
		assertEquals(ListColors.getColorForListItem(false, false, true, true), taskColor(1));
		assertEquals(ListColors.getColorForListItem(false, true, false, true), taskColor(2));

		// Rewind Fully undoes the whole play, so out is gone again.
		onEdt(() -> button("Rewind Fully").doClick());
		assertFalse(vfs("out"));
		// Each turn of the loop steps one task and then one target. After two turns out exists but
		// out/a does not, until Forward Fully makes it and leaves all at index 5.
		for (int i = 0; i < 2; i++)
		{
			assertFalse(vfs("out"));
			onEdt(() -> button("Forward").doClick());
			onEdt(() -> button("Forward Target").doClick());
		}
		assertTrue(vfs("out"));
		assertFalse(vfs("out/a"));
		onEdt(() -> button("Forward Fully").doClick());
		assertTrue(vfs("out/a"));
		assertEquals(5, player.getPlayData(target("all")).getCurrentExecutionIndex());
		onEdt(() -> button("Back").doClick());
		assertEquals(4, player.getPlayData(target("all")).getCurrentExecutionIndex());
		// Rewind Target undoes only all's tasks, so out/a goes while init's out stays.
		onEdt(() -> button("Rewind Target").doClick());
		assertFalse(vfs("out/a"));
		assertTrue(vfs("out"));
		// Stop undoes the play entirely. out is gone from the virtual file system, and it is not
		// on the real disk either.
		onEdt(() -> button("Stop").doClick());
		assertFalse(vfs("out"));
		assertFalse(new java.io.File(base, "out").exists());
	}

	@Test
	public void addsRemovesAndDragsTasks() throws Exception
	{
		play("init");
		PlayerPaneSet set = tracker.getCurrentSet();
		onEdt(() -> set.playingTargetsList.setSelectedValue(target("init"), false));
		// The name field completes what is typed: ec becomes echo; replacing the selection with x
		// leaves ecx, so the completed tail was selected; and ECH completes to echo regardless of
		// case. Enter is sent straight to the field's key listeners to add the task.
		answer(AddTaskDialog.class, click("Add Task"), d -> {
			JTextField field = find(d, JTextField.class, null);
			field.replaceSelection("ec");
			assertEquals("echo", field.getText());
			field.replaceSelection("x");
			assertEquals("ecx", field.getText());
			field.setText("ECH");
			assertEquals("echo", field.getText());
			KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n');
			for (KeyListener l : field.getKeyListeners())
				l.keyTyped(enter);
		});
		// The second dialog adds touch, this time with the dialog as the source of the Enter
		// event.
		answer(AddTaskDialog.class, click("Add Task"), d -> {
			find(d, JTextField.class, null).setText("touch");
			for (KeyListener l : find(d, JTextField.class, null).getKeyListeners())
				l.keyTyped(new KeyEvent(d, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n'));
		});
		// Added tasks go after init's mkdir, in the order they were added.
		assertEquals(asList("mkdir", "echo", "touch"), tasks("init"));

		onEdt(() -> set.tasksList.setSelectedIndex(1));
		onEdt(() -> button("Remove Task").doClick());
		assertEquals(asList("mkdir", "touch"), tasks("init"));

		// A real mouse drag through Robot, in 10 moves, takes row 1 onto row 0. The empty
		// event-thread call returns only after the events queued before it have run.
		drag(set.tasksList, 1, 0, 10);
		onEdt(() -> {});
		assertEquals(asList("touch", "mkdir"), tasks("init"));
		assertTrue(vfs("out"));
	}

	@Test
	public void anEditInAnEarlierTargetLeavesTheLaterOnePlayed() throws Exception
	{
		// After all is forwarded fully, removing init's first task leaves all at index 5, and
		// out/a stays.
		play("all");
		onEdt(() -> button("Forward Fully").doClick());
		PlayerPaneSet set = tracker.getCurrentSet();
		onEdt(() -> set.playingTargetsList.setSelectedValue(target("init"), false));
		onEdt(() -> set.tasksList.setSelectedIndex(0));
		onEdt(() -> button("Remove Task").doClick());
		assertEquals(5, ant.getTargetPlayer().getPlayData(target("all")).getCurrentExecutionIndex());
		assertTrue(vfs("out/a"));
	}

	@Test
	public void stepsIntoAntcallAndAntAndOut() throws Exception
	{
		play("all");
		PlayerPaneSet top = tracker.getCurrentSet();
		// Task 3 of all is antcall. Step Into opens a nested pane set whose parent is top and
		// whose player plays only init.
		onEdt(() -> {
			top.playingTargetsList.setSelectedValue(target("all"), false);
			top.tasksList.setSelectedIndex(3);
		});
		onEdt(() -> button("Step Into").doClick());
		PlayerPaneSet nested = tracker.getCurrentSet();
		assertSame(top, nested.parent);
		assertEquals(asList("init"), names(nested.player.getPlayingTargets()));
		// Step Out returns to top with all moved on to index 4, past the antcall.
		onEdt(() -> button("Step Out").doClick());
		assertSame(top, tracker.getCurrentSet());
		assertEquals(4, top.player.getPlayData(target("all")).getCurrentExecutionIndex());

		// Task 4 is the ant call. Stepping in makes other.xml the current build file, and stepping
		// out restores build.xml, with fromother made by other.xml's t target.
		onEdt(() -> button("Forward Fully").doClick());
		onEdt(() -> top.tasksList.setSelectedIndex(4));
		onEdt(() -> button("Step Into").doClick());
		assertEquals("other.xml", ant.getTargetManager().getBuildFileManager().getCurrentBuildFile().getFile().getName());
		onEdt(() -> button("Step Out").doClick());
		assertSame(top, tracker.getCurrentSet());
		assertEquals("build.xml", ant.getTargetManager().getBuildFileManager().getCurrentBuildFile().getFile().getName());
		assertTrue(vfs("fromother"));
	}

	@Test
	public void savesResyncsAndExecutesTheScript() throws Exception
	{
		answer(TargetPropertiesDialog.class, click("Add Target"), d -> {
			d.setTargetName("added");
			ok(d);
		});
		// Saving writes the added target to build.xml and keeps common.xml's shared target as it
		// was written.
		answer(SaveDialog.class, click("Save"), d -> ok(d));
		assertTrue(read("build.xml").contains("<target name=\"added\""));
		assertTrue(read("common.xml"), read("common.xml").contains("<target name=\"shared\">"));

		// A folder made on disk after playing is seen only after Resync, and the played out is
		// still there after it.
		play("init");
		assertFalse(vfs("made"));
		write("made/x.txt", "");
		onEdt(() -> button("Resync").doClick());
		assertTrue(vfs("made/x.txt"));
		assertTrue(vfs("out"));

		// Builds a vant folder whose ant-1.6.5 subfolder holds copies of the jars that contain
		// Ant's Project and Launcher classes. java.class.path points at a start_vant.jar in that
		// folder while Execute Script runs.
		java.io.File home = tmp.newFolder("vant");
		java.io.File antDir = new java.io.File(home, "ant-1.6.5");
		antDir.mkdir();
		for (Class<?> c : new Class<?>[] { Project.class, Launcher.class })
		{
			java.io.File jar = new java.io.File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
			Files.copy(jar.toPath(), new java.io.File(antDir, jar.getName()).toPath());
		}
		String classPath = System.getProperty("java.class.path");
		System.setProperty("java.class.path", new java.io.File(home, "start_vant.jar").getPath());
		// The class path is put back in finally, so a failing run does not leave it changed.
		try
		{
			// Selects init in the dialog's list and executes it. The running dialog's label must
			// reach Finished Build. and its output must contain BUILD SUCCESSFUL.
			answer(RunAntDialog.class, click("Execute Script"), d -> {
				find(d, JList.class, null).setSelectedValue(target("init"), false);
				find(d, AbstractButton.class, "Execute").doClick();
			});
			RunningScriptDialog running = dialog(RunningScriptDialog.class);
			waitFor(() -> find(running, JLabel.class, "Finished Build.") != null);
			String output = find(running, JTextPane.class, null).getText();
			assertTrue(output, output.contains("BUILD SUCCESSFUL"));
			onEdt(() -> find(running, AbstractButton.class, "Done").doClick());
		}
		finally
		{
			System.setProperty("java.class.path", classPath);
		}
		// The real run makes out on disk, unlike playing, and the saved target is still in
		// build.xml.
		assertTrue(new java.io.File(base, "out").isDirectory());
		assertTrue(read("build.xml").contains("<target name=\"added\""));
	}

	/**
	 * Selects the target, clicks Run Target and waits until the target is in the playlist and no
	 * JDialog is showing. The empty event-thread call then lets the events still queued run.
	 */
	private void play(String name) throws Exception
	{
		select(targetList(), target(name));
		onEdt(() -> button("Run Target").doClick());
		waitFor(() -> target(name).isInPlaylist() && dialogs(JDialog.class).isEmpty());
		onEdt(() -> {});
	}

	/**
	 * Looks the name up across all targets the manager lists, the imported ones too; returns null
	 * when none matches.
	 */
	private VirtualTarget target(String name)
	{
		for (VirtualTarget t : ant.getTargetManager().getTargets())
			if (t.getName().equals(name))
				return t;
		return null;
	}

	/**
	 * Reads the target list's rows on the event thread, as their toString texts.
	 */
	private List<String> targetNames() throws Exception
	{
		List<String> names = new ArrayList<String>();
		JList list = targetList();
		onEdt(() -> {
			for (int i = 0; i < list.getModel().getSize(); i++)
				names.add(list.getModel().getElementAt(i).toString());
		});
		return names;
	}

	private List<String> playing()
	{
		return names(ant.getTargetPlayer().getPlayingTargets());
	}

	private static List<String> names(VirtualTarget[] targets)
	{
		List<String> names = new ArrayList<String>();
		for (VirtualTarget t : targets)
			names.add(t.toString());
		return names;
	}

	private List<String> tasks(String target)
	{
		List<String> names = new ArrayList<String>();
		for (TaskDefinition task : target(target).getTasks())
			names.add(task.getName());
		return names;
	}

	/**
	 * The target list is the first JList whose model is a TargetListModel; null when there is
	 * none.
	 */
	private JList targetList()
	{
		for (JList list : all(window, JList.class))
			if (list.getModel() instanceof TargetListModel)
				return list;
		return null;
	}

	private Color playingColor(int index) throws Exception
	{
		return rendered(tracker.getCurrentSet().playingTargetsList, index).getBackground();
	}

	private Color taskColor(int index) throws Exception
	{
		return rendered(tracker.getCurrentSet().tasksList, index).getBackground();
	}

	/**
	 * Asks the list's renderer for a row's component, as unselected and unfocused, on the event
	 * thread. The one-element array carries the result out of the lambda.
	 */
	@SuppressWarnings ("unchecked")
	private static Component rendered(JList list, int index) throws Exception
	{
		Component[] c = new Component[1];
		onEdt(() -> c[0] = list.getCellRenderer().getListCellRendererComponent(list,
			list.getModel().getElementAt(index), index, false, false));
		return c[0];
	}

	/**
	 * Checks through the virtual File relative to the project's current base dir, so the check
	 * follows a base dir change.
	 */
	private boolean vfs(String path)
	{
		return new File(ant.getProject().getBaseDir().getPath(), path).exists();
	}

	private void write(String path, String text) throws Exception
	{
		FileUtils.writeStringToFile(new java.io.File(base, path), text);
	}

	private String read(String path) throws Exception
	{
		return FileUtils.readFileToString(new java.io.File(base, path));
	}

	/**
	 * Matches a JButton by tooltip or by text. When none matches, the test fails with the name
	 * that was looked for.
	 */
	private JButton button(String tip)
	{
		for (JButton b : all(window, JButton.class))
			if (tip.equals(b.getToolTipText()) || tip.equals(b.getText()))
				return b;
		throw new AssertionError(tip);
	}

	/**
	 * Returns the click as a Runnable so that answer can queue it while it waits for the dialog.
	 */
	private Runnable click(String tip)
	{
		return () -> button(tip).doClick();
	}

	private static void select(JList list, Object value) throws Exception
	{
		onEdt(() -> list.setSelectedValue(value, false));
	}
}
