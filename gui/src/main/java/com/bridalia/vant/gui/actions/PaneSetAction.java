package com.bridalia.vant.gui.actions;

import com.bridalia.vant.core.TargetPlayer;
import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.NestedTargetModifier;
import com.bridalia.vant.gui.playArea.PaneSetTracker;
import com.bridalia.vant.gui.playArea.PlayerPaneSet;

import java.awt.event.ActionListener;

/**
 * An action to be executed from a <code>PlayPane</code> or
 * <code>TreridControlBar</code> component.
 * If the actions takes input from the play or file area, then it should extend
 * either <code>PlayPaneToolbarAction</code> or 
 * <code>FileToolbarAction</code> as the case may be.
 */
public abstract class PaneSetAction implements ActionListener {
	/**
	 * Tracks all current set of panes for all the tabs.
	 */
	protected final PaneSetTracker paneSetTracker;
	/**
	 * The tree roots.
	 */
	protected final TreeRoots roots;
	
	/**
	 * Takes the tracker of the pane sets and the tree roots used by this action.
	 * @param paneSetTracker The set of panes associated with each tab.
	 * @param roots The virtual file tree.
	 */
	public PaneSetAction(PaneSetTracker paneSetTracker, TreeRoots roots) {
		this.paneSetTracker = paneSetTracker;
		this.roots = roots;
	}
	
	/**
	 * Gets the current <code>TargetPlayer</code> instance associated with the current
	 * tab.
	 * @return The current <code>TargetPlayer</code>.
	 */
	protected
	TargetPlayer getCurrentPlayer() {
		return this.paneSetTracker.getCurrentSet().player;
	}
	
	/**
	 * Always selects the target row. The task row is selected only for a non-negative index, so -1
	 * leaves the task list's selection as it is.
	 */
	private
	void restoreSelection(final int targetIndex, final int taskindex) {
		this.paneSetTracker.getCurrentSet().playingTargetsList.setSelectedIndex(targetIndex);
		if (taskindex >= 0)
			this.paneSetTracker.getCurrentSet().tasksList.setSelectedIndex(taskindex);
	}
	
	/**
	 * The list's selected row is used directly as an index into getPlayingTargets(), so the list
	 * and the array must be in the same order. The target is rewound before any modification is
	 * applied.
	 */
	private
	NestedTargetModifier doRewind(final PlayerPaneSet currentPaneSet, 
	final int selectedTargetIndex) {
		final VirtualTarget[] playingTargets = 
			currentPaneSet.player.getPlayingTargets();
		final VirtualTarget target = playingTargets[selectedTargetIndex];
		final NestedTargetModifier mod = 
			new NestedTargetModifier(this.paneSetTracker, target, this.roots);
		mod.rewindOut();
		
		return mod;
	}
	
	/**
	 * Rewinds the selected playing target, applies the modification and 
	 * forwards the target again, restoring the selection afterwards.
	 * @param modification The modification which may or may not be necessary. 
	 * The modification is inserted into the method at the desired location 
	 * by subclasses.
	 */
	protected void modifyPlayingTarget(final Object modification) {
		final PlayerPaneSet currentPaneSet = this.paneSetTracker.getCurrentSet();
		final int selectedTargetIndex = currentPaneSet.playingTargetsList.getSelectedIndex();
		// With no playing target selected (-1), nothing is rewound and the modification is never
		// applied.
		if (selectedTargetIndex > -1) 
		{
			// The depth is recorded before the rewind so it can be compared once the target has
			// been forwarded again.
			final int depth = this.paneSetTracker.getCurrentSet().getDepth();
			
			final NestedTargetModifier mod = 
				doRewind(currentPaneSet, selectedTargetIndex);
			
			doModification(modification);
			
			// The new task index is read after the modification but before forwardAgain, while the
			// player still sits at the insertion point.
			setNewTaskIndex(mod);
			mod.forwardAgain();
			
			final int newDepth = this.paneSetTracker.getCurrentSet().getDepth();
			assert newDepth <= depth;
			// The saved row indices refer to the original depth, so the selection is restored only
			// if forwarding returns to that depth.
			if (depth == newDepth) 
				handleSelection(selectedTargetIndex, mod);
		}
	}

	private
	void handleSelection(final int selectedTargetIndex, final NestedTargetModifier mod) {
		int taskindex = getTaskIndexToSelect();
		// With -2, the task before the modifier's new task index is selected. For example, a new
		// index of 3 selects task 2, and a new index of 0 gives -1, which selects no task.
		if (taskindex == -2) 
			taskindex = mod.getNewTaskIndex() - 1;
		restoreSelection(selectedTargetIndex, taskindex);
	}

	private
	void setNewTaskIndex(final NestedTargetModifier mod) {
		final VirtualTarget currentlyPlaying = 
			this.paneSetTracker.getCurrentSet().player.getCurrentlyPlayingTarget();
		final int newTaskindex = 
			this.paneSetTracker.getCurrentSet().player.getCurrentTaskIndex(currentlyPlaying);
		mod.setNewTaskIndex(newTaskindex);
	}
	
	/**
	 * Performs the modification while the selected playing target is rewound.
	 * By default is a no-op.
	 * @param modification The modification passed to 
	 * <code>modifyPlayingTarget</code>.
	 */
	protected void
	doModification(final Object modification) {
		
	}
	
	/**
	 * Gets the task index that should be reselected (if any) after state has 
	 * been modified.
	 * By default returns -2, which selects the task preceding the new task 
	 * index of the modifier.
	 * Subclasses may override this method.
	 * @return A negative value other than -2 if no task should be reselected, 
	 * -2 to select the task preceding the new task index, or a non-negative 
	 * index of the task to select.
	 */
	protected int getTaskIndexToSelect() {
		return -2;
	}
}
