package com.bridalia.vant.gui.actions.fileActions;

import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.PlayerOptions;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.fileArea.flieList.FileList;
import com.bridalia.vant.gui.playArea.PaneSetTracker;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.awt.event.ActionEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Extracts an archive into the same directory as itself and maps it onto an Ant
 * task. Files ending in <code>.gz</code>, <code>.bz2</code> and 
 * <code>.tar</code> are handled by their own task, all others are unzipped.
 */
public class ExtractArchiveAction extends FileToolbarAction {
	
	/**
	 * Constructs an instance containing provide a set of objects that provide
	 * the context for the extract operation to take place
	 * 
	 * @param paneSetTracker The set of panes associated with each tab.
	 * @param fileTree
	 *            The tree used to retrieve candidate parent paths for files.
	 * @param fileList
	 *            The list of files from which one or more files may be
	 *            selected.
	 * @param roots The VFS filesystem.
	 * @param options The <code>PlayerOptions</code> instance whose settings will
	 * be used to convert the vfs path.
	 */
	public ExtractArchiveAction(final PaneSetTracker paneSetTracker, final
	JTree fileTree, final
	FileList fileList, 
	final TreeRoots roots,
	final PlayerOptions options) {
		super(paneSetTracker, fileTree, fileList, roots, options);
	}

	/**
	 * Extracts a single file to a destination directory represented as a tree
	 * path which can be resolved to a directory for the extract operation.
	 */
	public void actionPerformed(final ActionEvent e) {
		final TreePath parentPath = this.fileTree.getSelectionPath();
		final Object selectedFileObj = this.fileList.getSelectedValue();
		if (parentPath != null && selectedFileObj instanceof File) {
			final File file = (File) selectedFileObj;
			// The source path is built before getDestDir runs, because subclasses may show a
			// dialog there.
			final String src =
				ActionUtils.getVfsPathForFile(this.fileTree, parentPath, file, options);
			final String destdir = getDestDir(parentPath);

			// A null destination means no task is added.
			if (destdir != null) {
				final TaskDefinition taskDef = createTaskDef(src, destdir);
				addTaskDef(taskDef);
			}
		}
	}

	
	/**
	 * Gets the destination directory, by default the directory of the 
	 * selected tree path.
	 * @param childTreePath The selected tree path.
	 * @return A vfs path of the destination directory, or <code>null</code> 
	 * if nothing should be extracted.
	 */
	protected @CheckForNull String getDestDir(final TreePath childTreePath) {
		// By default no input is asked for: the selected tree node's directory path, converted by
		// options, is used.
		return ActionUtils.getDirVfspath(this.fileTree, childTreePath, options);
	}

	/**
	 * Creates an extract operation.
	 * 
	 * @param src
	 *            The source file; suffixes .gz, .bz2 and .tar select gunzip, 
	 *            bunzip2 and untar, anything else unzip.
	 * @param destdir
	 *            A vfs path of a destination folder.
	 * @return A task definition extract operation.
	 */
	private @NonNull TaskDefinition createTaskDef(final String src, final String destdir) {
		final String taskName;
		// Suffixes are matched case-sensitively and in this order. For example, "x.tar.gz" maps to
		// gunzip, not untar, while "x.tgz" or "X.GZ" map to unzip.
		if (src.endsWith(".gz")) {
			taskName = "gunzip";
		} else {
			if (src.endsWith(".bz2"))
				taskName = "bunzip2";
			else if (src.endsWith(".tar"))
				taskName = "untar";
			else
				taskName = "unzip";
		}
		final TaskDefinition taskDef = new TaskDefinition(taskName);
		// All four tasks take the same "src" and "dest" attributes.
		taskDef.setAttibute("src", src);
		taskDef.setAttibute("dest", destdir);
		return taskDef;
	}
}
