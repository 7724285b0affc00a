package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;
import com.bridalia.vant.origant.ant.BuildException;

/**
 * bzip2 on the VFS: creates the compressed file.
 */
@VirtualTask
public class BZip2 extends org.apache.tools.ant.taskdefs.BZip2 {
	@Override
	public void execute() throws BuildException {
		Compression.pack(this, source, zipFile);
	}
}
