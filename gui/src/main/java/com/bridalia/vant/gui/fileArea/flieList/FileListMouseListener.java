/*
 * Turns a double click on a directory or archive row into tree navigation. The list model's stored
 * tree path is extended with a new VfsTreeNode for the clicked file, and that path is then
 * selected and scrolled into view in the tree. The listener requires the list's model to be a
 * FileListModel.
 */
package com.bridalia.vant.gui.fileArea.flieList;

import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.fileArea.fileTree.VfsTreeNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public final class FileListMouseListener extends MouseAdapter {

    private final JTree tree;

    public FileListMouseListener(JTree tree) {
        this.tree = tree;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Only a click count of exactly 2 navigates; third and later clicks of a burst are
        // ignored.
        if (e.getClickCount() == 2) {
            JList list = (JList) e.getSource();
            final int index = list.locationToIndex(e.getPoint());
            // locationToIndex returns the nearest row even for blank space, so the bounds check
            // drops clicks that fall outside the row's cell.
            if (index > -1 && wasClickInsideCell(e, list, index)) {
                TreePath currentPath = ((FileListModel) list.getModel()).getPath();
                // Without a stored path there is nothing to extend, so the click is ignored.
                if (currentPath == null) {
                    return;
                }
                File selectedFile = (File) list.getModel().getElementAt(index);
                if(selectedFile.isDirectory()||selectedFile.isArchive()){
                    List<Object> pathObjs = new ArrayList<Object>();
                    for(Object component : currentPath.getPath()){
                        pathObjs.add(component);
                    }
                    // For example, the current path [roots, music] plus a clicked folder "album"
                    // becomes [roots, music, album].
                    pathObjs.add(new VfsTreeNode(selectedFile));
                    TreePath newPath = new TreePath(pathObjs.toArray(new Object[pathObjs.size()]));
                    tree.setSelectionPath(newPath);
                    tree.scrollPathToVisible(newPath);
                }
            }
        }
    }

    private boolean wasClickInsideCell(MouseEvent e, JList list, int index) {
        return list.getUI().getCellBounds(list, index, index).contains(e.getX(), e.getY());
    }

}
