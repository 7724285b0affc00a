package com.bridalia.vant.gui.playArea.propertyView;

import com.bridalia.vant.core.vfs.emulate.File;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Gives the children a file chooser tree shows under a folder or archive: every directory, and
 * the other entries that shouldDisplayFile accepts, directories first, each group by name.
 */
public class ChildGetter {

	protected static final File[] EMPTY_ARRAY = new File[0];

	/**
	 * @return the shown children, never null; empty for a file that cannot be listed
	 */
	@NonNull
	public File[] getChildren(final File dir) {
		final File[] files = dir.listFiles();
		if (files == null) {
			return EMPTY_ARRAY;
		}
		final List<File> shown = new ArrayList<File>();
		for (File file : files) {
			if (file.isDirectory() || shouldDisplayFile(file)) {
				shown.add(file);
			}
		}
		sortFileList(shown);
		return shown.toArray(new File[shown.size()]);
	}

	/**
	 * Decides for every entry that is not a directory. This one shows them all.
	 */
	protected boolean shouldDisplayFile(final File file) {
		return true;
	}

	/**
	 * Sorts in place: directories first, then the rest, each group by FileComparator.
	 */
	protected void sortFileList(final List<File> files) {
		final List<File> dirs = new ArrayList<File>();
		final List<File> others = new ArrayList<File>();
		for (File file : files) {
			if (file.isDirectory()) {
				dirs.add(file);
			} else {
				others.add(file);
			}
		}
		Collections.sort(dirs, FileComparator.getInstance());
		Collections.sort(others, FileComparator.getInstance());
		files.clear();
		files.addAll(dirs);
		files.addAll(others);
	}

	/**
	 * Orders files by name, ignoring case first.
	 */
	public static class FileComparator implements Comparator<File> {

		private static final FileComparator INSTANCE = new FileComparator();

		public static FileComparator getInstance() {
			return INSTANCE;
		}

		public int compare(final File f1, final File f2) {
			final int c = f1.getName().compareToIgnoreCase(f2.getName());
			return c != 0 ? c : f1.getName().compareTo(f2.getName());
		}
	}
}
