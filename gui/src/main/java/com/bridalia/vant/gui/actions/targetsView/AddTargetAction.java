/*
 * Shows a target properties dialog titled for adding. If the user does not cancel it, a target is
 * created through the manager under the entered name, and the dialog's if, unless, depends and
 * description values are copied onto it.
 */
package com.bridalia.vant.gui.actions.targetsView;

import com.bridalia.vant.core.TargetManager;
import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.gui.dialogs.targets.TargetPropertiesDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * Action for adding a target
 * 
 */
public class AddTargetAction implements ActionListener {

	private final JFrame parentFrame;
	private final TargetManager manager;

	public AddTargetAction(JFrame parentFrame, TargetManager manager) {
		this.parentFrame = parentFrame;
		this.manager = manager;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TargetPropertiesDialog dlg = new TargetPropertiesDialog(parentFrame,
				"Add Target");

		dlg.setVisible(true);

		if (!dlg.wasCancelled()) {
			String targetName = dlg.getTargetName();

			// The four setters act on the object that addTarget returns, so they configure the
			// newly added target.
			VirtualTarget target = manager.addTarget(targetName);
			target.setIfCondition(dlg.getIfcond());
			target.setUnlessCondition(dlg.getUnlesscond());
			target.setDependsString(dlg.getDepends());
			target.setDescription(dlg.getDesc());
		}
	}
}
