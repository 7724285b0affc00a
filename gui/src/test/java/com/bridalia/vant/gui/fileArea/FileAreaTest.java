/*
 * Drives a file browser made of a tree, an address field and a file list over a virtual file
 * system tied to a target player, so that each file operation adds a task to the playing target
 * instead of changing the disk. Setup writes a small project into a temporary folder, reads its
 * build file, then puts target "t" on the playlist and selects it. Each test steps through the GUI
 * with helpers that run on the event thread and answer the modal dialogs that actions open. The
 * assertions check three things together: the virtual listing, the tasks recorded on the target,
 * and that the real folder is left as it was.
 */
package com.bridalia.vant.gui.fileArea;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import com.bridalia.vant.gui.GuiDriver;
import com.bridalia.vant.gui.PlayerOptions;
import com.bridalia.vant.gui.actions.fileActions.AttribAction;
import com.bridalia.vant.gui.actions.fileActions.ClipboardAction;
import com.bridalia.vant.gui.actions.fileActions.DeleteFilesAction;
import com.bridalia.vant.gui.actions.fileActions.ExtractArchiveAction;
import com.bridalia.vant.gui.actions.fileActions.ExtractToFolderAction;
import com.bridalia.vant.gui.actions.fileActions.MkDirAction;
import com.bridalia.vant.gui.actions.fileActions.NewArchiveAction;
import com.bridalia.vant.gui.actions.fileActions.NewArchiveAction.ArchiveType;
import com.bridalia.vant.gui.actions.fileActions.PasteAction;
import com.bridalia.vant.gui.actions.fileArea.AddRootAction;
import com.bridalia.vant.gui.actions.fileArea.DeleteRootAction;
import com.bridalia.vant.gui.dialogs.CancellableDialog;
import com.bridalia.vant.gui.fileArea.addrField.AddressTextField;
import com.bridalia.vant.gui.fileArea.fileTree.FileTreeSelectionListener;
import com.bridalia.vant.gui.fileArea.fileTree.FolderTreeChildGetter;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.fileArea.fileTree.VfsTreeModel2;
import com.bridalia.vant.gui.fileArea.fileTree.VfsTreeNode;
import com.bridalia.vant.gui.fileArea.flieList.Clipboard;
import com.bridalia.vant.gui.fileArea.flieList.FileList;
import com.bridalia.vant.gui.fileArea.flieList.FileListModel;
import com.bridalia.vant.gui.playArea.DynamicMultiSplitPane;
import com.bridalia.vant.gui.playArea.PaneSetTracker;
import com.bridalia.vant.gui.playArea.target.PlayingTargetsList;
import com.bridalia.vant.gui.playArea.taskList.TasksList;

import java.awt.Container;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file area as Explorer2 joins it, on a playing target: browsing the VFS, roots, and file
 * operations that become played tasks.
 */
public class FileAreaTest
{
	/**
	 * Its root serves as the project's base folder for each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private java.io.File base;
	/**
	 * Target "t" already holds the build file's own mkdir, so the first task a file action adds is
	 * at index 1.
	 */
	private VirtualTarget target;
	/**
	 * Shared by the tasks list, the file list and every file action built in the tests.
	 */
	private PaneSetTracker tracker;
	private JTree tree;
	private VfsTreeModel2 model;
	private AddressTextField address;
	private FileList list;
	/**
	 * The tree model's root node; its children are the roots shown in the tree, with "." first.
	 */
	private TreeRoots roots;
	private PlayerOptions options;

