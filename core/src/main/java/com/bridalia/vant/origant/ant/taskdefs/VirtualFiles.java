package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.decompressors.Decompressor;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.origant.ant.BuildException;

import java.io.IOException;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.AbstractFileSet;
import org.apache.tools.ant.types.ZipFileSet;

/**
 * What the virtual tasks share: the files a file set selects in the VFS, and the structural
 * changes (entries made and copied).
 */
final class VirtualFiles {
	private VirtualFiles() {
	}

	/**
	 * The folder (or, for a zipfileset with src, the archive) a file set reads from.
	 */
	static java.io.File getDir(AbstractFileSet fileSet, Project project) {
		if (fileSet instanceof ZipFileSet && ((ZipFileSet) fileSet).getSrc(project) != null)
			return ((ZipFileSet) fileSet).getSrc(project);
		return fileSet.getDir(project);
	}

	/**
	 * Scans the VFS for what the file set selects. A missing or plain-file dir fails with Ant's
	 * messages.
	 */
	static VfsScanner scan(AbstractFileSet fileSet, Project project) {
		java.io.File dir = getDir(fileSet, project);
		if (dir == null)
			throw new BuildException("No directory specified for fileset.");
		File vdir = File.fromIOFile(dir);
		if (!vdir.exists())
			throw new BuildException(dir.getAbsolutePath() + " not found.");
		if (!vdir.isDirectory() && !vdir.isArchive())
			throw new BuildException(dir.getAbsolutePath() + " is not a directory.");

		VfsScanner scanner = new VfsScanner();
		fileSet.setupDirectoryScanner(scanner, project);
		scanner.setBasedir(dir);
		scanner.scan();
		return scanner;
	}

	/**
	 * True for a name the VFS shows as an archive, like "a.zip" or "a.tar.gz".
	 */
	static boolean isArchiveName(String name) {
		return Decompressor.getDecompressorForFile(name) != null;
	}

	/**
	 * Creates an empty file, or an empty archive, unless something is there already. With
	 * mkdirs the missing parent folders are made first; otherwise a missing parent fails.
	 */
	static void createFile(File file, boolean archive, boolean mkdirs) {
		if (file.exists())
			return;
		File parent = file.getParentFile();
		if (mkdirs && parent != null && !parent.exists())
			parent.mkdirs();
		if (archive) {
			if (!file.createNewArchiveFile())
				throw new BuildException("Could not create " + file.getAbsolutePath());
		} else {
			try {
				file.createNewFile();
			} catch (IOException e) {
				throw new BuildException("Could not create " + file.getAbsolutePath() + ": " + e.getMessage());
			}
		}
	}

	/**
	 * Makes dest a copy of src with its parent folders: a folder with all it holds, an archive
	 * (when dest has an archive name too) with its entries, else a file.
	 */
	static void copy(File src, File dest) {
		if (src.isDirectory())
			dest.mkdirs();
		else
			createFile(dest, src.isArchive() && isArchiveName(dest.getName()), true);

		if (src.isDirectory() || dest.isArchive())
			copyChildren(src, dest);
	}

	/**
	 * Copies what src holds into dest.
	 */
	static void copyChildren(File src, File dest) {
		String[] names = src.list();
		if (names != null)
			for (String name : names)
				copy(new File(src, name), new File(dest, name));
	}

	/**
	 * True when the folder holds no file, only (empty) folders.
	 */
	static boolean holdsNoFile(File dir) {
		String[] names = dir.list();
		if (names != null)
			for (String name : names) {
				File child = new File(dir, name);
				if (!child.isDirectory() || !holdsNoFile(child))
					return false;
			}
		return true;
	}
}
