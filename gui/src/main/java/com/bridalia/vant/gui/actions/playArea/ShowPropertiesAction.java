/*
 * Opens a PropertiesViewDialog over the Ant project's PropertyHelper, placed next to the
 * triggering button. It only displays properties and does not call modifyPlayingTarget.
 */
package com.bridalia.vant.gui.actions.playArea;

import com.bridalia.vant.core.VirtualAnt;
import com.bridalia.vant.gui.dialogs.playarea.PropertiesViewDialog;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;

public class ShowPropertiesAction extends PlayAreaAction {

    private final VirtualAnt virtualAnt;
    private final JFrame parentFrame;
    private final JButton button;

    public ShowPropertiesAction(JFrame parentFrame, JButton button, VirtualAnt virtualAnt) {
        // No pane set tracker or roots are given to the superclass, since this action reads only
        // from virtualAnt.
        super(null, null);
        this.virtualAnt = virtualAnt;
        this.parentFrame = parentFrame;
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        PropertiesViewDialog modal = new PropertiesViewDialog(parentFrame, virtualAnt.getProject().getPropertyHelper());
        modal.setLocationRelativeToButton(button);
        modal.setVisible(true);
    }
}
