package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.emulate.File;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.FileScanner;
import org.apache.tools.ant.types.selectors.FileSelector;
import org.apache.tools.ant.types.selectors.SelectorScanner;
import org.apache.tools.ant.types.selectors.SelectorUtils;

/**
 * A file scanner over the VFS. Ant's file sets set it up (base dir, patterns, default excludes,
 * case sensitivity, selectors) as they do a DirectoryScanner; scan() walks the VFS with
 * emulate.File, matches the relative paths with Ant's SelectorUtils and keeps what every selector
 * selects. Archives are files; the base dir itself is the relative path "".
 */
final class VfsScanner implements FileScanner, SelectorScanner {
	@CheckForNull
	private java.io.File basedir;

	private String[] includes = { "**" };

	private String[] excludes = {};

	private boolean caseSensitive = true;

	private FileSelector[] selectors = {};

	private final List<String> filesIncluded = new ArrayList<String>();
	private final List<String> filesExcluded = new ArrayList<String>();
	private final List<String> filesNotIncluded = new ArrayList<String>();
	private final List<String> dirsIncluded = new ArrayList<String>();
	private final List<String> dirsExcluded = new ArrayList<String>();
	private final List<String> dirsNotIncluded = new ArrayList<String>();
	private final List<String> filesDeselected = new ArrayList<String>();
	private final List<String> dirsDeselected = new ArrayList<String>();

	public void setBasedir(String basedir) {
		setBasedir(new java.io.File(basedir));
	}

	public void setBasedir(java.io.File basedir) {
		this.basedir = basedir;
	}

	public java.io.File getBasedir() {
		return basedir;
	}

	/**
	 * Null means everything is included.
	 */
	public void setIncludes(@CheckForNull String[] includes) {
		this.includes = includes == null ? new String[] { "**" } : normalize(includes);
	}

	public void setExcludes(@CheckForNull String[] excludes) {
		this.excludes = excludes == null ? new String[0] : normalize(excludes);
	}

	public void addDefaultExcludes() {
		String[] defaults = normalize(DirectoryScanner.getDefaultExcludes());
		String[] all = new String[excludes.length + defaults.length];
		System.arraycopy(excludes, 0, all, 0, excludes.length);
		System.arraycopy(defaults, 0, all, excludes.length, defaults.length);
		excludes = all;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public void setSelectors(FileSelector[] selectors) {
		this.selectors = selectors;
	}

	/**
	 * Patterns take the platform separator, and one ending in a separator matches everything
	 * below it: "build/" becomes "build/**".
	 */
	private static String[] normalize(String[] patterns) {
		String[] result = new String[patterns.length];
		for (int i = 0; i < patterns.length; i++) {
			String pattern = patterns[i].replace('/', File.separatorChar).replace('\\', File.separatorChar);
			result[i] = pattern.endsWith(File.separator) ? pattern + "**" : pattern;
		}
		return result;
	}

	/**
	 * Scans once; VirtualFiles.scan has checked that the base dir is a folder or an archive in
	 * the VFS.
	 */
	public void scan() {
		classify("", dirsIncluded, dirsExcluded, dirsNotIncluded, dirsDeselected);
		scanDir(File.fromIOFile(basedir), "");
	}

	/**
	 * Only folders whose path could still lead to an included path are entered.
	 */
	private void scanDir(File dir, String relPrefix) {
		String[] names = dir.list();
		if (names == null)
			return;
		Arrays.sort(names);
		for (String name : names) {
			String relPath = relPrefix + name;
			File file = new File(dir, name);
			if (file.isDirectory()) {
				classify(relPath, dirsIncluded, dirsExcluded, dirsNotIncluded, dirsDeselected);
				if (couldHoldIncluded(relPath))
					scanDir(file, relPath + File.separator);
			} else
				classify(relPath, filesIncluded, filesExcluded, filesNotIncluded, filesDeselected);
		}
	}

	private void classify(String relPath, List<String> included, List<String> excluded, List<String> notIncluded,
			List<String> deselected) {
		if (!matchesAny(includes, relPath))
			notIncluded.add(relPath);
		else if (matchesAny(excludes, relPath))
			excluded.add(relPath);
		else if (!isSelectedBySelectors(relPath))
			deselected.add(relPath);
		else
			included.add(relPath);
	}

	/**
	 * The VFS models no sizes, dates or contents, so a selector that reads those reads the file
	 * at that path on disk; name and depth selectors and their containers need the name alone.
	 */
	private boolean isSelectedBySelectors(String relPath) {
		for (FileSelector selector : selectors)
			if (!selector.isSelected(basedir, relPath, new java.io.File(basedir, relPath)))
				return false;
		return true;
	}

	private boolean couldHoldIncluded(String relPath) {
		for (String pattern : includes)
			if (SelectorUtils.matchPatternStart(pattern, relPath, caseSensitive))
				return true;
		return false;
	}

	private boolean matchesAny(String[] patterns, String relPath) {
		for (String pattern : patterns)
			if (SelectorUtils.matchPath(pattern, relPath, caseSensitive))
				return true;
		return false;
	}

	/**
	 * True when the relative path (with "/" or "\") is included and not excluded, without
	 * scanning. Used for the entries of an archive.
	 */
	boolean isSelected(String relPath) {
		String path = relPath.replace('/', File.separatorChar).replace('\\', File.separatorChar);
		return matchesAny(includes, path) && !matchesAny(excludes, path);
	}

	public String[] getIncludedFiles() {
		return filesIncluded.toArray(new String[filesIncluded.size()]);
	}

	public String[] getExcludedFiles() {
		return filesExcluded.toArray(new String[filesExcluded.size()]);
	}

	public String[] getNotIncludedFiles() {
		return filesNotIncluded.toArray(new String[filesNotIncluded.size()]);
	}

	public String[] getIncludedDirectories() {
		return dirsIncluded.toArray(new String[dirsIncluded.size()]);
	}

	public String[] getExcludedDirectories() {
		return dirsExcluded.toArray(new String[dirsExcluded.size()]);
	}

	public String[] getNotIncludedDirectories() {
		return dirsNotIncluded.toArray(new String[dirsNotIncluded.size()]);
	}

	public String[] getDeselectedFiles() {
		return filesDeselected.toArray(new String[filesDeselected.size()]);
	}

	public String[] getDeselectedDirectories() {
		return dirsDeselected.toArray(new String[dirsDeselected.size()]);
	}
}
