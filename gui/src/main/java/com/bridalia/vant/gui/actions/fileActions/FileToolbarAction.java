package com.bridalia.vant.gui.actions.fileActions;

import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.gui.PlayerOptions;
import com.bridalia.vant.gui.actions.PaneSetAction;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.fileArea.flieList.FileList;
import com.bridalia.vant.gui.playArea.PaneSetTracker;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import javax.swing.JTree;

/**
 * Implements classes that are actions launched by the <code>JMenu</code> and
 * <code>JToolBar</code>instances placed on the file pane. Instances take
 * input from the state of the tree and file list, respectively.
 */
public abstract class FileToolbarAction extends PaneSetAction {
	protected final JTree fileTree;
	protected final FileList fileList;
	/**
	 * May be null. Paths are then used without property conversion.
	 */
	protected final @CheckForNull PlayerOptions options;

	/**
	 * Provides a convenience constructor that must be called to instantiate 
	 * direct subclasses, providing objects that will be used to perform an 
	 * action.
	 * @param paneSetTracker The set of panes associated with each tab.
	 * @param fileTree The <code>JTree</code> containing the directory structure.
	 * @param fileList The <code>FileList</code> containing the actual files.
	 * @param roots The VFS filesystem.
	 * @param options The <code>PlayerOptions</code> instance whose settings will
	 * be used to convert the vfs path.
	 */
	public FileToolbarAction(final PaneSetTracker paneSetTracker, 
	final JTree fileTree, final FileList fileList, 
	final TreeRoots roots,
	final @CheckForNull PlayerOptions options) {
		super(paneSetTracker, roots);
		this.fileTree = fileTree;
		this.fileList = fileList;
		this.options = options;
	}
	
	/**
	 * Takes as modification a <code>TaskDefinition[]</code> array and adds 
	 * and plays each of its elements in the current <code>TargetPlayer</code> 
	 * instance.
	 */
	@Override
	protected void doModification(final Object modification) {
		// Anything other than a TaskDefinition[] is ignored. Tasks are added and played in array
		// order while the target is rewound.
		if (modification instanceof TaskDefinition[]) {
			for (final TaskDefinition taskDef :
			(TaskDefinition[])modification)
				getCurrentPlayer().addTaskDefAndPlay(taskDef);
		} 
	}
	
	/**
	 * A single task is wrapped so it takes the same path as an array.
	 */
	protected void addTaskDef(final TaskDefinition taskDef) {
		addTaskDef(new TaskDefinition[]{taskDef});
	}
	
	protected void addTaskDef(final TaskDefinition[] taskDefs) {
		// If no playing target is selected, the tasks are dropped.
		modifyPlayingTarget(taskDefs);
	}
}
