/*
 * Pastes the file list's clipboard into the folder selected in the tree by building a
 * MoveOrCopyOperation for that folder's VFS directory path and running it at once.
 */
package com.bridalia.vant.gui.actions.fileActions;

import com.bridalia.vant.gui.PlayerOptions;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.fileArea.flieList.Clipboard;
import com.bridalia.vant.gui.fileArea.flieList.FileList;
import com.bridalia.vant.gui.playArea.PaneSetTracker;

import java.awt.event.ActionEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class PasteAction extends FileToolbarAction {

    public PasteAction(PaneSetTracker paneSetTracker, JTree fileTree, FileList fileList, TreeRoots roots, PlayerOptions options) {
        super(paneSetTracker, fileTree, fileList, roots, options);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TreePath treePathOfDestFolder = fileTree.getSelectionPath();
        // With no tree selection there is no destination, so the paste is skipped.
        if (treePathOfDestFolder != null) {
            String vfsDirPath = ActionUtils.getDirVfspath(fileTree, treePathOfDestFolder, options);
            Clipboard clipboard = fileList.getClipboard();
            // A new operation is built on each paste, so it uses the clipboard and destination as
            // they are at this moment.
            MoveOrCopyOperation operation = new MoveOrCopyOperation(paneSetTracker, fileTree, fileList, roots, clipboard, vfsDirPath);
            operation.actionPerformed(null);
        }
    }
}
