/*
 * Checks two rules of the property view: how PropertyGuiCreator.createInstanceOfClass turns
 * attribute text into a value of the attribute's type, and the order in which the VFS choosers
 * list a folder's children. When text cannot become the type, the text itself comes back instead
 * of an error. The chooser test writes real files under a temporary folder and reads a build file
 * there before listing, so the emulated File sees them. tearDown resets the VFS held by Core after
 * each test, so one test's folder does not carry into the next.
 */
package com.bridalia.vant.gui.playArea.propertyView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bridalia.vant.core.Core;
import com.bridalia.vant.core.VirtualAnt;
import com.bridalia.vant.core.vfs.emulate.File;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.tools.ant.taskdefs.Tar;
import org.apache.tools.ant.types.EnumeratedAttribute;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules the property view rests on: attribute text made into the attribute's type, and the
 * children a VFS chooser shows.
 */
public class PropertyGuiCreatorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() {
		// The VFS lives in Core's static state, so without this reset the next test would start
		// with this test's folder still known.
		Core.resetVfs();
	}

	@Test
	public void attributeTextBecomesItsTypeOrStaysText() {
		// A primitive type is handled like its wrapper, and "TRUE" in capitals still gives
		// Boolean.TRUE.
		assertEquals(Boolean.TRUE, PropertyGuiCreator.createInstanceOfClass("TRUE", boolean.class));
		// A property reference cannot be parsed as a boolean, so the text itself is returned for
		// Ant to expand later.
		assertEquals("${on}", PropertyGuiCreator.createInstanceOfClass("${on}", Boolean.class));
		assertEquals(5L, PropertyGuiCreator.createInstanceOfClass("5", Long.class));
		// "5k" is not an integer; the result is the text rather than a thrown parse error.
		assertEquals("5k", PropertyGuiCreator.createInstanceOfClass("5k", Integer.class));
		assertEquals(new java.io.File("a/b"), PropertyGuiCreator.createInstanceOfClass("a/b", java.io.File.class));
		// For an EnumeratedAttribute subclass the result is an instance whose value is the given
		// text, as long as the text is one of its values.
		assertEquals("gnu", ((EnumeratedAttribute) PropertyGuiCreator.createInstanceOfClass("gnu",
				Tar.TarLongFileMode.class)).getValue());
		// "none" is not one of TarLongFileMode's values, so it stays plain text.
		assertEquals("none", PropertyGuiCreator.createInstanceOfClass("none", Tar.TarLongFileMode.class));
	}

	@Test
	public void choosersShowDirectoriesFirstEachByName() throws Exception {
		// The canonical path resolves any links in the temp path, so the emulated File built from
		// it names the same folder the build file was read from.
		java.io.File base = tmp.getRoot().getCanonicalFile();
		// The "c/x" and "B/x" entries create folders c and B, so the listing mixes two folders
		// with three files of mixed-case names.
		for (String f : new String[] {"b.txt", "A.txt", "c/x", "B/x"}) {
			FileUtils.writeStringToFile(new java.io.File(base, f), "");
		}
		FileUtils.writeStringToFile(new java.io.File(base, "build.xml"), "<project name='p'/>");
		// Reading the build file makes the VFS know this folder, which the emulated File below
		// then lists.
		new VirtualAnt(new java.io.File(base, "build.xml")).readBuildFile();
		File dir = new File(base.getPath());

		// Folders B and c come before every file, and each group is in name order; the folder-only
		// getter gives the same two folders and drops the files.
		assertArrayEquals(new String[] {"B", "c", "A.txt", "b.txt", "build.xml"}, names(new ChildGetter().getChildren(dir)));
		assertArrayEquals(new String[] {"B", "c"}, names(new DironlyChildGetter().getChildren(dir)));
	}

	private static String[] names(File[] files) {
		List<String> names = new ArrayList<String>();
		for (File f : files) {
			names.add(f.getName());
		}
		return names.toArray(new String[names.size()]);
	}
}
