/*
 * Creates a folder and its missing parents in the VFS, failing when a file already holds the name.
 */
package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.origant.ant.BuildException;

/**
 * mkdir on the VFS: creates the folder with its missing parents.
 */
@VirtualTask
public class Mkdir extends org.apache.tools.ant.taskdefs.Mkdir {
	private java.io.File dir;

	@Override
	public void setDir(java.io.File dir) {
		super.setDir(dir);
		this.dir = dir;
	}

	@Override
	public void execute() throws BuildException {
		if (dir == null)
			throw new BuildException("dir attribute is required");
		File vdir = File.fromIOFile(dir);
		if (vdir.isFile())
			throw new BuildException("Unable to create directory as a file already exists with that name: "
					+ dir.getAbsolutePath());
		// An existing folder is left alone and nothing is logged; otherwise a false from mkdirs
		// fails the task.
		if (!vdir.exists()) {
			if (!vdir.mkdirs())
				throw new BuildException("Directory " + dir.getAbsolutePath()
						+ " creation was not successful for an unknown reason");
			log("Created dir: " + dir.getAbsolutePath());
		}
	}
}
