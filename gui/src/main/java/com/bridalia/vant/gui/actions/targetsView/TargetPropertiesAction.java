/*
 * Lets the user edit the selected target's name, if and unless conditions, depends list and
 * description through a properties dialog, then writes the results back. Editing is skipped when
 * the selection is not a VirtualTarget, when the target is in the playlist, or when it is implicit
 * or not in the main file as the manager reports.
 */
package com.bridalia.vant.gui.actions.targetsView;

import com.bridalia.vant.core.TargetManager;
import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.core.exceptions.RenameTargetException;
import com.bridalia.vant.gui.dialogs.targets.TargetPropertiesDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;

/**
 * Action for getting properties of a target
 * 
 */
public class TargetPropertiesAction implements ActionListener {

    private final JFrame parentFrame;
    private final TargetManager manager;
    private final JList targetsList;

    public TargetPropertiesAction(JFrame parentFrame, TargetManager manager, JList targetsList) {

        this.parentFrame = parentFrame;
        this.manager = manager;
        this.targetsList = targetsList;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        VirtualTarget target;

        Object selected = targetsList.getSelectedValue();

        if (selected instanceof VirtualTarget) {
            target = (VirtualTarget) selected;
        } else {
            return;
        }

        if (target.isInPlaylist()) {
            return;
        }

        if (!manager.isTargetInMainFile(target) || target.isImplicit()) {
            return;

        } else {
            TargetPropertiesDialog dlg = new TargetPropertiesDialog(
                    parentFrame, "Target properties");

            dlg.setTargetName(target.getName());
            dlg.setIfcond(target.getIfCond());
            dlg.setUnlessCond(target.getUnlessCond());
            dlg.setDesc(target.getDescription());
            dlg.setDepends(target.getDependsString());

            dlg.setVisible(true);

            // The four attribute setters run before the rename, so they stay applied even when
            // renameTarget throws; a failed rename is only reported in an error dialog anchored on
            // the list.
            if (!dlg.wasCancelled()) {
                target.setDescription(dlg.getDesc());
                target.setIfCondition(dlg.getIfcond());
                target.setUnlessCondition(dlg.getUnlesscond());
                target.setDependsString(dlg.getDepends());

                try {
                    // The current name is read from the target here, before any rename, and passed
                    // with the dialog's name so the manager can find the target.
                    manager.renameTarget(target.getName(), dlg.getTargetName());

                } catch (RenameTargetException ex) {

                    JOptionPane.showMessageDialog(targetsList, ex.getMessage(),
                            "Error renaming target", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }
}
