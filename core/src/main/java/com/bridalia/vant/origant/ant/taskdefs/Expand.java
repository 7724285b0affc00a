/*
 * Unpacks archives inside the VFS. Each source archive, from src or from the file sets, is walked
 * as a folder by extract, and its selected entries are made in dest. expand merges the nested
 * pattern sets into one VfsScanner that is never scanned and serves only its isSelected test.
 */
package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.origant.ant.BuildException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.PatternSet;

/**
 * unzip, unjar and unwar on the VFS: creates in dest the entries of the archive as the VFS shows
 * it, those the pattern sets select.
 */
@VirtualTask
public class Expand extends org.apache.tools.ant.taskdefs.Expand {
	/**
	 * Kept here as well as handed to Ant, since execute reads these values.
	 */
	private java.io.File source;

	private java.io.File dest;

	private final List<PatternSet> patternsets = new ArrayList<PatternSet>();

	private final List<FileSet> filesets = new ArrayList<FileSet>();

	@Override
	public void setSrc(java.io.File source) {
		super.setSrc(source);
		this.source = source;
	}

	@Override
	public void setDest(java.io.File dest) {
		super.setDest(dest);
		this.dest = dest;
	}

	@Override
	public void addPatternset(PatternSet set) {
		super.addPatternset(set);
		patternsets.add(set);
	}

	@Override
	public void addFileset(FileSet set) {
		super.addFileset(set);
		filesets.add(set);
	}

	@Override
	public void execute() throws BuildException {
		if (source == null && filesets.isEmpty())
			throw new BuildException("src attribute and/or filesets must be specified");
		if (dest == null)
			throw new BuildException("Dest attribute must be specified");
		File vdest = File.fromIOFile(dest);
		// A dest that does not exist yet is allowed; its folders appear as entries are made under
		// it.
		if (vdest.exists() && !vdest.isDirectory())
			throw new BuildException("Dest must be a directory.");

		if (source != null) {
			File vsource = File.fromIOFile(source);
			if (vsource.isDirectory())
				throw new BuildException("Src must not be a directory. Use nested filesets instead.");
			expand(vsource, vdest);
		}
		for (FileSet fs : filesets) {
			// Every included file of a set is expanded, so a set that picks up a plain file fails
			// the task in expand.
			VfsScanner scanner = VirtualFiles.scan(fs, getProject());
			for (String name : scanner.getIncludedFiles())
				expand(File.fromIOFile(new java.io.File(scanner.getBasedir(), name)), vdest);
		}
	}

	private void expand(File archive, File vdest) {
		if (!archive.isArchive())
			throw new BuildException("Error while expanding " + archive.getPath() + ": not an archive in the VFS");
		log("Expanding: " + archive.getAbsolutePath() + " into " + vdest.getAbsolutePath());

		VfsScanner selection = new VfsScanner();
		List<String> includes = new ArrayList<String>();
		List<String> excludes = new ArrayList<String>();
		for (PatternSet set : patternsets) {
			String[] inc = set.getIncludePatterns(getProject());
			String[] exc = set.getExcludePatterns(getProject());
			Collections.addAll(includes, inc == null || inc.length == 0 ? new String[] { "**" } : inc);
			if (exc != null)
				Collections.addAll(excludes, exc);
		}
		if (!patternsets.isEmpty()) {
			selection.setIncludes(includes.toArray(new String[includes.size()]));
			selection.setExcludes(excludes.toArray(new String[excludes.size()]));
		}
		extract(archive, vdest, "", selection);
	}

	/**
	 * Walks the entries below entryFolder; folders are made when selected and always entered.
	 */
	private void extract(File entryFolder, File vdest, String relPrefix, VfsScanner selection) {
		String[] names = entryFolder.list();
		if (names == null)
			return;
		for (String name : names) {
			File entry = new File(entryFolder, name);
			String relPath = relPrefix + name;
			// relPath is built with "/", and isSelected turns it into the platform separator
			// before matching.
			boolean selected = selection.isSelected(relPath);
			if (entry.isDirectory()) {
				if (selected)
					new File(vdest, relPath).mkdirs();
				extract(entry, vdest, relPath + "/", selection);
			} else if (selected)
				VirtualFiles.copy(entry, new File(vdest, relPath));
		}
	}
}
