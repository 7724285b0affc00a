package com.bridalia.vant.gui.actions.fileActions;

import com.bridalia.vant.core.defs.DataTypeDefinition;
import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.defs.TaskElement;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.PlayerOptions;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.fileArea.flieList.FileList;
import com.bridalia.vant.gui.playArea.PaneSetTracker;

import edu.umd.cs.findbugs.annotations.CheckReturnValue;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForParameters;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Deletes the selected files. Its main goal is to add to the player a task that
 * corresponding to the Ant delete task with as set of included files.
 */
@DefaultAnnotationForParameters(NonNull.class)
public class DeleteFilesAction extends FileToolbarAction {

	/**
	 * Constructs an instance with provide a file list and file tree which can
	 * be used to gather the context of the delete operation.
	 * 
	 * @param fileList
	 *            The list of files from which one or more files may be
	 *            selected.
	 * @param fileTree
	 *            The tree used to retrieve the
	 *            <code>TreePath</code> of selected files
	 *            
	 * @param paneSetTracker The set of panes associated with each tab.
	 * @param roots The VFS filesystem.
	 * @param options The <code>PlayerOptions</code> instance whose settings will
	 * be used to convert the vfs path.
	 */
	public DeleteFilesAction(FileList fileList, final JTree fileTree, 
	final PaneSetTracker paneSetTracker,
	final TreeRoots roots,
	final PlayerOptions options) {
		super(paneSetTracker, fileTree, fileList, roots, options);
	}

	public void actionPerformed(final ActionEvent e) {
		final Object[] selFiles = this.fileList.getSelectedValues();
		final TreePath parentPath = this.fileTree.getSelectionPath();

		if (selFiles != null && parentPath != null)
			addTaskDef(create(selFiles, parentPath));
	}

	@CheckReturnValue
	@NonNull
	private TaskDefinition[] create(final Object[] selFileValues,
	@NonNull final TreePath parentPath) {

		// A single selection produces one delete task with a "file" or "dir" attribute.
		if (selFileValues.length == 1) {
			// A value that is not a File throws ClassCastException here. A null value gives an
			// empty array.
			final File file = (File) selFileValues[0];
			if (file != null) {
				final String vfs_path =
						ActionUtils.getVfsPathForFile(this.fileTree, parentPath, file, options);
				final TaskDefinition taskdef = createSingleTaskDefinition(vfs_path, file);
				return new TaskDefinition[] { taskdef };
			} else
				return new TaskDefinition[0];
		} else if (selFileValues.length > 1) {
			// Plain files share one delete task with a fileset. Each directory gets its own delete
			// task with a "dir" attribute.
			final List<File> subdirs = new ArrayList<File>();
			final List<File> nondirs = new ArrayList<File>();
			final List<TaskDefinition> taskDefs = new ArrayList<TaskDefinition>();

			for (final Object o : selFileValues) {
				final File file = (File) o;
				if (file.isDirectory())
					subdirs.add(file);
				else
					nondirs.add(file);
			}

			// The fileset task goes first in the array, so it is played before the directory
			// deletes.
			if (nondirs.size() > 0) {
				final String dir_vfspath =
					ActionUtils.getDirVfspath(this.fileTree, parentPath, options);
				final TaskDefinition taskDef =
					createTaskDefinitionForMultipleFiles(nondirs.toArray(new File[nondirs.size()]),
						dir_vfspath);
				taskDefs.add(taskDef);
			}

			if (subdirs.size() > 0) {
				for (final File file : subdirs) {
					taskDefs.add(createSingleTaskDefinition(ActionUtils.getVfsPathForFile(this.fileTree,
						parentPath, file, options), file));
				}
			}

			if (taskDefs.size() > 0)
				return taskDefs.toArray(new TaskDefinition[taskDefs.size()]);

		}
		// An empty selection also ends here. The empty array is still passed to addTaskDef, which
		// rewinds and forwards without adding a task.
		return new TaskDefinition[0];
	}

	/**
	 * Include names are bare file names, relative to the fileset's dir. For example, a.txt and
	 * b.txt give two include elements under one fileset.
	 */
	private TaskDefinition createTaskDefinitionForMultipleFiles(final File[] selFileValues,
	final String dir_vfspath) {
		final TaskDefinition taskDef = new TaskDefinition("delete");

		final DataTypeDefinition dataTypeDef = new DataTypeDefinition("fileset");
		dataTypeDef.setAttibute("dir", dir_vfspath);
		final TaskElement[] includeElements = new TaskElement[selFileValues.length];
		for (int j = 0; j < selFileValues.length; j++) {
			final TaskElement includeElement = new TaskElement("include");
			includeElement.setAttibute("name", selFileValues[j].getName());
			includeElements[j] = includeElement;
		}
		for (final TaskElement te : includeElements)
			dataTypeDef.addNestedElement(te);
		taskDef.addDataDefinition(dataTypeDef);
		return taskDef;
	}

	private TaskDefinition createSingleTaskDefinition(final String vfs_path, final File file) {
		final TaskDefinition taskDef = new TaskDefinition("delete");

		final String attrType;
		if (file.isDirectory())
			attrType = "dir";
		else
			attrType = "file";

		taskDef.setAttibute(attrType, vfs_path);
		return taskDef;

	}

}
