/*
 * Runs Ant's copy task on the VFS instead of the real file system. execute() first checks the
 * source and destination attributes, then turns a tofile with one file set into a plain
 * single-file copy. It then copies the file and each file the file sets select, naming each target
 * through getMapper and map. transferFile and transferDir are the protected steps that do the
 * writing; count tallies only file copies, for the closing log line.
 */
package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.origant.ant.BuildException;

import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.util.FileNameMapper;
import org.apache.tools.ant.util.FlatFileNameMapper;
import org.apache.tools.ant.util.IdentityMapper;

/**
 * copy on the VFS: creates the target entries of the file or of what the file sets select,
 * named by the mapper (or flattened), with their parent folders; with includeEmptyDirs the
 * selected folders too.
 */
@VirtualTask
public class Copy extends org.apache.tools.ant.taskdefs.Copy {
	@Override
	public void execute() throws BuildException {
		if (file == null && filesets.size() == 0)
			throw new BuildException("Specify at least one source - a file or a fileset.");
		if (destFile != null && destDir != null)
			throw new BuildException("Only one of tofile and todir may be set.");
		if (destFile == null && destDir == null)
			throw new BuildException("One of tofile or todir must be set.");
		// Runs before takeSingleFileOfFileset sets file, so only a file the user gave is checked
		// for being a folder.
		checkSourceFile();
		if (destFile != null && filesets.size() > 0)
			takeSingleFileOfFileset();

		int count = 0;
		if (file != null) {
			File vfile = File.fromIOFile(file);
			if (vfile.exists()) {
				// With todir the copy keeps the source's name, so file a/b.txt with todir out
				// becomes out/b.txt.
				File dest = File.fromIOFile(destFile != null ? destFile : new java.io.File(destDir, file.getName()));
				transferFile(vfile, dest);
				count++;
			} else {
				String message = "Warning: Could not find file " + file.getAbsolutePath() + " to copy.";
				if (failonerror)
					throw new BuildException(message);
				log(message);
			}
		}

		FileNameMapper mapper = getMapper();
		// When tofile is set, takeSingleFileOfFileset has already removed the only file set, so
		// the loop below runs only with todir.
		File toDir = File.fromIOFile(destDir != null ? destDir : destFile.getParentFile());
		for (Object set : filesets) {
			VfsScanner scanner;
			try {
				scanner = VirtualFiles.scan((FileSet) set, getProject());
			} catch (BuildException e) {
				// A file set whose folder is missing only logs a warning, and only when
				// failonerror is false; any other scan error is rethrown.
				if (failonerror || !e.getMessage().endsWith(" not found."))
					throw e;
				log("Warning: " + e.getMessage());
				continue;
			}
			File fromDir = File.fromIOFile(scanner.getBasedir());
			for (String name : scanner.getIncludedFiles())
				for (String target : map(mapper, name)) {
					transferFile(new File(fromDir, name), new File(toDir, target));
					count++;
				}
			// Folders are created only with includeEmptyDirs and are not counted.
			if (includeEmpty)
				for (String name : scanner.getIncludedDirectories())
					for (String target : map(mapper, name))
						transferDir(new File(fromDir, name), new File(toDir, target));
		}
		if (count > 0)
			log(count + " file(s) to " + toDir.getAbsolutePath());
	}

	/**
	 * copy takes no folder as its file.
	 */
	protected void checkSourceFile() {
		if (file != null && File.fromIOFile(file).isDirectory())
			throw new BuildException("Use a fileset to copy directories.");
	}

	/**
	 * With tofile, a single file set must select exactly one file, which becomes the file to
	 * copy.
	 */
	private void takeSingleFileOfFileset() {
		// A tofile copy needs exactly one source, so a second file set or an explicit file is
		// rejected.
		if (filesets.size() > 1 || file != null)
			throw new BuildException("Cannot concatenate multiple files into a single file.");
		VfsScanner scanner = VirtualFiles.scan((FileSet) filesets.elementAt(0), getProject());
		String[] files = scanner.getIncludedFiles();
		if (files.length == 0)
			throw new BuildException("Cannot perform operation from directory to file.");
		if (files.length > 1)
			throw new BuildException("Cannot concatenate multiple files into a single file.");
		file = new java.io.File(scanner.getBasedir(), files[0]);
		filesets.removeElementAt(0);
	}

	private FileNameMapper getMapper() {
		if (mapperElement != null)
			return mapperElement.getImplementation();
		if (flatten)
			return new FlatFileNameMapper();
		return new IdentityMapper();
	}

	private String[] map(FileNameMapper mapper, String name) {
		String[] targets = mapper.mapFileName(name);
		if (targets == null)
			return new String[0];
		// Without enablemultiplemappings only the first name is kept, so a mapper giving {a, b}
		// copies to a alone.
		if (!isEnableMultipleMapping() && targets.length > 1)
			return new String[] { targets[0] };
		return targets;
	}

	/**
	 * Copies one file (or archive) to its target.
	 */
	protected void transferFile(File from, File to) {
		VirtualFiles.copy(from, to);
	}

	/**
	 * Makes the target folder of a selected folder.
	 */
	protected void transferDir(File from, File to) {
		to.mkdirs();
	}
}
