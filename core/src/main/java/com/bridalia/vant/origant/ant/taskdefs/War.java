package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.origant.ant.BuildException;

import org.apache.tools.ant.types.ZipFileSet;

/**
 * war on the VFS: a jar that also gets its WEB-INF/web.xml; it takes the members Ant's war adds
 * to jar.
 */
@VirtualTask
public class War extends Jar {
	private java.io.File webxml;

	public War() {
		archiveType = "war";
	}

	public void setWarfile(java.io.File warFile) {
		setDestFile(warFile);
	}

	public void addLib(ZipFileSet set) {
		set.setPrefix("WEB-INF/lib/");
		content.filesets.add(set);
	}

	public void addClasses(ZipFileSet set) {
		set.setPrefix("WEB-INF/classes/");
		content.filesets.add(set);
	}

	public void addWebinf(ZipFileSet set) {
		set.setPrefix("WEB-INF/");
		content.filesets.add(set);
	}

	/**
	 * Checked in the VFS when the task runs.
	 */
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
