package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.origant.ant.BuildException;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.Tar;
import org.apache.tools.ant.types.AbstractFileSet;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.ZipFileSet;

/**
 * What a zip, jar, war or tar task puts into its archive, gathered by the setters those tasks
 * override, and the making of that archive in the VFS: the archive file, shown with the entries
 * it gets (prefix and fullpath of zip and tar file sets kept).
 */
final class ArchiveContent {
	@CheckForNull
	java.io.File baseDir;

	final List<AbstractFileSet> filesets = new ArrayList<AbstractFileSet>();

	/**
	 * Archives whose entries are merged in (zipgroupfileset).
	 */
	final List<FileSet> groupFilesets = new ArrayList<FileSet>();

	boolean filesOnly;

	boolean update;

	private final List<String[]> entries = new ArrayList<String[]>();

	/**
	 * Makes the archive. The implicit file set joins with basedir; fixedEntries (like a jar's
	 * manifest) are always added. emptyBehavior is Ant's "skip", "create" or "fail".
	 */
	void build(Task task, @CheckForNull java.io.File destFile, String archiveType, FileSet implicitFileSet,
			String emptyBehavior, String... fixedEntries) {
		Project project = task.getProject();
		if (destFile == null)
			throw new BuildException("You must specify the " + archiveType + " file to create!");
		if (baseDir == null && filesets.isEmpty() && groupFilesets.isEmpty())
			throw new BuildException("basedir attribute must be set, or at least one fileset must be given!");
		File archive = File.fromIOFile(destFile);
		if (archive.isDirectory())
			throw new BuildException(destFile.getAbsolutePath() + " is a directory.");

		List<AbstractFileSet> sets = new ArrayList<AbstractFileSet>();
		if (baseDir != null) {
			implicitFileSet.setDir(baseDir);
			sets.add(implicitFileSet);
		}
		sets.addAll(filesets);
		for (FileSet group : groupFilesets) {
			VfsScanner scanner = VirtualFiles.scan(group, project);
			for (String name : scanner.getIncludedFiles()) {
				ZipFileSet zfs = new ZipFileSet();
				zfs.setProject(project);
				zfs.setSrc(new java.io.File(scanner.getBasedir(), name));
				sets.add(zfs);
			}
		}

		entries.clear();
		for (AbstractFileSet set : sets)
			gather(set, project, archive);
		for (String entry : fixedEntries)
			entries.add(new String[] { null, entry });

		if (entries.isEmpty() && !(update && archive.exists())) {
			if ("skip".equals(emptyBehavior)) {
				task.log("Warning: skipping " + archiveType + " archive " + destFile.getAbsolutePath()
						+ " because no files were included.");
				return;
			}
			if ("fail".equals(emptyBehavior))
				throw new BuildException("Cannot create " + archiveType + " archive " + destFile.getAbsolutePath()
						+ ": no files were included.");
		}

		task.log((update && archive.exists() ? "Updating " : "Building ") + archiveType + ": "
				+ destFile.getAbsolutePath());
		if (!update)
			archive.delete();
		VirtualFiles.createFile(archive, VirtualFiles.isArchiveName(archive.getName()), false);
		if (archive.isArchive())
			for (String[] entry : entries)
				addEntry(archive, entry[0], entry[1]);
	}

	/**
	 * Adds one entry pair (source path or null, entry path) per file and, unless filesOnly, per
	 * folder the set selects; the archive itself is left out.
	 */
	private void gather(AbstractFileSet set, Project project, File archive) {
		VfsScanner scanner = VirtualFiles.scan(set, project);
		File base = File.fromIOFile(scanner.getBasedir());
		String prefix = getPrefix(set, project);
		String fullpath = getFullpath(set, project);
		if (prefix.length() > 0 && !prefix.endsWith("/"))
			prefix += "/";

		String[] files = scanner.getIncludedFiles();
		for (String name : files) {
			File src = new File(base, name);
			if (src.equals(archive))
				continue;
			String entry = fullpath.length() > 0 && files.length == 1 ? fullpath : prefix + name.replace(File.separatorChar, '/');
			entries.add(new String[] { src.getAbsolutePath(), entry });
		}
		if (!filesOnly && fullpath.length() == 0)
			for (String name : scanner.getIncludedDirectories())
				if (name.length() > 0)
					entries.add(new String[] { null, prefix + name.replace(File.separatorChar, '/') + "/" });
	}

	private static String getPrefix(AbstractFileSet set, Project project) {
		String prefix = null;
		if (set instanceof ZipFileSet)
			prefix = ((ZipFileSet) set).getPrefix(project);
		else if (set instanceof Tar.TarFileSet)
			prefix = ((Tar.TarFileSet) set).getPrefix();
		return prefix == null ? "" : prefix;
	}

	private static String getFullpath(AbstractFileSet set, Project project) {
		String fullpath = null;
		if (set instanceof ZipFileSet)
			fullpath = ((ZipFileSet) set).getFullpath(project);
		else if (set instanceof Tar.TarFileSet)
			fullpath = ((Tar.TarFileSet) set).getFullpath();
		return fullpath == null ? "" : fullpath;
	}

	/**
	 * A folder entry ends in "/"; a file entry copies its source (an archive with its entries).
	 */
	private static void addEntry(File archive, @CheckForNull String source, String entry) {
		File target = new File(archive, entry);
		if (entry.endsWith("/"))
			target.mkdirs();
		else if (source != null)
			VirtualFiles.copy(new File(source), target);
		else
			VirtualFiles.createFile(target, false, true);
	}
}
