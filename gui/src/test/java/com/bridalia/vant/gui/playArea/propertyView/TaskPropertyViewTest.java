/*
 * Drives the task property view through Swing, wired as the program wires it. play writes a build
 * file whose target t holds the given tasks, reads it, puts t on the player's playlist, builds the
 * tasks list, the VFS tree roots and a TaskPropertyModel that puts its sheet into the split pane's
 * right side, then selects the first task so the sheet shows it. Tests edit cells or click heading
 * buttons on the event thread, then check the task's attributes, its nested elements and the files
 * the replayed task left in the VFS. A dialog opened by a click is handled by answer, which must
 * be called before that click; checkAnswers then rethrows whatever failed inside the dialog.
 * tearDown disposes every window and resets the VFS, and is also called mid-test to play a second
 * build.
 */
package com.bridalia.vant.gui.playArea.propertyView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.bridalia.vant.gui.GuiDriver.dialogs;
import static com.bridalia.vant.gui.GuiDriver.find;
import static com.bridalia.vant.gui.GuiDriver.onEdt;

import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.l2fprod.common.propertysheet.PropertySheetTable;
import com.l2fprod.common.propertysheet.PropertySheetTableModel;
import com.bridalia.vant.core.Core;
import com.bridalia.vant.core.VirtualAnt;
import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.defs.TaskElement;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.actions.playArea.ShowPropertiesAction;
import com.bridalia.vant.gui.dialogs.VfsFileChooserDialog;
import com.bridalia.vant.gui.dialogs.playarea.PropertiesViewDialog;
import com.bridalia.vant.gui.dialogs.types.ChooseClasspathDialog;
import com.bridalia.vant.gui.dialogs.types.FilelistDialog;
import com.bridalia.vant.gui.dialogs.types.FilesetDialog;
import com.bridalia.vant.gui.dialogs.types.ReportDialog;
import com.bridalia.vant.gui.dialogs.types.SelectorDialog;
import com.bridalia.vant.gui.fileArea.fileTree.FolderTreeChildGetter;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.fileArea.fileTree.VfsTreeModel2;
import com.bridalia.vant.gui.fileArea.fileTree.VfsTreeNode;
import com.bridalia.vant.gui.playArea.DynamicMultiSplitPane;
import com.bridalia.vant.gui.playArea.PaneSetTracker;
import com.bridalia.vant.gui.playArea.propertyView.xml.XmlStore;
import com.bridalia.vant.gui.playArea.target.PlayingTargetsList;
import com.bridalia.vant.gui.playArea.taskList.TasksList;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The property view of a task of a playing target, built as the program builds it: a
 * TaskPropertyModel over the play area's lists, its sheet, its heading buttons and the type
 * dialogs they open.
 */
