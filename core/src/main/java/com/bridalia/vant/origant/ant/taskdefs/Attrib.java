package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.origant.ant.BuildException;

import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;

/**
 * attrib on the VFS: attributes are not modelled, so it checks that its file exists and that its
 * file sets can be scanned.
 */
@VirtualTask
public class Attrib extends Task {
	private java.io.File file;

	private final List<FileSet> filesets = new ArrayList<FileSet>();

	public void setFile(java.io.File file) {
		this.file = file;
	}

	public void setReadonly(boolean value) {
	}

	public void setArchive(boolean value) {
	}

	public void setSystem(boolean value) {
	}

	public void setHidden(boolean value) {
	}

	public void addFileset(FileSet set) {
		filesets.add(set);
	}

	@Override
	public void execute() throws BuildException {
		if (file != null && !File.fromIOFile(file).exists())
			throw new BuildException("File " + file.getAbsolutePath() + " does not exist.");
		for (FileSet fs : filesets)
			VirtualFiles.scan(fs, getProject());
	}
}
