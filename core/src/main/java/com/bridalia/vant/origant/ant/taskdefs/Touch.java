/*
 * Creates in the VFS the missing files a touch would make. execute gathers names from the file
 * attribute, the file sets and the file lists, each as a folder plus a relative name. touch(dir,
 * name) maps the name through the mapper, and touch(File) then creates whatever is missing.
 */
package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.origant.ant.BuildException;

import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.types.FileList;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.util.FileNameMapper;

/**
 * touch on the VFS: creates each missing file (mapped by the mapper, if any), its parent
 * folders only with mkdirs. Times are not modelled.
 */
@VirtualTask
public class Touch extends org.apache.tools.ant.taskdefs.Touch {
	private java.io.File file;

	private boolean mkdirs;

	private final List<FileSet> filesets = new ArrayList<FileSet>();

	private final List<FileList> filelists = new ArrayList<FileList>();

	private FileNameMapper mapper;

	@Override
	public void setFile(java.io.File file) {
		super.setFile(file);
		this.file = file;
	}

	@Override
	public void setMkdirs(boolean mkdirs) {
		super.setMkdirs(mkdirs);
		this.mkdirs = mkdirs;
	}

	@Override
	public void addFileset(FileSet set) {
		super.addFileset(set);
		filesets.add(set);
	}

	@Override
	public void addFilelist(FileList list) {
		super.addFilelist(list);
		filelists.add(list);
	}

	@Override
	public void add(FileNameMapper fileNameMapper) throws BuildException {
		super.add(fileNameMapper);
		mapper = fileNameMapper;
	}

	@Override
	public void execute() throws BuildException {
		if (file == null && filesets.isEmpty() && filelists.isEmpty())
			throw new BuildException("Specify at least one source--a file, filelist or a fileset.");

		// Split into folder and name so the mapper sees only the name; for example, "a/b.txt" maps
		// as "b.txt" under "a".
		if (file != null)
			touch(file.getParentFile(), file.getName());
		for (FileSet fs : filesets) {
			VfsScanner scanner = VirtualFiles.scan(fs, getProject());
			for (String name : scanner.getIncludedFiles())
				touch(scanner.getBasedir(), name);
			// Included folders already exist, so without a mapper they are left as they are; a
			// mapped name that is missing becomes a file.
			for (String name : scanner.getIncludedDirectories())
				touch(scanner.getBasedir(), name);
		}
		for (FileList fl : filelists)
			for (String name : fl.getFiles(getProject()))
				touch(fl.getDir(getProject()), name);
	}

	private void touch(java.io.File dir, String name) {
		// A mapper returning null skips the name; one returning several names creates each of
		// them.
		String[] names = mapper == null ? new String[] { name } : mapper.mapFileName(name);
		if (names != null)
			for (String target : names)
				touch(File.fromIOFile(new java.io.File(dir, target)));
	}

	private void touch(File vfile) {
		if (!vfile.exists()) {
			log("Creating " + vfile.getAbsolutePath());
			// Without mkdirs, a missing parent makes createFile fail the task.
			VirtualFiles.createFile(vfile, false, mkdirs);
		}
	}
}