	@Before
	public void playATarget() throws Exception
	{
		// Canonical, so the absolute root and the real-disk checks use the same spelling of the
		// folder.
		base = tmp.getRoot().getCanonicalFile();
		// Four files and one subfolder under src, so a listing of src shows sub first and then
		// a.txt to d.txt.
		for (String name : new String[] { "src/a.txt", "src/b.txt", "src/c.txt", "src/d.txt", "src/sub/e.txt" })
			FileUtils.writeStringToFile(new java.io.File(base, name), "");
		// A zip with one empty entry d/x.txt lets the tests browse into in.zip/d and extract it.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new java.io.File(base, "in.zip")));
		zip.putNextEntry(new ZipEntry("d/x.txt"));
		zip.close();
		// The srcdir property lets paths under src be written as ${srcdir}/..., and target t's
		// mkdir of out makes out appear in the virtual view while it never exists on disk.
		FileUtils.writeStringToFile(new java.io.File(base, "build.xml"), "<project name='p' default='t' basedir='.'>"
			+ "<property name='srcdir' value='src'/><target name='t'><mkdir dir='out'/></target></project>");
		// All Swing components are built on the event thread.
		onEdt(() -> {
			VirtualAnt ant = new VirtualAnt(new java.io.File(base, "build.xml"));
			ant.readBuildFile();
			TargetPlayer player = ant.getTargetPlayer();
			tracker = new PaneSetTracker();
			PlayingTargetsList targets = new PlayingTargetsList(player);
			TasksList tasks = new TasksList(player, targets, new DynamicMultiSplitPane(), null, tracker);
			tracker.setInitialSet(tasks.getPaneSet());
			targets.setActive(true);
			tasks.setActive(true);
			tree = new JTree();
			// The model reads through the player, so the tree shows the files as they are after
			// the playlist's tasks.
			model = new VfsTreeModel2(tree, player, new FolderTreeChildGetter(), null, ant);
			tree.setModel(model);
			address = new AddressTextField(tree);
			FileListModel files = new FileListModel(player);
			options = new PlayerOptions(ant);
			list = new FileList(files, tree, tracker, null, options);
			// Tree selections, including those made through the address field, refill the file
			// list through this listener.
			tree.addTreeSelectionListener(new FileTreeSelectionListener(files));
			roots = (TreeRoots) model.getRoot();
			target = ant.getTargetManager().getTargetFromCurrentFile("t");
			// Once on the playlist, the target's mkdir of out takes effect in the virtual view.
			player.addToPlaylist(target);
			// The user picks the playing target that file operations add their tasks to.
			targets.setSelectedValue(target, false);
		});
	}

	@After
	public void tearDown() throws Exception
	{
		// Also closes the drag test's frame and any popup menu left open.
		onEdt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
		// Resets the VFS through Core, so a later test starts without this test's virtual changes.
		Core.resetVfs();
	}

	@Test
	public void browsesTheVfsAndItsRoots() throws Exception
	{
		// Child 0 of the roots is "." for the base folder.
		Object dot = model.getChild(roots, 0);
		List<String> folders = new ArrayList<String>();
		for (int i = 0; i < model.getChildCount(dot); i++)
			folders.add(((VfsTreeNode) model.getChild(dot, i)).getName());
		// containsAll, because the folder also holds build.xml and the order is not checked; out
		// shows up here although the disk lacks it.
		assertTrue(folders.toString(), folders.containsAll(asList("in.zip", "out", "src")));
		assertFalse(new java.io.File(base, "out").exists());

		go("./src");
		assertEquals("./src", address.getText());
		// Folders are listed before files.
		assertEquals(asList("sub", "a.txt", "b.txt", "c.txt", "d.txt"), listed());
		// A zip file is browsed like a folder.
		go("./in.zip/d");
		assertEquals(asList("x.txt"), listed());

		String absolute = new java.io.File(base, "src").getPath();
		// "nowhere" is refused with an error and the dialog is cancelled; the other three roots
		// are accepted: an absolute path, a relative one and one built from a property.
		for (String root : new String[] { "nowhere", absolute, "src", "${srcdir}/sub" })
			answer(new AddRootAction(null, roots), d -> {
				type(d, root);
				ok(d);
				if (root.equals("nowhere"))
				{
					assertTrue(error(d).isVisible());
					cancel(d);
				}
			});
		// Accepted roots follow "." in the order they were added.
		assertEquals(asList(".", absolute, "src", "${srcdir}/sub"), names(roots.getAllRoots()));

		// Child 3 is "${srcdir}/sub", which resolves to src/sub and lists only e.txt.
		onEdt(() -> tree.setSelectionPath(new TreePath(new Object[] { roots, model.getChild(roots, 3) })));
		assertEquals(asList("e.txt"), listed());
		onEdt(() -> new DeleteRootAction(tree, roots).actionPerformed(null));
		// After the root at index 3 is removed, index 1 is still the absolute root.
		onEdt(() -> tree.setSelectionPath(new TreePath(new Object[] { roots, model.getChild(roots, 1) })));
		onEdt(() -> new DeleteRootAction(tree, roots).actionPerformed(null));
		assertEquals(asList(".", "src"), names(roots.getAllRoots()));
	}

