/*
 * Plays targets of small build files written to a temporary folder and checks their effects in the
 * VFS. open writes build.xml with the given targets under a project whose default is dist, and
 * VirtualAnt reads it. Each test then hands targets to the TargetPlayer and steps it forward or
 * back. exists looks in the VFS, while java.io.File checks show the disk is left alone. The tests
 * cover undo by step, failing and non-virtual tasks, edits during play, file sets and selectors,
 * archives, imports, antcall and ant.
 */
package com.bridalia.vant.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.vfs.emulate.File;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.tools.bzip2.CBZip2OutputStream;
import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarOutputStream;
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

	/**
	 * Core.resetVfs runs after each test, since every test asserts on the VFS state its own play
	 * built.
	 */
	@After
	public void tearDown() {
		Core.resetVfs();
	}

	/**
	 * Writes to the real disk under base, so base must be set first; tests that need source files
	 * set it before calling open.
	 */
	private void write(String name, String text) throws IOException {
		FileUtils.writeStringToFile(new java.io.File(base, name), text);
	}

	/**
	 * The canonical path lets ant.getBaseDir be compared with base as text.
	 */
	private void open(String targets) throws Exception {
		base = tmp.getRoot().getCanonicalFile();
		write("build.xml", "<project name='p' default='dist' basedir='.'>" + targets + "</project>");
		ant = new VirtualAnt(new java.io.File(base, "build.xml"));
		ant.readBuildFile();
	}

	private VirtualTarget target(String name) {
		return ant.getTargetManager().getTargetFromCurrentFile(name);
	}

	/**
	 * Looks in the VFS, not on disk: build/a.zip/a/A.java is an entry inside a virtual archive.
	 */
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
		// Playing dist runs init first through depends, so build/classes is made. Then copy takes
		// only the .java files, zip packs build/src, and delete removes src/old.txt.
		open("<property name='srcdir' value='src'/>"
				+ "<target name='init'><property name='out' value='build'/><mkdir dir='${out}/classes'/></target>"
				+ "<target name='dist' depends='init'>"
				+ "<copy todir='${out}/src'><fileset dir='${srcdir}' includes='**/*.java'/></copy>"
				+ "<zip destfile='${out}/a.zip' basedir='${out}/src'/>"
				+ "<delete file='src/old.txt'/></target>");

		TargetPlayer player = ant.getTargetPlayer();
		player.addToPlaylist(target("dist"));

		assertTrue(exists("build/classes"));
		assertTrue(exists("build/src/a/A.java"));
		assertFalse(exists("build/src/notes.txt"));
		assertTrue(new File(base.getPath(), "build/a.zip").isArchive());
		assertTrue(exists("build/a.zip/a/A.java"));
		assertFalse(exists("src/old.txt"));
		// On disk, build was never made and old.txt is still there.
		assertFalse(new java.io.File(base, "build").exists());
		assertTrue(new java.io.File(base, "src/old.txt").exists());
		for (int i = 0; i < 3; i++)
			assertNull(task("dist", i).getErrorMsg());

		// Stopping without rewinding keeps the effects; adding init after that reports it as
		// current and fully executed.
		player.stopWithoutRewinding();
		assertTrue(exists("build/a.zip"));
		player.addToPlaylist(target("init"));
		assertEquals(target("init"), player.getCurrentlyPlayingTarget());
		assertTrue(player.getPlayData(target("init")).hasExecutedFully());
	}

	@Test
	public void eachStepBackUndoesOneTaskWithItsPropertiesAndReferences() throws Exception {
		// The target has five tasks, and each doBackward below undoes one: first the copy with the
		// b/c folders it made, then the touch.
		open("<target name='dist'><property name='p' value='1'/><path id='r'/><mkdir dir='a'/><touch file='a/f'/>"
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

		// Rewinding the target also drops the property and the path reference; forwarding the
		// target brings them back.
		player.doRewindTarget();
		assertFalse(exists("a"));
		assertNull(property("p"));
		assertNull(ant.getProject().getReference("r"));
		player.doForwardTarget();
		assertTrue(exists("b/c/g"));
		assertEquals("1", property("p"));
		assertNotNull(ant.getProject().getReference("r"));

		player.doRewind();
		assertFalse(exists("a"));
		assertNull(property("p"));
		player.doFastForward();
		assertTrue(exists("b/c/g"));
		assertEquals("1", property("p"));

		player.doRewindTarget();
		// Replays the rewound target through its play data to the end.
		player.getPlayData(target("dist")).forwardTillEnd(player, false, false);
		assertTrue(exists("b/c/g"));
	}

	@Test
	public void ifConditionBlocksUnlessTheCheckIsOff() throws Exception {
		// flag is never set, so the player stops at the target with the if message and makes
		// nothing until setExecWithIfCondition(false).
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
		// javac has no virtual version, and copy names a missing file; both are marked with a
		// message and mkdir still runs.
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
		// The tasks are mkdir d, delete d and mkdir a. The player calls below count targets and
		// tasks from 1 while task() counts from 0, as the setAttibute and taskAttribChanged pairs
		// show. So moveTask(1, 2, 1) puts delete first and d exists, and deleteTask(1, 2) then
		// drops mkdir d.
		open("<target name='dist'><mkdir dir='d'/><delete dir='d'/><mkdir dir='a'/></target>");
		TargetPlayer player = ant.getTargetPlayer();
		player.addToPlaylist(target("dist"));
		assertFalse(exists("d"));

		player.moveTask(1, 2, 1);
		assertTrue(exists("d"));
		player.deleteTask(1, 2);
		assertFalse(exists("d"));
		assertTrue(exists("a"));

		// The added mkdir lands third and fails without dir; setting dir to n and replaying task 3
		// clears the error.
		player.addTaskAndPlay("mkdir");
		assertEquals("<html>dir attribute is required</html>", task("dist", 2).getErrorMsg());
		task("dist", 2).setAttibute("dir", "n");
		player.taskAttribChanged(1, 3);
		assertTrue(exists("n"));
		assertNull(task("dist", 2).getErrorMsg());
		// Renaming the dir of mkdir a replays it, so a is undone and a2 made, while n from the
		// later task is kept.
		task("dist", 1).setAttibute("dir", "a2");
		player.taskAttribChanged(1, 2);
		assertFalse(exists("a"));
		assertTrue(exists("a2"));
		assertTrue(exists("n"));
	}

	/**
	 * Writes a tar holding d/x.txt through the given stream.
	 */
	private void writeTar(OutputStream out) throws IOException {
		// The size is set before putNextEntry because the tar header carries it.
		TarOutputStream tar = new TarOutputStream(out);
		TarEntry entry = new TarEntry("d/x.txt");
		entry.setSize(1);
		tar.putNextEntry(entry);
		tar.write('x');
		tar.closeEntry();
		tar.close();
	}

	@Test
	public void everyVirtualTaskMakesItsStructuralEffect() throws Exception {
		base = tmp.getRoot().getCanonicalFile();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new java.io.File(base, "in.zip")));
		zip.putNextEntry(new ZipEntry("d/x.txt"));
		zip.close();
		writeTar(new FileOutputStream(new java.io.File(base, "in.tar")));
		writeTar(new GZIPOutputStream(new FileOutputStream(new java.io.File(base, "in.tar.gz"))));
		// Ant's CBZip2OutputStream writes no "BZ" magic, so the two bytes go first, as a .bz2 file
		// needs.
		OutputStream bz = new FileOutputStream(new java.io.File(base, "in.tar.bz2"));
		bz.write('B');
		bz.write('Z');
		writeTar(new CBZip2OutputStream(bz));
		// There are nineteen tasks: they unpack the four archives, then make, move and pack files
		// only in the VFS. The last attrib names none.txt, which was never made.
		open("<target name='dist'><unzip src='in.zip' dest='uz'/><untar src='in.tar' dest='ut'/>"
				+ "<untar src='in.tar.gz' compression='gzip' dest='utg'/>"
				+ "<untar src='in.tar.bz2' compression='bzip2' dest='utb'/>"
				+ "<touch file='t.txt'/><echo message='hi' file='e.txt'/><echo message='hi'/>"
				+ "<move file='t.txt' tofile='m/t.txt'/><property name='q' value='v'/>"
				+ "<jar destfile='o.jar' basedir='uz'/><war destfile='o.war' webxml='e.txt' basedir='uz'/>"
				+ "<tar destfile='o.tar' basedir='uz'/><gzip src='o.tar' destfile='o.tar.gz'/>"
				+ "<bzip2 src='o.tar' destfile='o.tar.bz2'/><gunzip src='o.tar.gz' dest='o2.tar'/>"
				+ "<bunzip2 src='o.tar.bz2' dest='o3.tar'/><unjar src='o.jar' dest='uj'/>"
				+ "<attrib file='e.txt' readonly='true'/><attrib file='none.txt' readonly='true'/></target>");
		ant.getTargetPlayer().addToPlaylist(target("dist"));

		for (String path : new String[] { "uz/d/x.txt", "ut/d/x.txt", "utg/d/x.txt", "utb/d/x.txt", "e.txt",
				"m/t.txt", "o.jar/d/x.txt", "o.jar/META-INF/MANIFEST.MF", "o.war/WEB-INF/web.xml",
				"o.tar/d/x.txt", "o.tar.gz/d/x.txt", "o.tar.bz2/d/x.txt", "o2.tar/d/x.txt", "o3.tar/d/x.txt",
				"uj/META-INF/MANIFEST.MF" })
			assertTrue(path, exists(path));
		assertFalse(exists("t.txt"));
		assertEquals("v", property("q"));
		// Tasks 0 to 17 run clean; only the attrib on none.txt, at index 18, fails.
		for (int i = 0; i < 18; i++)
			assertNull(task("dist", i).getName(), task("dist", i).getErrorMsg());
		assertEquals("<html>File " + new java.io.File(base, "none.txt") + " does not exist.</html>",
				task("dist", 18).getErrorMsg());
		// The disk holds only build.xml and the four input archives, so no task wrote to it.
		assertEquals(5, base.list().length);
	}

	@Test
	public void fileSetsSelectInTheVfsAndOneStepUndoesAllATaskDid() throws Exception {
		base = tmp.getRoot().getCanonicalFile();
		for (String name : new String[] { "A.java", "B.JAVA", "a.java~", "CVS/x", "b/C.java", "c/D.java", "c/e.txt" })
			write("src/" + name, "");
		write("d/e/f.txt", "");
		write("src2/a/g.txt", "");
		open("<target name='dist'><copy todir='cp'><fileset dir='src' includes='**/*.java' excludes='b/'/></copy>"
				+ "<copy todir='ci'><fileset dir='src' includes='*.java' casesensitive='false'/></copy>"
				+ "<move todir='mv2'><fileset dir='src2' includes='a/**'/></move>"
				+ "<move todir='mv'><fileset dir='src' defaultexcludes='no'/><fileset dir='.' includes='d/**'/></move>"
				+ "<copy todir='all'><fileset dir='mv'/></copy></target>");
		TargetPlayer player = ant.getTargetPlayer();
		player.addToPlaylist(target("dist"));

		assertTrue(exists("cp/A.java"));
		assertTrue(exists("cp/c/D.java"));
		assertFalse(exists("cp/B.JAVA"));
		assertFalse(exists("cp/b"));
		assertFalse(exists("cp/c/e.txt"));
		assertTrue(exists("ci/B.JAVA"));
		assertTrue(exists("mv/CVS/x"));
		assertFalse(exists("src"));
		assertFalse(exists("d"));
		assertTrue(exists("mv2/a/g.txt"));
		assertFalse(exists("src2/a"));
		assertTrue(exists("src2"));
		// The copy into all uses default excludes, so a.java~ and CVS are left out.
		assertTrue(exists("all/c/e.txt"));
		assertFalse(exists("all/a.java~"));
		assertFalse(exists("all/CVS"));

		// One step back undoes the whole copy, and the next undoes the whole move with both its
		// sets, bringing src back.
		player.doBackward();
		assertFalse(exists("all"));
		player.doBackward();
		assertFalse(exists("mv"));
		assertTrue(exists("src/c/e.txt"));
		assertTrue(exists("src/CVS/x"));
	}

	@Test
	public void selectorsKeepWhatTheySelectReadingSizesOnDisk() throws Exception {
		base = tmp.getRoot().getCanonicalFile();
		write("src/a.txt", "x");
		write("src/b.txt", "x".repeat(5000));
		write("src/c.java", "x");
		write("src/sub/d.txt", "x");
		write("src/sub/e.tmp", "x");
		open("<target name='dist'><copy todir='selout'><fileset dir='src'><or><filename name='*.java'/>"
				+ "<size when='more' value='1000'/></or></fileset></copy>"
				+ "<delete><fileset dir='src'><filename name='**/*.tmp'/></fileset></delete></target>");
		ant.getTargetPlayer().addToPlaylist(target("dist"));

		assertTrue(exists("selout/b.txt"));
		assertTrue(exists("selout/c.java"));
		assertFalse(exists("selout/a.txt"));
		assertFalse(exists("selout/sub/d.txt"));
		assertFalse(exists("src/sub/e.tmp"));
		assertTrue(exists("src/sub/d.txt"));
		assertTrue(exists("src/a.txt"));
	}

	@Test
	public void anImportedTargetTheFileOverridesIsHeldUnderItsProjectName() throws Exception {
		base = tmp.getRoot().getCanonicalFile();
		write("common.xml", "<project name='common'><target name='build'><mkdir dir='commonbuilt'/></target></project>");
		// The main file's build overrides common's, which stays reachable as common.build and is
		// played first through depends.
		open("<import file='common.xml'/><target name='build' depends='common.build'><mkdir dir='mainbuilt'/></target>");
		assertTrue(ant.getMainBuildFile().getImportedFiles()[0].fileContainsTarget("common.build"));
		ant.getTargetPlayer().addToPlaylist(target("build"));
		assertTrue(exists("commonbuilt"));
		assertTrue(exists("mainbuilt"));
	}

	@Test
	public void antcallPlaysItsCalleeInANestedPlayer() throws Exception {
		open("<target name='dist'><property name='before' value='1'/><antcall target='make'/></target>"
				+ "<target name='make'><mkdir dir='made'/><property name='mp' value='1'/></target>");
		TargetPlayer player = ant.getTargetPlayer();
		player.addToPlaylist(target("dist"));
		assertTrue(exists("made"));
		assertEquals("1", property("mp"));
		// The antcall task's data holds its own player, which is still playing the callee.
		assertTrue(player.getTaskDataManager().getTaskData(task("dist", 1)).getPlayer().isPlayingSomething());

		// One step back undoes the whole antcall, the made folder and mp alike, but keeps before.
		player.doBackward();
		assertFalse(exists("made"));
		assertNull(property("mp"));
		assertEquals("1", property("before"));
		player.doBackward();
		assertNull(property("before"));
	}

	@Test
	public void antcallParamsReachTheCalleeAndGoWithAStepBack() throws Exception {
		open("<target name='dist'><antcall target='sub'><param name='dirname' value='fromparam'/></antcall>"
				+ "<antcall target='sub'><param name='dirname' value='again'/></antcall>"
				+ "<mkdir dir='after'/></target><target name='sub'><mkdir dir='${dirname}'/></target>");
		TargetPlayer player = ant.getTargetPlayer();
		player.addToPlaylist(target("dist"));
		assertTrue(exists("fromparam"));
		assertTrue(exists("again"));
		assertTrue(exists("after"));

		// The first two steps undo mkdir after and the second antcall; dirname then reads the
		// first call's value.
		player.doBackward();
		player.doBackward();
		assertFalse(exists("again"));
		assertEquals("fromparam", property("dirname"));
		player.doBackward();
		assertFalse(exists("fromparam"));
		assertNull(property("dirname"));
	}

	@Test
	public void anAttributeSetAgainConfiguresTheTaskOnce() throws Exception {
		open("<target name='dist'><antcall target='make'/></target><target name='make'><mkdir dir='m'/></target>");
		// Setting target again to the same value must not make the nested player play make twice.
		task("dist", 0).setAttibute("target", "make");
		TargetPlayer player = ant.getTargetPlayer();
		player.addToPlaylist(target("dist"));
		assertEquals(1, player.getTaskDataManager().getTaskData(task("dist", 0)).getPlayer().getPlayingTargets().length);
	}

	@Test
	public void antPlaysTheOtherFileInItsBaseDirThenReturns() throws Exception {
		base = tmp.getRoot().getCanonicalFile();
		write("sub/other.xml", "<project name='o' default='u' basedir='.'><target name='t'><mkdir dir='here'/></target>"
				+ "<target name='u'><mkdir dir='default'/></target></project>");
		// The first ant runs other.xml in sub, so t makes sub/here. The second, without dir, plays
		// the default target u in the caller's base dir, so default lands at the top.
		open("<target name='dist'><ant antfile='other.xml' dir='sub' target='t'/><mkdir dir='after'/>"
				+ "<ant antfile='sub/other.xml'/></target>");
		TargetPlayer player = ant.getTargetPlayer();
		player.addToPlaylist(target("dist"));
		assertNull(task("dist", 0).getErrorMsg());
		assertTrue(exists("sub/here"));
		assertTrue(exists("after"));
		assertTrue(exists("default"));
		assertFalse(exists("sub/default"));
		// After both calls the main file is current again and the base dir is unchanged.
		assertEquals(ant.getMainBuildFile(), ant.getTargetManager().getBuildFileManager().getCurrentBuildFile());
		assertEquals(base.getPath(), ant.getBaseDir().getPath());

		// Three steps back undo the second ant, then mkdir after, then the first ant.
		player.doBackward();
		assertFalse(exists("default"));
		player.doBackward();
		player.doBackward();
		assertFalse(exists("sub/here"));
	}

	@Test
	public void wrongCallsCarryTheirMessage() throws Exception {
		base = tmp.getRoot().getCanonicalFile();
		write("sub/other.xml", "<project name='o' default='t'><target name='t'/></project>");
		open("<antcall target='x'/><ant antfile='sub/other.xml'/>"
				+ "<target name='dist'><antcall target='dist'/><antcall target='x'/><ant antfile='build.xml'/>"
				+ "<ant antfile='none.xml'/><antcall target='none'/></target><target name='x' depends='dist'/>");
		ant.getTargetPlayer().addToPlaylist(target("dist"));

		// The two top-level tasks sit in the first implicit target.
		VirtualTarget implicit = ant.getTargetManager().getImplicitTargets()[0];
		assertEquals("<html>antcall must not be used at the top level.</html>", implicit.getTask(0).getErrorMsg());
		assertEquals("<html>ant task at the top level must not invoke its own build file.</html>",
				implicit.getTask(1).getErrorMsg());
		// x depends on dist, so calling it from dist forms a cycle, just like dist calling itself.
		assertEquals("<html>antcall task calling its own parent target.</html>", task("dist", 0).getErrorMsg());
		assertEquals("<html>antcall task calling a target that depends on its parent target 'dist'.</html>",
				task("dist", 1).getErrorMsg());
		assertEquals("<html>To call from the same file, use the 'antcall' task instead.</html>",
				task("dist", 2).getErrorMsg());
		assertEquals("<html>The file none.xml does not exist.</html>", task("dist", 3).getErrorMsg());
		assertEquals("<html>target not defined : none</html>", task("dist", 4).getErrorMsg());
	}
}
