package com.bridalia.vant.gui.actions.fileActions;

import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.PlayerOptions;
import com.bridalia.vant.gui.dialogs.fileArea.ChangeAttribDialog;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.fileArea.flieList.FileList;
import com.bridalia.vant.gui.playArea.PaneSetTracker;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * An actions whose purpose is to launch a dialog containing a set of flags, that 
 * when selected and applied to a file, modify the flags related to that
 * file. 
 */
public class AttribAction extends FileToolbarAction {

	/**
	 * Constructs an instance providing the objects that will be modified or  
	 * queried in order to perform a modification.
	 * @param paneSetTracker The set of panes associated with each tab.
	 * @param fileTree The tree used to
	 * retrieve candidate parent paths for files.
	 * @param fileList The list of files from which a file may be selected.
	 * @param roots The VFS filesystem.
	 * @param options The <code>PlayerOptions</code> instance whose settings will
	 * be used to convert the vfs path.
	 */
	public AttribAction(final PaneSetTracker paneSetTracker,
	final JTree fileTree, final
	FileList fileList, 
	final TreeRoots roots,
	final PlayerOptions options) {
		super(paneSetTracker, fileTree, fileList, roots, options);
	}

	public void actionPerformed(ActionEvent e) {
		final TreePath parentPath = this.fileTree.getSelectionPath();
		final Object selectedFileObj = this.fileList.getSelectedValue();
		// Both a tree selection and a File list entry are required. Any other selection does
		// nothing.
		if (parentPath != null && selectedFileObj instanceof File) {
			
			final ChangeAttribDialog ad = new ChangeAttribDialog(null);
			ad.setVisible(true);
			// The dialog's result is read as soon as setVisible returns.
			if (!ad.wasCancelled()) {
				final File file = 
					(File) selectedFileObj;
				final String vfs_path = 
					ActionUtils.getVfsPathForFile(this.fileTree, parentPath, file, options);
				final List<String> flags = ad.getAttribs();
				
				final TaskDefinition taskDef = 
					createTaskDef(vfs_path, flags);
				
				addTaskDef(taskDef);
			}
		}
	}

	/**
	 * Each flag becomes an attribute with the value "true". Flags not chosen are left unset, not
	 * set to "false". For example, two flags give "file" plus two attributes. A flag named "file"
	 * would overwrite the path.
	 */
	private TaskDefinition createTaskDef(final String file_vfspath, final List<String> flags) {
		final TaskDefinition taskDef = new TaskDefinition("attrib");
		taskDef.setAttibute("file", file_vfspath);
		for(final String flag: flags) {
			taskDef.setAttibute(flag, "true");
		}
		return taskDef;
	}

}