	@Test
	public void newFolderDeleteCopyAndMoveArePlayedTasks() throws Exception
	{
		go("./src");
		// "sub" is refused because it already exists and "a/b" because it holds a slash; each time
		// the dialog stays open showing an error, and only "new" is accepted.
		answer(new MkDirAction(tracker, tree, null, list, roots, options), d -> {
			for (String refused : new String[] { "sub", "a/b" })
			{
				type(d, refused);
				ok(d);
				assertTrue(refused, d.isShowing() && error(d).isVisible());
			}
			type(d, "new");
			ok(d);
		});
		assertEquals("${srcdir}/new", target.getTasks()[1].getAttributeValue("dir"));
		assertTrue(listed().contains("new"));

		// One action is reused for three selections: a single file, the folder just made, and two
		// files at once, which becomes a single delete task.
		DeleteFilesAction delete = new DeleteFilesAction(list, tree, tracker, roots, options);
		for (String[] selection : new String[][] { { "a.txt" }, { "new" }, { "b.txt", "c.txt" } })
		{
			select(selection);
			onEdt(() -> delete.actionPerformed(null));
		}
		assertEquals(asList("sub", "d.txt"), listed());

		// Copy and move go through the clipboard, and each paste targets the folder opened just
		// before it.
		select("d.txt");
		onEdt(() -> new ClipboardAction(tracker, tree, list, Clipboard.OperationType.COPY, roots, options).actionPerformed(null));
		go("./out");
		onEdt(() -> new PasteAction(tracker, tree, list, roots, options).actionPerformed(null));
		go("./src");
		select("sub");
		onEdt(() -> new ClipboardAction(tracker, tree, list, Clipboard.OperationType.MOVE, roots, options).actionPerformed(null));
		go("./out");
		onEdt(() -> new PasteAction(tracker, tree, list, roots, options).actionPerformed(null));
		assertEquals(asList("sub", "d.txt"), listed());
		// This File comes from the emulated VFS, so it sees the effect of the played tasks;
		// java.io.File below checks the real disk.
		assertTrue(new File(base.getPath(), "out/sub/e.txt").exists());
		assertFalse(new File(base.getPath(), "src/sub/e.txt").exists());
		assertTrue(new File(base.getPath(), "src/d.txt").exists());

		assertEquals(asList("mkdir", "mkdir", "delete", "delete", "delete", "copy", "move"), tasks());
		// Task 2 is the first delete; task 3 deletes a folder, so its path is in dir and not file.
		assertEquals("${srcdir}/a.txt", target.getTasks()[2].getAttributeValue("file"));
		assertEquals("${srcdir}/new", target.getTasks()[3].getAttributeValue("dir"));
		// The real files stay in place, since deleting and moving only add tasks.
		for (String path : new String[] { "src/a.txt", "src/b.txt", "src/sub/e.txt" })
			assertTrue(new java.io.File(base, path).exists());
		assertFalse(new java.io.File(base, "out").exists());
	}

	@Test
	public void dragAndDropMovesIntoAFolder() throws Exception
	{
		go("./src");
		// The list has to be showing on screen for the drop location and the popup menu.
		JFrame frame = new JFrame();
		onEdt(() -> {
			frame.add(new JScrollPane(list));
			frame.setSize(400, 300);
			frame.setVisible(true);
		});
		int aTxt = listed().indexOf("a.txt");
		// An array, so the anonymous event can set the flag the test reads afterwards.
		boolean[] rejected = { false };
		// A drop that carries only a string onto a.txt's row must be rejected.
		onEdt(() -> list.drop(new DropTargetDropEvent(list.getDropTarget().getDropTargetContext(), list.indexToLocation(aTxt),
			DnDConstants.ACTION_MOVE, DnDConstants.ACTION_COPY_OR_MOVE)
		{
			@Override
			public Transferable getTransferable()
			{
				return new StringSelection("text from another program");
			}

			@Override
			public void rejectDrop()
			{
				rejected[0] = true;
			}
		}));
		assertTrue(rejected[0]);

		// Right-clicks once with nothing selected and once with a.txt selected; only the second is
		// checked, for a visible Attributes item in a popup.
		onEdt(() -> list.clearSelection());
		rightClick();
		select("a.txt");
		rightClick();
		assertTrue(onEdt(() -> {
			for (Window w : Window.getWindows())
				if (find(w, JMenuItem.class, "Attributes") != null)
					return find(w, JMenuItem.class, "Attributes").isVisible();
			return false;
		}));
		// Closes the popup before the drag.
		onEdt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());

		drag(list, aTxt, listed().indexOf("sub"), 20);
		// Waits until the move task has been added after the build file's mkdir.
		waitFor(() -> tasks().size() >= 2);

