/*
 * Resynchronises the virtual file system with disk: it first steps the explorer's panes fully out,
 * then has the target player reset the VFS, and finally refreshes the imports of the main build
 * file.
 */
package com.bridalia.vant.gui.actions.toolbar;

import com.bridalia.vant.core.VirtualAnt;
import com.bridalia.vant.gui.Explorer2;
import com.bridalia.vant.gui.IconManager;
import com.bridalia.vant.gui.actions.playArea.StepOutAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Used to resync the vfs with the file system and imports
 */
public class ResyncAction extends AbstractAction {

    private final VirtualAnt virtualAnt;
    private final Explorer2 explorerPanel;


    public ResyncAction(VirtualAnt virtualAnt, Explorer2 explorerPanel) {
        super("Resync", IconManager.getIcon(IconManager.RESET)); //NON-NLS
        this.explorerPanel = explorerPanel;
        this.virtualAnt = virtualAnt;
    }


    public void actionPerformed(ActionEvent e) {
        // The three steps run in this fixed order on every trigger; the event argument is never
        // read, so callers such as RunScriptAction pass null.
        StepOutAction.stepOutFully(explorerPanel.getPaneSetTracker(), explorerPanel.getFolderTreeRoots());
        virtualAnt.getTargetPlayer().resetVfs();
        virtualAnt.getImportFileManager().updateImportsOfMainFile();
    }
}
