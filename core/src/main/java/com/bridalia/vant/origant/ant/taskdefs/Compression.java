package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.origant.ant.BuildException;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import org.apache.tools.ant.Task;

/**
 * gzip and bzip2 on the VFS: the compressed file is created as a copy of its source (an
 * archive keeps its entries when the new name is an archive name too, like a.tar to a.tar.gz).
 */
final class Compression {
	private Compression() {
	}

	static void pack(Task task, @CheckForNull java.io.File source, @CheckForNull java.io.File zipFile) {
		if (zipFile == null)
			throw new BuildException("zipfile attribute is required");
		if (source == null)
			throw new BuildException("src attribute is required");
		File vzip = File.fromIOFile(zipFile);
		File vsource = File.fromIOFile(source);
		if (vzip.isDirectory())
			throw new BuildException("zipfile attribute must not represent a directory!");
		if (vsource.isDirectory())
			throw new BuildException("src attribute must not represent a directory!");

		if (!vsource.exists())
			task.log("Nothing to do: " + source.getAbsolutePath() + " doesn't exist.");
		else {
			task.log("Building: " + zipFile.getAbsolutePath());
			vzip.delete();
			VirtualFiles.copy(vsource, vzip);
		}
	}

	/**
	 * gunzip and bunzip2 on the VFS: the uncompressed file (by default the source name without
	 * the extension, next to the source) is created as a copy of the source.
	 */
	static void unpack(Task task, @CheckForNull java.io.File source, @CheckForNull java.io.File dest,
			String extension) {
		if (source == null)
			throw new BuildException("No Src specified");
		File vsource = File.fromIOFile(source);
		if (vsource.isDirectory())
			throw new BuildException("Cannot expand a directory");
		if (!vsource.exists())
			throw new BuildException("Problem expanding " + source.getAbsolutePath() + ": it does not exist");

		java.io.File target = dest != null ? dest : source.getParentFile();
		if (File.fromIOFile(target).isDirectory()) {
			String name = source.getName();
			if (name.length() > extension.length()
					&& name.toLowerCase().endsWith(extension.toLowerCase()))
				name = name.substring(0, name.length() - extension.length());
			target = new java.io.File(target, name);
		}

		task.log("Expanding " + source.getAbsolutePath() + " to " + target.getAbsolutePath());
		File vtarget = File.fromIOFile(target);
		vtarget.delete();
		VirtualFiles.copy(vsource, vtarget);
	}
}
