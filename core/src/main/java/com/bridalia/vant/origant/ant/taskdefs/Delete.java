/*
 * Deletes from the VFS what Ant's delete would remove from disk. execute takes the file attribute,
 * then dir as a whole folder, then every file set. When pattern attributes were used it adds an
 * implicit set on dir. Each set is scanned by VirtualFiles.scan and handed to removeFiles.
 */
package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.origant.ant.BuildException;

import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.FileSet;

/**
 * delete on the VFS: removes the file, the folder, or what the file sets select (their emptied
 * folders too with includeEmptyDirs).
 */
@VirtualTask
public class Delete extends org.apache.tools.ant.taskdefs.Delete {
	/**
	 * Copy of Ant's flag, kept in step by both setters; quiet forces it to false, so a set that
	 * cannot be scanned only gives a warning.
	 */
	private boolean failonerror = true;

	@Override
	public void setFailOnError(boolean failonerror) {
		super.setFailOnError(failonerror);
		this.failonerror = failonerror;
	}

	@Override
	public void setQuiet(boolean quiet) {
		super.setQuiet(quiet);
		if (quiet)
			this.failonerror = false;
	}

	@Override
	public void execute() throws BuildException {
		if (file == null && dir == null && filesets.size() == 0)
			throw new BuildException("At least one of the file or dir attributes, or a fileset element, must be set.");

		if (file != null) {
			File vfile = File.fromIOFile(file);
			if (!vfile.exists())
				log("Could not find file " + file.getAbsolutePath() + " to delete.", Project.MSG_VERBOSE);
			else if (vfile.isDirectory())
				log("Directory " + file.getAbsolutePath() + " cannot be removed using the file attribute.  Use dir instead.");
			else {
				log("Deleting: " + file.getAbsolutePath());
				vfile.delete();
			}
		}

		// When Ant's pattern attributes were used, dir is the base of the implicit file set built
		// below, not a folder to remove whole.
		if (dir != null && !usedMatchingTask) {
			File vdir = File.fromIOFile(dir);
			if (vdir.isDirectory()) {
				log("Deleting directory " + dir.getAbsolutePath());
				vdir.delete();
			}
		}

		List<FileSet> sets = new ArrayList<FileSet>();
		for (Object fs : filesets)
			sets.add((FileSet) fs);
		if (usedMatchingTask && dir != null && File.fromIOFile(dir).isDirectory()) {
			FileSet implicit = getImplicitFileSet();
			implicit.setDir(dir);
			sets.add(implicit);
		}
		for (FileSet fs : sets) {
			VfsScanner scanner;
			// A missing or plain-file set folder fails here; with failonerror off, the remaining
			// sets still run.
			try {
				scanner = VirtualFiles.scan(fs, getProject());
			} catch (BuildException e) {
				if (failonerror)
					throw e;
				log("Warning: " + e.getMessage());
				continue;
			}
			removeFiles(File.fromIOFile(scanner.getBasedir()), scanner);
		}
	}

	/**
	 * Files first; then, with includeEmptyDirs, the selected folders left empty, deepest first.
	 */
	private void removeFiles(File base, VfsScanner scanner) {
		String[] files = scanner.getIncludedFiles();
		if (files.length > 0)
			log("Deleting " + files.length + " files from " + base.getAbsolutePath());
		for (String name : files)
			new File(base, name).delete();

		// Files go first so their folders can be empty by now. The scanner lists a folder before
		// what lies below it, so walking backwards checks the deepest first: for ["", "a", "a/b"],
		// "a/b" is tried, then "a", then the base itself through the "" entry.
		if (includeEmpty) {
			String[] dirs = scanner.getIncludedDirectories();
			for (int i = dirs.length - 1; i >= 0; i--) {
				File vdir = dirs[i].length() == 0 ? base : new File(base, dirs[i]);
				String[] children = vdir.list();
				if (children != null && children.length == 0)
					vdir.delete();
			}
		}
	}
}
