package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.origant.ant.BuildException;

import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.ZipFileSet;

/**
 * war on the VFS: creates the archive file with the entries it selects, its manifest and its
 * WEB-INF/web.xml.
 */
@VirtualTask
public class War extends org.apache.tools.ant.taskdefs.War {
	private final ArchiveContent content = new ArchiveContent();

	private java.io.File webxml;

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

	@Override
	public void addLib(ZipFileSet set) {
		set.setPrefix("WEB-INF/lib/");
		content.filesets.add(set);
	}

	@Override
	public void addClasses(ZipFileSet set) {
		set.setPrefix("WEB-INF/classes/");
		content.filesets.add(set);
	}

	@Override
	public void addWebinf(ZipFileSet set) {
		set.setPrefix("WEB-INF/");
		content.filesets.add(set);
	}

	/**
	 * The manifest is read only when the archive is written, so it may exist in the VFS alone.
	 */
	@Override
	public void setManifest(java.io.File manifestFile) {
	}

	/**
	 * Checked in the VFS when the task runs.
	 */
	@Override
	public void setWebxml(java.io.File descr) {
		webxml = descr;
	}

	@Override
	public void execute() throws BuildException {
		if (webxml == null && !content.update)
			throw new BuildException("webxml attribute is required");
		if (webxml != null && !File.fromIOFile(webxml).exists())
			throw new BuildException("Deployment descriptor: " + webxml + " does not exist.");
		content.build(this, zipFile, archiveType, getImplicitFileSet(), emptyBehavior, "META-INF/",
				"META-INF/MANIFEST.MF", "WEB-INF/", "WEB-INF/web.xml");
	}
}
