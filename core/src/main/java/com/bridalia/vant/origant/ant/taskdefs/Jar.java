package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;
import com.bridalia.vant.origant.ant.BuildException;

import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.ZipFileSet;

/**
 * jar on the VFS: creates the archive file with the entries it selects and its manifest.
 */
@VirtualTask
public class Jar extends org.apache.tools.ant.taskdefs.Jar {
	final ArchiveContent content = new ArchiveContent();

	@Override
	public void setBasedir(java.io.File baseDir) {
		super.setBasedir(baseDir);
		content.baseDir = baseDir;
	}

	@Override
	public void setFilesonly(boolean filesOnly) {
		super.setFilesonly(filesOnly);
		content.filesOnly = filesOnly;
	}

	@Override
	public void setUpdate(boolean update) {
		super.setUpdate(update);
		content.update = update;
	}

	@Override
	public void addFileset(FileSet set) {
		content.filesets.add(set);
	}

	@Override
	public void addZipfileset(ZipFileSet set) {
		content.filesets.add(set);
	}

	@Override
	public void addZipGroupFileset(FileSet set) {
		content.groupFilesets.add(set);
	}

	@Override
	public void addMetainf(ZipFileSet set) {
		set.setPrefix("META-INF/");
		content.filesets.add(set);
	}

	/**
	 * The manifest is read only when the archive is written, so it may exist in the VFS alone.
	 */
	@Override
	public void setManifest(java.io.File manifestFile) {
	}

	@Override
	public void execute() throws BuildException {
		content.build(this, zipFile, archiveType, getImplicitFileSet(), emptyBehavior, "META-INF/",
				"META-INF/MANIFEST.MF");
	}
}
