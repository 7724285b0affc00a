/*
 * Adds the target selected in a list to the current player's playlist on a background SwingWorker
 * while a progress dialog is shown. When the work is done, it reports a dependency error or fires
 * a TARGET_ADDED event. It acts only when the tracker's current pane set is the initial one and
 * the clicked target is not already in the playlist. The dialog field is shared by the action and
 * its worker, which disposes of it in done.
 */
package com.bridalia.vant.gui.actions.targetsView;

import com.bridalia.vant.core.PlaylistEventType;
import com.bridalia.vant.core.TargetPlayer;
import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.core.exceptions.DependencyCalcException;
import com.bridalia.vant.gui.actions.playArea.PlayAreaAction;
import com.bridalia.vant.gui.dialogs.playarea.PlayTargetProgressDialog;
import com.bridalia.vant.gui.playArea.PaneSetTracker;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Action for playing a target.
 */
public class PlayTargetAction extends PlayAreaAction {

	private final JList targetList;
	private PlayTargetProgressDialog dialog = null;
	private final JFrame owner;

	public PlayTargetAction(JFrame owner, JList targetList, PaneSetTracker paneSetTracker) {

		super(paneSetTracker, null);
		this.targetList = targetList;		
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Adding is refused while the play area is stepped into a nested pane set.
		if (!paneSetTracker.isCurrentSetTheInitialSet()) {
			return;
		}

		Object selected = targetList.getSelectedValue();

		if (selected instanceof VirtualTarget) {

			VirtualTarget clickedTarget = (VirtualTarget) selected;			

			if (!clickedTarget.isInPlaylist()) {

				dialog = null;
				
				dialog = new PlayTargetProgressDialog(
						owner, clickedTarget.getName());

				// The dialog is assigned before the worker starts, so done finds it set when it
				// runs.
				Task task = new Task(clickedTarget);
				task.execute();

				dialog.setVisible(true);
			}
		}
	}

	/**
	 * Adds the target to the playlist in the background.
	 */
	class Task extends SwingWorker<Void, Void> {

		private final VirtualTarget clickedTarget;		
		private boolean dependencyError = false;
		private String errMsg = null;

		public Task(VirtualTarget target) {
			this.clickedTarget = target;
		}

		@Override
		public Void doInBackground() {

			TargetPlayer player = getCurrentPlayer();

			// disable events.
			boolean oldFireEvents = player.getFireEvents();
			// Events are switched off while the playlist is built, and the finally block restores
			// the earlier setting whether addToPlaylist succeeds or throws; done then fires a
			// single TARGET_ADDED event instead.
			player.setFireEvents(false);

			try {
				player.addToPlaylist(clickedTarget);

			} catch (DependencyCalcException ex) {

				errMsg = ex.getMessage();
				dependencyError = true;

				return null;
			} finally {
				// restore the previous event setting
				player.setFireEvents(oldFireEvents);
			}

			return null;
		}

		public void done() {
			if (dialog != null) {
				dialog.dispose();
			}			
			if (dependencyError) {
				JOptionPane.showMessageDialog(targetList, errMsg,
						"Error calculating dependencies", JOptionPane.ERROR_MESSAGE);
			} else {
				getCurrentPlayer().fireListeners(
						PlaylistEventType.TARGET_ADDED);
			}
		}
	}
}
