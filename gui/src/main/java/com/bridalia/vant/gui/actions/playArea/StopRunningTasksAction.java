package com.bridalia.vant.gui.actions.playArea;

import com.bridalia.vant.core.TargetManager;
import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.core.buildfile.ImportFileManager;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.PaneSetTracker;

import java.awt.event.ActionEvent;

/**
 * Action to stop all playing tasks
 */
public class StopRunningTasksAction extends PlayAreaAction {

	private final ImportFileManager importFileManager;
	private final TargetManager targetManager;

	public StopRunningTasksAction(PaneSetTracker paneSetTracker,
			TargetManager targetManager,
			ImportFileManager importFileManager, 
			TreeRoots roots) {

		super(paneSetTracker, roots);
		
		this.importFileManager = importFileManager;
		this.targetManager = targetManager;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Stepping out first restores the saved undo managers and build files, and makes
		// getCurrentPlayer return the initial set's player.
		StepOutAction.stepOutFully(paneSetTracker, roots);
		
		// stop playing all the targets
		getCurrentPlayer().stopPlaying();

		// delete all PlayerPaneSets
		paneSetTracker.setCurrentSet(null);

		// restore the imports of the main build file.
		importFileManager.updateImportsOfMainFile();

		// set targets as not in playlist
		VirtualTarget[] targets = targetManager.getTargets();
		// Targets in the playlist can be neither played again nor edited, so clearing the flag
		// makes them usable again.
		for (VirtualTarget target : targets) {

			target.setNotInPlaylist();
		}
	}
}
