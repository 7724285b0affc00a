package com.bridalia.vant.gui.actions.fileActions;

import com.bridalia.vant.core.defs.DataTypeDefinition;
import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.defs.TaskElement;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.fileArea.flieList.Clipboard;
import com.bridalia.vant.gui.fileArea.flieList.FileList;
import com.bridalia.vant.gui.playArea.PaneSetTracker;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.awt.event.ActionEvent;
import java.util.Set;

import javax.swing.JTree;

/**
 * This action is used for copying and move operations of the files held by a 
 * <code>Clipboard</code>.
 */
public class MoveOrCopyOperation extends FileToolbarAction {
	
	/**
	 * Contains the files that will be copied or moved.
	 */
	private final @NonNull Clipboard clipboard;
	/**
	 * A vfs path that will be the target of the copy or move operation.
	 */
	private final @NonNull
	String todir_vfspath;

	/**
	 * Creates an instance of this class using the provided parameters.
	 * 
	 * @param paneSetTracker The set of panes associated with each tab.
	 * @param fileTree
	 *            The tree used to retrieve candidate parent paths for files.
	 * @param fileList
	 *            The list of files from which one or more files may be
	 *            selected.
	 * @param roots The VFS filesystem.
	 * @param clipboard The values (directory, selected files) containing the 
	 * copied or moved items.
	 * @param todir_vfspath The destination directory stored in a vfs path.
	 */
	public MoveOrCopyOperation(final PaneSetTracker paneSetTracker, 
		final JTree fileTree, final FileList fileList,
		final TreeRoots roots,
		final @NonNull Clipboard clipboard, 
		final @NonNull
		String todir_vfspath	) {
		// Options are null, so the destination and clipboard paths are used exactly as stored,
		// with no further conversion.
		super(paneSetTracker, fileTree, fileList, roots, null);
		this.clipboard = clipboard;
		this.todir_vfspath = todir_vfspath;
	}

	public void actionPerformed(final ActionEvent e) {
		// With assertions disabled, an empty clipboard simply does nothing.
		assert !this.clipboard.isEmpty();
		if (!this.clipboard.isEmpty()) {
			// Only the File keys are used. Files are named relative to the clipboard's base
			// directory, not by their stored paths.
			final Set<File> files =
					this.clipboard.getFileVfsMap().keySet();
			final File[] fileArray =
					files.toArray(new File[files.size()]);
			final TaskDefinition taskDef =
				createTaskDef(this.todir_vfspath, this.clipboard.getBasedir(), 
				fileArray, this.clipboard.getOperationType());
			addTaskDef(taskDef);
		}
	}

	/**
	 * Creates a task definition instances based on copying or moving and 
	 * supplied initial values.
	 * @param todir_vfspath The destination directory in a vfs path.
	 * @param selected_dir_vfspath The directory containing items that will be
	 * sent to <code>todir_vfspath</code>.
	 * @param selectedFiles The files inside <code>selected_dir_vfspath</code> that
	 * will be copied or moved to <code>todir_vfspath</code>.
	 * @param operationType Whether to copy or move the selected files inside the
	 * <code>clipboard</code> into the destination directory.
	 * @return A <code>TaskDefinition</code> such that a <code>copy</code> or 
	 * <code>move</code> operation will occur.
	 */
	private TaskDefinition createTaskDef(final 
		String todir_vfspath,
		final String selected_dir_vfspath,
	File[] selectedFiles,
	final Clipboard.OperationType operationType) {
		
		final String operation;
		// Any type other than COPY produces a move. The assertion checks this only when assertions
		// are enabled.
		if (operationType == Clipboard.OperationType.COPY) {
			operation = "copy";
		}
		else {
			assert operationType == Clipboard.OperationType.MOVE;
			operation = "move";
		}
		
		final TaskDefinition taskDef = new TaskDefinition(operation);
		// The destination goes on the task; the source directory goes on the nested fileset.
		taskDef.setAttibute("todir", todir_vfspath);

		final DataTypeDefinition dataTypeDef = new DataTypeDefinition("fileset");
		dataTypeDef.setAttibute("dir", selected_dir_vfspath);

		final TaskElement[] includeElements = new TaskElement[selectedFiles.length];
		for (int j = 0; j < selectedFiles.length; j++) {
			final TaskElement includeElement = new TaskElement("include");

			final String name;
			final String childname = selectedFiles[j].getName();
			if (selectedFiles[j].isDirectory())
				name = childname + "/**";
			else 
				name = childname;

			includeElement.setAttibute("name", name);

			includeElements[j] = includeElement;
		}

		for (final TaskElement te : includeElements)
			dataTypeDef.addNestedElement(te);
		taskDef.addDataDefinition(dataTypeDef);
		return taskDef;
	}
}
