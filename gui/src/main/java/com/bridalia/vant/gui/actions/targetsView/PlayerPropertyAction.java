/*
 * Opens a player properties dialog preloaded with the player's dependency, if and unless execution
 * flags and the path-to-properties option. Unless the user cancels, it writes the dialog's four
 * values back to the player and the options object.
 */
package com.bridalia.vant.gui.actions.targetsView;

import com.bridalia.vant.core.TargetPlayer;
import com.bridalia.vant.gui.PlayerOptions;
import com.bridalia.vant.gui.dialogs.playarea.PlayerPropertiesDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * Shows the playlist property dialog and changes the player and/or player
 * options properties according to changes in the dialog.
 * 
 */
public class PlayerPropertyAction implements ActionListener {

	private final JFrame parentFrame;
	private final TargetPlayer player;
	private final PlayerOptions options;	

	public PlayerPropertyAction(JFrame parentFrame, TargetPlayer player,
			PlayerOptions options) {
		
		this.parentFrame = parentFrame;
		this.player = player;
		this.options = options;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		PlayerPropertiesDialog dlg = new PlayerPropertiesDialog(parentFrame);

		dlg.setUnlessCond(player.isExecWithUnlessCondition());
		dlg.setIfCond(player.isExecWithIfCondition());
		dlg.setExecDepend(player.isExecWithDependencies());
		dlg.setConvertProps(options.isPathToProps());
		
		dlg.setVisible(true);

		// On cancel neither the player nor the options change, since every setter sits inside this
		// branch.
		if (!dlg.wasCancelled()) {
			
			player.setExecWithDependencies(dlg.isExecDepend());
			player.setExecWithIfCondition(dlg.isIfCond());
			player.setExecWithUnlessCondition(dlg.isUnlessCond());
			options.setPathToProps(dlg.isConvertProps());
		}
	}
}
