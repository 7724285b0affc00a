package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.origant.ant.BuildException;

/**
 * echo on the VFS: logs the message, or creates the file it names (its text is not modelled).
 */
@VirtualTask
public class Echo extends org.apache.tools.ant.taskdefs.Echo {
	@Override
	public void execute() throws BuildException {
		if (file == null)
			log(message, logLevel);
		else
			VirtualFiles.createFile(File.fromIOFile(file), false, false);
	}
}
