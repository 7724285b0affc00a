package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;
import com.bridalia.vant.origant.ant.BuildException;

/**
 * gunzip on the VFS: creates the uncompressed file.
 */
@VirtualTask
public class GUnzip extends org.apache.tools.ant.taskdefs.GUnzip {
	@Override
	public void execute() throws BuildException {
		Compression.unpack(this, source, dest, getDefaultExtension());
	}
}
