/*
 * Removes the target selected in the given list from the target manager, which finds it by the
 * target's name.
 */
package com.bridalia.vant.gui.actions.targetsView;

import com.bridalia.vant.core.TargetManager;
import com.bridalia.vant.core.VirtualTarget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;

/**
 * Action for deleting a target.
 * 
 */
public class DeleteTargetAction implements ActionListener {

	private final TargetManager manager;

	private final JList targetList;

	public DeleteTargetAction(JList targetList, TargetManager manager) {
		this.manager = manager;
		this.targetList = targetList;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object selected = targetList.getSelectedValue();
		// Nothing happens when the list has no selection or holds something other than a
		// VirtualTarget, because instanceof is false for null.
		if (selected instanceof VirtualTarget) {

			VirtualTarget target = (VirtualTarget) selected;

			manager.removeTarget(target.getName());
		}
	}
}
