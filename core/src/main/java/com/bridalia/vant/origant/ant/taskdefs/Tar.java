package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.origant.ant.BuildException;

/**
 * tar on the VFS: creates the archive file with the entries it selects. The compression is not
 * modelled; the VFS shows a .tar, .tar.gz or .tar.bz2 name as an archive.
 */
@VirtualTask
public class Tar extends org.apache.tools.ant.taskdefs.Tar {
	private final ArchiveContent content = new ArchiveContent();

	private java.io.File tarFile;

	@Override
	public void setTarfile(java.io.File tarFile) {
		super.setTarfile(tarFile);
		this.tarFile = tarFile;
	}

	@Override
	public void setDestFile(java.io.File destFile) {
		super.setDestFile(destFile);
		this.tarFile = destFile;
	}

	@Override
	public void setBasedir(java.io.File baseDir) {
		super.setBasedir(baseDir);
		content.baseDir = baseDir;
	}

	@Override
	public TarFileSet createTarFileSet() {
		TarFileSet set = new TarFileSet();
		set.setProject(getProject());
		content.filesets.add(set);
		return set;
	}

	@Override
	public void execute() throws BuildException {
		if (tarFile == null)
			throw new BuildException("tarfile attribute must be set!");
		if (content.baseDir != null && !File.fromIOFile(content.baseDir).exists())
			throw new BuildException("basedir does not exist!");
		if (content.baseDir == null && content.filesets.isEmpty())
			throw new BuildException("You must supply either a basedir attribute or some nested filesets.");
		content.build(this, tarFile, "tar", new TarFileSet(fileset), "create");
	}
}
