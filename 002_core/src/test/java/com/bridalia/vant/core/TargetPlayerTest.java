package com.bridalia.vant.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.vfs.emulate.File;

import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Playing targets as the program does: a VirtualAnt reads the build file, and its TargetPlayer
 * runs the tasks on the VFS.
 */
public class TargetPlayerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private java.io.File base;

	private VirtualAnt ant;

	@After
	public void tearDown() {
		Core.resetVfs();
	}

	private void write(String name, String text) throws IOException {
		FileUtils.writeStringToFile(new java.io.File(base, name), text);
	}

	private VirtualAnt open(String targets) throws Exception {
		base = tmp.getRoot().getCanonicalFile();
		write("build.xml", "<project name='p' default='dist' basedir='.'>" + targets + "</project>");
		ant = new VirtualAnt(new java.io.File(base, "build.xml"));
		ant.readBuildFile();
		return ant;
	}

	private VirtualTarget target(String name) {
		return ant.getTargetManager().getTargetFromCurrentFile(name);
	}

	private boolean exists(String path) {
		return new File(base.getPath(), path).exists();
	}

	private TaskDefinition task(String target, int index) {
		return target(target).getTask(index);
	}

	private String property(String name) {
		return ant.getProject().getProperty(name);
	}

	@Test
	public void playsTargetWithDependenciesOnTheVfsOnly() throws Exception {
		base = tmp.getRoot().getCanonicalFile();
		write("src/a/A.java", "");
		write("src/notes.txt", "");
		write("src/old.txt", "");
		open("<property name='srcdir' value='src'/><target name='init'><property name='out' value='build'/><mkdir dir='${out}/classes'/></target>"
				+ "<target name='dist' depends='init'>"
				+ "<copy todir='${out}/src'><fileset dir='${srcdir}' includes='**/*.java'/></copy>"
				+ "<zip destfile='${out}/a.zip' basedir='${out}/src'/>"
				+ "<delete file='src/old.txt'/></target>");

		ant.getTargetPlayer().addToPlaylist(target("dist"));

		assertTrue(exists("build/classes"));
		assertTrue(exists("build/src/a/A.java"));
		assertFalse(exists("build/src/notes.txt"));
		assertTrue(new File(base.getPath(), "build/a.zip").isArchive());
		assertTrue(exists("build/a.zip/a/A.java"));
		assertFalse(exists("src/old.txt"));
		assertFalse(new java.io.File(base, "build").exists());
		assertTrue(new java.io.File(base, "src/old.txt").exists());
		assertNull(task("dist", 0).getErrorMsg());
	}

	@Test
	public void eachStepBackUndoesOneTaskAndItsProperties() throws Exception {
		open("<target name='dist'><property name='p' value='1'/><mkdir dir='a'/><touch file='a/f'/>"
				+ "<copy file='a/f' tofile='b/c/g'/></target>");
		TargetPlayer player = ant.getTargetPlayer();
		player.addToPlaylist(target("dist"));
		assertTrue(exists("b/c/g"));

		player.doBackward();
		assertFalse(exists("b"));
		assertTrue(exists("a/f"));
		player.doBackward();
		assertFalse(exists("a/f"));
		assertTrue(exists("a"));
		player.doForward();
		assertTrue(exists("a/f"));

		player.doRewindTarget();
		assertFalse(exists("a"));
		assertNull(property("p"));
		player.doForwardTarget();
		assertTrue(exists("b/c/g"));
		assertEquals("1", property("p"));

		player.doRewind();
		assertFalse(exists("a"));
		assertNull(property("p"));
		player.doFastForward();
		assertTrue(exists("b/c/g"));
		assertEquals("1", property("p"));
	}

	@Test
	public void ifConditionBlocksUnlessTheCheckIsOff() throws Exception {
		open("<target name='dist' if='flag'><mkdir dir='c'/></target>");
		TargetPlayer player = ant.getTargetPlayer();
		player.addToPlaylist(target("dist"));
		assertTrue(player.isConditionNotMeeting());
		assertEquals("'if' condition not satisfied", player.getPlayData(target("dist")).getErrorMsg());
		assertFalse(exists("c"));

		player.stopPlaying();
		player.setExecWithIfCondition(false);
		player.addToPlaylist(target("dist"));
		assertTrue(exists("c"));
	}

	@Test
	public void taskNotVirtualOrFailingIsMarkedAndPlayGoesOn() throws Exception {
		open("<target name='dist'><javac srcdir='.' destdir='out'/><copy file='missing.txt' todir='x'/>"
				+ "<mkdir dir='after'/></target>");
		ant.getTargetPlayer().addToPlaylist(target("dist"));

		assertTrue(task("dist", 0).isNotVirtual());
		assertEquals("<html>Task not virtual</html>", task("dist", 0).getErrorMsg());
		assertFalse(task("dist", 1).isNotVirtual());
		assertEquals("<html>Warning: Could not find file " + new java.io.File(base, "missing.txt")
				+ " to copy.</html>", task("dist", 1).getErrorMsg());
		assertTrue(exists("after"));
		assertFalse(new java.io.File(base, "out").exists());
	}

	@Test
	public void editsWhilePlayingReplayWithTheNewEffects() throws Exception {
		open("<target name='dist'><mkdir dir='d'/><delete dir='d'/><mkdir dir='a'/></target>");
		TargetPlayer player = ant.getTargetPlayer();
		player.addToPlaylist(target("dist"));
		assertFalse(exists("d"));

		player.moveTask(1, 2, 1);
		assertTrue(exists("d"));
		player.deleteTask(1, 2);
		assertFalse(exists("d"));
		assertTrue(exists("a"));

		player.addTaskAndPlay("mkdir");
		assertEquals("<html>dir attribute is required</html>", task("dist", 2).getErrorMsg());
		task("dist", 2).setAttibute("dir", "n");
		player.taskAttribChanged(1, 3);
		assertTrue(exists("n"));
		assertNull(task("dist", 2).getErrorMsg());
		task("dist", 1).setAttibute("dir", "a2");
		player.taskAttribChanged(1, 2);
		assertFalse(exists("a"));
		assertTrue(exists("a2"));
		assertTrue(exists("n"));
	}
}
