package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.origant.ant.BuildException;

/**
 * move on the VFS: creates the targets as copy does and deletes the sources; a folder given as
 * file moves whole, and with includeEmptyDirs a selected folder (the file set's own folder too,
 * when its patterns select it) left without files is deleted.
 */
@VirtualTask
public class Move extends Copy {
	@Override
	public void execute() throws BuildException {
		if (file != null && File.fromIOFile(file).isDirectory()) {
			if ((destFile == null) == (destDir == null))
				throw new BuildException("One and only one of tofile and todir must be set.");
			File from = File.fromIOFile(file);
			File to = File.fromIOFile(destFile != null ? destFile : new java.io.File(destDir, file.getName()));
			log("Moving directory " + file.getAbsolutePath() + " to " + to.getAbsolutePath());
			VirtualFiles.copy(from, to);
			from.delete();
			file = null;
			if (filesets.size() == 0)
				return;
		}

		super.execute();
	}

	@Override
	protected void checkSourceFile() {
	}

	@Override
	protected void transferFile(File from, File to) {
		super.transferFile(from, to);
		if (!from.equals(to))
			from.delete();
	}

	/**
	 * As in Ant, a selected folder left without files is deleted.
	 */
	@Override
	protected void transferDir(File from, File to) {
		super.transferDir(from, to);
		if (!from.equals(to))
			deleteIfNoFile(from);
	}

	private static void deleteIfNoFile(File dir) {
		if (dir.isDirectory() && VirtualFiles.holdsNoFile(dir))
			dir.delete();
	}
}