		assertEquals(asList("mkdir", "move"), tasks());
		assertFalse(listed().contains("a.txt"));
		assertTrue(new File(base.getPath(), "src/sub/a.txt").exists());
		assertTrue(new java.io.File(base, "src/a.txt").exists());
	}

	@Test
	public void archivesExtractsAndAttributesArePlayedTasks() throws Exception
	{
		go("./src");
		// Each row holds the archive type, the entry to pack and the archive's name: files go to
		// gz and bz2, the folder sub to zip, jar, war and tar.
		String[][] archives = { { "GZ", "a.txt", "a.gz" }, { "BZ2", "a.txt", "a.bz2" }, { "ZIP", "sub", "s.zip" },
			{ "JAR", "sub", "s.jar" }, { "WAR", "sub", "s.war" }, { "TAR", "sub", "s.tar" } };
		for (String[] archive : archives)
		{
			select(archive[1]);
			answer(new NewArchiveAction(tracker, null, tree, list, ArchiveType.valueOf(archive[0]), roots, options), d -> {
				// A name with a folder part is refused with an error before the plain name is
				// accepted.
				type(d, "x/" + archive[2]);
				ok(d);
				assertTrue(d.isShowing() && error(d).isVisible());
				type(d, archive[2]);
				ok(d);
			});
		}
		// Ant's war needs a webxml, which New Archive does not give.
		assertEquals("<html>webxml attribute is required</html>", target.getTasks()[5].getErrorMsg());
		// Each archive is listed except the war, whose task has failed.
		for (String[] archive : archives)
			assertEquals(archive[2], !archive[0].equals("WAR"), listed().contains(archive[2]));

		select("a.txt");
		answer(new AttribAction(tracker, tree, list, roots, options), d -> {
			check(d, "readonly");
			check(d, "hidden");
			ok(d);
		});
		// Extracts in.zip twice: into its own folder, which gives d, and into the new folder ex.
		go(".");
		select("in.zip");
		onEdt(() -> new ExtractArchiveAction(tracker, tree, list, roots, options).actionPerformed(null));
		select("in.zip");
		answer(new ExtractToFolderAction(tracker, tree, list, null, roots, options), d -> {
			type(d, "ex");
			ok(d);
		});

		// Ten tasks, so the attrib is at index 7 and the war at index 5.
		assertEquals(asList("mkdir", "gzip", "bzip2", "zip", "jar", "war", "tar", "attrib", "unzip", "unzip"), tasks());
		TaskDefinition attrib = target.getTasks()[7];
		assertEquals("true", attrib.getAttributeValue("readonly"));
		assertEquals("true", attrib.getAttributeValue("hidden"));
		// Every task but the war has no error.
		for (int i = 0; i < 10; i++)
			if (i != 5)
				assertEquals(target.getTasks()[i].getName(), null, target.getTasks()[i].getErrorMsg());
		assertTrue(listed().containsAll(asList("d", "ex")));
		assertTrue(new File(base.getPath(), "d/x.txt").exists());
		assertTrue(new File(base.getPath(), "ex/d/x.txt").exists());
		// The zip made from sub is browsable, with e.txt at its top level.
		assertTrue(new File(base.getPath(), "src/s.zip/e.txt").exists());
		// On disk the base folder still holds only what setup wrote.
		assertEquals(asList("build.xml", "in.zip", "src"), asList(base.list()).stream().sorted().toList());
	}

	/**
	 * Types a path in the address field and presses Return.
	 */
	private void go(String path) throws Exception
	{
		onEdt(() -> {
			address.setText(path);
			// A KEY_TYPED Return is given straight to the field's key listeners, so the field
			// needn't have focus.
			KeyEvent enter = new KeyEvent(address, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n');
			for (KeyListener l : address.getKeyListeners())
				l.keyTyped(enter);
		});
	}

	private void rightClick() throws Exception
	{
		onEdt(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1,
			false, MouseEvent.BUTTON3)));
	}

	private List<String> listed() throws Exception
	{
		// Names in model order, read on the event thread.
		List<String> names = new ArrayList<String>();
		onEdt(() -> {
			for (int i = 0; i < list.getModel().getSize(); i++)
				names.add(((File) list.getModel().getElementAt(i)).getName());
		});
		return names;
	}

	private void select(String... names) throws Exception
	{
		// Each name has to be in the current listing.
		List<String> listed = listed();
		int[] indices = new int[names.length];
		for (int i = 0; i < names.length; i++)
			indices[i] = listed.indexOf(names[i]);
		onEdt(() -> list.setSelectedIndices(indices));
	}

	private List<String> tasks()
	{
		List<String> names = new ArrayList<String>();
		for (TaskDefinition task : target.getTasks())
			names.add(task.getName());
		return names;
	}

	private static List<String> names(List<Object> roots)
	{
		List<String> names = new ArrayList<String>();
		// A root is either a File, shown by its path, or a String.
		for (Object root : roots)
			names.add(root instanceof File ? ((File) root).getPath() : (String) root);
		return names;
	}

	/**
	 * Performs the action as a click does, and answers the modal dialog it opens.
	 */
	private static void answer(ActionListener action, Consumer<CancellableDialog> answer) throws Exception
	{
		// The action gets a null event, as in the other direct calls.
		GuiDriver.answer(CancellableDialog.class, () -> action.actionPerformed(null), answer);
	}

	private static void type(Container dialog, String text)
	{
		find(dialog, JTextField.class, null).setText(text);
	}

	private static void cancel(Container dialog)
	{
		find(dialog, AbstractButton.class, "Cancel").doClick();
	}

	private static void check(Container dialog, String flag)
	{
		find(dialog, JCheckBox.class, flag).setSelected(true);
	}
}
