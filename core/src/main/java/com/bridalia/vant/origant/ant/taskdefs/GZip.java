package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;
import com.bridalia.vant.origant.ant.BuildException;

/**
 * gzip on the VFS: creates the compressed file.
 */
@VirtualTask
public class GZip extends org.apache.tools.ant.taskdefs.GZip {
	@Override
	public void execute() throws BuildException {
		Compression.pack(this, source, zipFile);
	}
}
