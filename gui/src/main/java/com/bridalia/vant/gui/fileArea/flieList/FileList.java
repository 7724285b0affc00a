/*
 * Concrete file list that joins drag and drop, a clipboard, context menus and double-click
 * navigation. The clipboard is bound to the player that is current when the list is built. A right
 * click chooses between the full menu and the paste-only menu from the selection, the clipboard
 * state and the action permission. Double clicks go to FileListMouseListener. The list lays out
 * fixed-width cells in vertically wrapping columns with multi-interval selection.
 */
package com.bridalia.vant.gui.fileArea.flieList;

import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.PlayerOptions;
import com.bridalia.vant.gui.actions.fileActions.ActionUtils;
import com.bridalia.vant.gui.playArea.PaneSetTracker;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class FileList extends DragDropList {

    private final Clipboard clipboard;
    private final RightClickMenu rightClickMenu;

    public FileList(FileListModel fileModel, JTree fileTree, PaneSetTracker tracker, JFrame parentFrame, PlayerOptions playerOptions) {
        super(fileModel, fileTree, tracker);
        // Only playlist events of this player clear the clipboard; the clipboard is not
        // re-registered if the current pane set changes later.
        clipboard = new Clipboard(tracker.getCurrentSet().player);
        rightClickMenu = new RightClickMenu(tracker, parentFrame, fileTree, this, playerOptions);

        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(final MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    // getSelectedValue returns the first selected value, so the menu reflects the
                    // selection, not the row under the pointer.
                    Object selectedValue = getSelectedValue();
                    boolean hasClipboardContent = !getClipboard().isEmpty();
                    // With a file selected, the full menu is shown. With nothing selected, only
                    // paste is offered, and permission is checked against the directory the list
                    // shows.
                    if (selectedValue instanceof File) {
                        File file = (File) selectedValue;
                        boolean archive = file.isArchive();
                        boolean multiSelected = getSelectedValues().length > 1;
                        boolean directory = file.isDirectory();
                        boolean fileActionAllowed = ActionUtils.isFileActionAllowed(file, tracker.getCurrentSet().player);
                        rightClickMenu.getMenu(archive, directory, multiSelected, fileActionAllowed, hasClipboardContent).show(FileList.this, e.getX(), e.getY());
                    } else {
                        boolean fileActionAllowed = false;
                        File parentDir = ((FileListModel) getModel()).getDir();
                        // Paste into an archive directory, or with no directory set, stays
                        // disabled because permission is then left false.
                        if (parentDir != null && !parentDir.isArchive()) {
                            fileActionAllowed = ActionUtils.isFileActionAllowed(parentDir, tracker.getCurrentSet().player);
                        }
                        rightClickMenu.getPasteOnlyMenu(fileActionAllowed, hasClipboardContent).show(FileList.this, e.getX(), e.getY());
                    }
                }
            }
        });
        addMouseListener(new FileListMouseListener(fileTree));
        setCellRenderer(new FileListCellRenderer());
        // A visible row count of -1 with VERTICAL_WRAP fills as many rows as the height allows and
        // then wraps into new 300-pixel columns.
        setVisibleRowCount(-1);
        setFixedCellWidth(300);
        setLayoutOrientation(JList.VERTICAL_WRAP);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    @Override
    public Clipboard getClipboard() {
        return clipboard;
    }

}
