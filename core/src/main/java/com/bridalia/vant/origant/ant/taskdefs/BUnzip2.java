package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;
import com.bridalia.vant.origant.ant.BuildException;

/**
 * bunzip2 on the VFS: creates the uncompressed file.
 */
@VirtualTask
public class BUnzip2 extends org.apache.tools.ant.taskdefs.BUnzip2 {
	@Override
	public void execute() throws BuildException {
		Compression.unpack(this, source, dest, getDefaultExtension());
	}
}