public class TaskPropertyViewTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * These fields are set by play and read by the helpers; base is the canonical temp folder the
	 * build file's basedir '.' resolves to.
	 */
	private java.io.File base;
	private VirtualAnt ant;
	private TasksList tasksList;
	private JSplitPane split;
	private JFrame frame;

	@After
	public void tearDown() throws Exception {
		// Disposing every window, dialogs included, also closes one left open by a failed answer,
		// so the next play or test starts with no windows.
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			return null;
		});
		Core.resetVfs();
	}

	/** Opens a build file whose target "t" holds the tasks, plays it and shows its first task. */
	private void play(String tasks, String... files) throws Exception {
		// Canonical, so paths built from base match the ones the VFS resolves from the build file.
		base = tmp.getRoot().getCanonicalFile();
		for (String f : files) {
			FileUtils.writeStringToFile(new java.io.File(base, f), "");
		}
		// Property p1 is there for the properties view test; basedir '.' makes the tasks' relative
		// paths land under base.
		FileUtils.writeStringToFile(new java.io.File(base, "build.xml"),
				"<project name='p' default='t' basedir='.'><property name='p1' value='v1'/>"
						+ "<target name='t'>" + tasks + "</target></project>");
		ant = new VirtualAnt(new java.io.File(base, "build.xml"));
		ant.readBuildFile();
		// All Swing objects are built and wired on the event thread.
		onEdt(() -> {
			// Putting t on the playlist plays it, which is why a test can check right after play
			// that a task's output exists, as the first test does with folder a.
			ant.getTargetPlayer().addToPlaylist(ant.getTargetManager().getTargetFromCurrentFile("t"));
			PaneSetTracker tracker = new PaneSetTracker();
			PlayingTargetsList targets = new PlayingTargetsList(ant.getTargetPlayer());
			tasksList = new TasksList(ant.getTargetPlayer(), targets, new DynamicMultiSplitPane(), null, tracker);
			tracker.setInitialSet(tasksList.getPaneSet());
			// The tree model is built only for its root, which TaskPropertyModel takes as the
			// roots for its file choosers.
			TreeRoots roots = (TreeRoots) new VfsTreeModel2(new JTree(), ant.getTargetPlayer(),
					new FolderTreeChildGetter(), null, ant).getRoot();
			split = new JSplitPane();
			frame = new JFrame();
			frame.add(split);
			// The model is not kept here; table() reaches its sheet through the split pane's right
			// component.
			new TaskPropertyModel(new XmlStore(), split, frame, roots, tracker);
			frame.setSize(600, 600);
			// Focus moving into the frame while a cell is edited would end the edit.
			frame.setFocusableWindowState(false);
			frame.setVisible(true);
			// Selecting the played target and then its first task is what fills the sheet with
			// that task's rows.
			targets.selectLastTarget();
			tasksList.setSelectedIndex(0);
			return null;
		});
	}

	/**
	 * Read again from the target manager on each call, so it reflects what the sheet stored.
	 */
	private TaskDefinition task() {
		return ant.getTargetManager().getTargetFromCurrentFile("t").getTasks()[0];
	}

	/**
	 * Asks the VFS, relative to base, rather than the disk.
	 */
	private boolean exists(String path) {
		return new File(base.getPath(), path).exists();
	}

	private PropertySheetTable table() {
		return ((PropertySheetPanel) split.getRightComponent()).getTable();
	}

	/** The row of the n-th (0-based) sheet item of this name, counting headings only or not. */
	private int row(String name, int n, boolean heading) {
		PropertySheetTableModel model = table().getSheetModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			PropertySheetTableModel.Item item = model.getPropertySheetElement(i);
			if (name.equals(item.getName()) && item.isHeading() == heading && n-- == 0) {
				return i;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Clicks a heading row's rightmost button: remove on a deletable heading, else add. */
	private void clickHeading(String name, int n) throws Exception {
		onEdt(() -> {
			PropertySheetTable table = table();
			// Column 1 is the value column, where a heading row draws its buttons.
			Rectangle r = table.getCellRect(row(name, n, true), 1, false);
			// A release six pixels inside the cell's right edge lands on the rightmost button, the
			// one the heading acts on when the mouse is released.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + r.width - 6,
					r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		// Rethrows anything an answer recorded while the click was handled.
		checkAnswers();
	}

	private static void checkAnswers() {
		// Read and cleared together, so one failure is reported once and never fails a later
		// check.
		Throwable failure = answerFailure;
		answerFailure = null;
		if (failure != null) {
			throw new AssertionError(failure);
		}
	}

	/** What went wrong in an answer; the window it answered is closed then. */
	private static volatile Throwable answerFailure;

	/** Once a window of this class shows, runs the answer on the event thread. */
	private static <T extends Window> void answer(Class<T> cls, Answer<T> answer) {
		// Polls up to 500 times at 20 ms, about ten seconds, and acts on the first showing window
		// of the class only; if none shows, the thread just ends and the test fails on its own
		// asserts.
		new Thread(() -> {
			for (int i = 0; i < 500; i++) {
				for (Window w : Window.getWindows()) {
					if (cls.isInstance(w) && w.isShowing()) {
						// The answer touches Swing components, so it runs on the event thread.
						SwingUtilities.invokeLater(() -> {
							try {
								answer.run(cls.cast(w));
							} catch (Throwable e) {
								answerFailure = e;
								// Closing the window it failed in means the failure does not leave
								// the test stuck behind an open dialog.
								w.dispose();
							}
						});
						return;
					}
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
	}

	/**
	 * Like Runnable, but an answer may throw the checked exceptions that field's reflection
	 * raises.
	 */
	interface Answer<T> {
		void run(T window) throws Exception;
	}

	/**
	 * Walks from the object's class up through its superclasses and reads the first field of that
	 * name, private or not; a missing name throws NoSuchFieldException.
	 */
	private static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f.get(o);
				}
			}
		}
		throw new NoSuchFieldException(name);
	}

	private static void click(Container c, String text) {
		// Finds a button of the container by its text and clicks it.
		find(c, AbstractButton.class, text).doClick();
	}

	/** Picks the child of "." with this name in a VFS chooser and presses Ok. */
	private static void choose(VfsFileChooserDialog d, String name) throws Exception {
		// The chooser's tree root has "." as its first child, whose children are the entries this
		// picks from.
		JTree tree = (JTree) field(d, "fileTree");
		TreeModel m = tree.getModel();
		Object dot = m.getChild(m.getRoot(), 0);
		for (int i = 0; i < m.getChildCount(dot); i++) {
			// When no child matches nothing is selected, yet Ok is still pressed.
			if (((VfsTreeNode) m.getChild(dot, i)).getFile().getName().equals(name)) {
				tree.setSelectionPath(new TreePath(new Object[] {m.getRoot(), dot, m.getChild(dot, i)}));
			}
		}
		click(d, "Ok");
	}

	/**
	 * Renders an element as its name with its nested elements' names in parentheses, recursively;
	 * e.g. copy with two filesets gives "copy(fileset fileset)".
	 */
	private static String names(TaskElement e) {
		StringBuilder sb = new StringBuilder(e.getName());
		if (e.getNestedElements().length > 0) {
			sb.append('(');
			for (TaskElement child : e.getNestedElements()) {
				sb.append(names(child)).append(' ');
			}
			// Replaces the last child's trailing space with the closing parenthesis.
			sb.setCharAt(sb.length() - 1, ')');
		}
		return sb.toString();
	}

	@Test
	public void editingAnAttributeStoresItAndReplaysTheTask() throws Exception {
		play("<mkdir dir='a'/>");
		assertTrue(exists("a"));
		// The stored text "a" is shown as a java.io.File, the dir attribute's type.
		assertEquals(new java.io.File("a"), onEdt(() -> table().getValueAt(row("dir", 0, false), 1)));

		onEdt(() -> {
			// Setting the cell stores the text as the attribute and replays the task, so b appears
			// and a, made by the earlier play, is gone.
			table().setValueAt("b", row("dir", 0, false), 1);
			return null;
		});

		assertEquals("b", task().getAttributeValue("dir"));
		assertTrue(exists("b"));
		assertFalse(exists("a"));
	}

	@Test
	public void aFileAttributesButtonPicksAVfsPath() throws Exception {
		play("<mkdir dir='a'/>", "src/x.txt");
		// Registered before the click, since the watcher thread must already be looking when the
		// chooser shows.
		answer(VfsFileChooserDialog.class, d -> choose(d, "src"));
		onEdt(() -> {
			// Starting the edit creates the editor, whose second component is the button that
			// opens the VFS chooser.
			table().editCellAt(row("dir", 0, false), 1);
			Container editor = (Container) table().getEditorComponent();
			((JButton) editor.getComponent(1)).doClick();
			return null;
		});
		checkAnswers();

		// The chosen folder is stored as a path ending in src, and the replay removes a, the
		// folder made under the old value.
		assertTrue(task().getAttributeValue("dir").endsWith("src"));
		assertFalse(exists("a"));
	}

	@Test
	public void plainNestedElementsAreAddedAndRemoved() throws Exception {
		play("<copy todir='out'><fileset dir='src' includes='a.txt'/><fileset dir='src' includes='b.txt'/></copy>",
				"src/a.txt", "src/b.txt");
		assertTrue(exists("out/b.txt"));

		// With no filterset yet, the filterset heading's rightmost button adds one.
		clickHeading("filterset", 0);
		// Heading 0 named fileset is the kind's add row, so heading 2 is the second fileset, the
		// one that copies b.txt.
		clickHeading("fileset", 2);

		// After the replay out/b.txt is gone, so the replay undoes what the removed fileset
		// copied.
		assertEquals("copy(fileset filterset)", names(task()));
		assertTrue(exists("out/a.txt"));
		assertFalse(exists("out/b.txt"));
	}

	@Test
	public void filesetFilelistAndClasspathComeFromTheirDialogs() throws Exception {
		play("<copy todir='out'><fileset dir='src' includes='a.txt'/></copy>", "src/a.txt", "src/b.txt");
		answer(FilesetDialog.class, d -> {
			// Ok with an empty form shows the error label and leaves the dialog open.
			click(d, "Ok");
			assertTrue(((JLabel) field(d, "errorLabel")).isVisible());
			assertTrue(d.isShowing());
			((JTextField) field(d, "basedirTextField")).setText("src");
			((JTextField) field(d, "includeTextField")).setText("b.txt");
			// Scoped to jPanel1 to reach the Add button inside that panel.
			click((Container) field(d, "jPanel1"), "Add");
			click(d, "Ok");
		});
		clickHeading("fileset", 0);
		assertEquals("copy(fileset fileset)", names(task()));
		assertTrue(exists("out/b.txt"));

		// Closes this build's windows and resets the VFS so play can start a fresh project in the
		// same folder.
		tearDown();
		play("<touch file='t'/>", "src/a.txt");
		answer(FilelistDialog.class, d -> {
			((JTextField) field(d, "basedirTextField")).setText("src");
			((JTextField) field(d, "nameTextField")).setText("n.txt");
			click(d, "Add");
			click(d, "Ok");
		});
		clickHeading("filelist", 0);
		// The new filelist holds one file element, and touch over it creates src/n.txt.
		assertEquals("touch(filelist(file))", names(task()));
		assertTrue(exists("src/n.txt"));

		tearDown();
		play("<javac srcdir='src'/>", "lib/x.txt");
		answer(ChooseClasspathDialog.class, d -> {
			// Registered inside the first answer so the chooser opened by Add Class Folder is
			// answered as well.
			answer(VfsFileChooserDialog.class, c -> choose(c, "lib"));
			click(d, "Add Class Folder");
			click(d, "Ok");
		});
		clickHeading("classpath", 0);
		assertEquals("javac(classpath(pathelement))", names(task()));
		assertTrue(task().getNestedElements()[0].getNestedElements()[0].getAttributeValue("location").endsWith("lib"));
	}

	@Test
	public void selectorsComeFromTheSelectorDialog() throws Exception {
		play("<copy todir='out'><fileset dir='src'/></copy>", "src/a.txt");
		answer(SelectorDialog.class, d -> {
			JList<?> selectors = (JList<?>) field(d, "selectorsList");
			JList<?> conditions = (JList<?>) field(d, "conditionsList");
			JTree tree = (JTree) field(d, "myTree");
			// With the tree selection cleared, each of the first three conditions is added at the
			// top level, giving the and, or and not of the expected names.
			for (int c = 0; c < 3; c++) {
				tree.clearSelection();
				conditions.setSelectedIndex(c);
				((JButton) field(d, "addConditionButton")).doClick();
			}
			DefaultMutableTreeNode and = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot())
					.getChildAt(0);
			tree.setSelectionPath(new TreePath(and.getPath()));
			// Every selector is added under and; the expected names show that a later one still
			// lands under and while the previous selector is selected.
			for (int s = 0; s < selectors.getModel().getSize(); s++) {
				selectors.setSelectedIndex(s);
				((JButton) field(d, "addSelectorButton")).doClick();
				// Selecting the node just added makes it the dialog's current selector.
				tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) and.getLastChild()).getPath()));
				assertNotNull(field(d, "currentSelector"));
			}
			click(d, "Ok");
		});
		clickHeading("selectors", 0);
		assertEquals("copy(fileset(and(contains containsregexp date depth depend different filename present size"
				+ " type modified) or not))", names(task()));
		// The contains selector was added without its required text, so the task reports that
		// error.
		assertEquals("<html>The text attribute is required</html>", task().getErrorMsg());
		// Index 10 under and is modified, the eleventh selector added, which the dialog gives
		// algorithm digest.
		assertEquals("digest", task().getNestedElements()[0].getNestedElements()[0].getNestedElements()[10].getAttributeValue("algorithm"));
	}

	@Test
	public void aJunitreportReportComesFromTheReportDialog() throws Exception {
		play("<junitreport todir='r'/>");
		// Ok on the untouched dialog adds a report with its default format, frames.
		answer(ReportDialog.class, d -> click(d, "Ok"));
		clickHeading("report", 0);
		assertEquals("junitreport(report)", names(task()));
		assertEquals("frames", task().getNestedElements()[0].getAttributeValue("format"));
	}

	@Test
	public void viewPropertiesListsTheProjectsPropertiesByCategory() throws Exception {
		play("<mkdir dir='a'/>");
		PropertySheetTable table = onEdt(() -> {
			new ShowPropertiesAction(frame, new JButton(), ant).actionPerformed(null);
			return find(dialogs(PropertiesViewDialog.class).get(0), PropertySheetTable.class, null);
		});
		PropertySheetTableModel model = table.getSheetModel();
		// Row 0 is the category heading, which carries no property.
		assertEquals("User Properties", model.getPropertySheetElement(0).getName());
		assertNull(model.getPropertySheetElement(0).getProperty());
		PropertySheetTableModel.Item p1 = null;
		for (int i = 0; i < model.getRowCount(); i++) {
			if ("p1".equals(model.getPropertySheetElement(i).getName())) {
				p1 = model.getPropertySheetElement(i);
			}
		}
		assertEquals("User Properties", p1.getParent().getName());
		assertEquals("v1", p1.getProperty().getValue());
		// Column 1 of the heading row cannot be edited.
		assertFalse(table.isCellEditable(0, 1));
	}
}
