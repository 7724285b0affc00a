/*
 * List model holding the sorted children of one directory. setDir stores the directory and
 * rebuilds the child array, directories first and then files, each group sorted by
 * ChildGetter.FileComparator. Any playlist event re-lists the same directory. The tree path is
 * stored apart from the directory for FileListMouseListener's navigation, and nothing here keeps
 * the two in step, so callers must set both.
 */
package com.bridalia.vant.gui.fileArea.flieList;

import com.bridalia.commons.Util;
import com.bridalia.vant.core.PlaylistEventType;
import com.bridalia.vant.core.TargetPlayer;
import com.bridalia.vant.core.listeners.PlayListListener;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.playArea.propertyView.ChildGetter;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.tree.TreePath;

@SuppressWarnings("serial")
public class FileListModel extends AbstractListModel implements PlayListListener {

    @CheckForNull
    private File dir;

    @CheckForNull
    private File[] children;

    @CheckForNull
    private TreePath path;

    public FileListModel(TargetPlayer player) {
        player.listenersList.addListener(this);
    }

    @CheckForNull
    public TreePath getPath() {
        return this.path;
    }

    public void setPath(TreePath path) {
        this.path = path;
    }

    public void setDir(File dir) {
        this.dir = dir;
        // Listeners are notified on every call, even when the same directory is set again.
        refreshChildren();
    }

    private void refreshChildren() {
        children = getChildArray();
        // The range covers every current child; for example, 5 children give indices 0 to 4.
        fireContentsChanged(this, 0, children.length - 1);
    }

    @NonNull
    private File[] getChildArray() {
        // A missing directory or a failed listing both give an empty array, so children is never
        // null after the first refresh.
        if (dir == null) {
            return new File[0];
        }
        File[] result = dir.listFiles();
        if (result == null) {
            return new File[0];
        }
        final List<File> dirList = new ArrayList<File>();
        final List<File> fileList = new ArrayList<File>();
        for (File file : result) {
            if (file.isDirectory()) {
                dirList.add(file);
            } else {
                fileList.add(file);
            }
        }
        Collections.sort(dirList, ChildGetter.FileComparator.getInstance());
        Collections.sort(fileList, ChildGetter.FileComparator.getInstance());
        // Files are appended after the sorted directories; for example, entries file1, dir1 and
        // file2 come out as dir1, then file1 and file2 in the comparator's order.
        for (final File element : fileList.toArray(new File[fileList.size()])) {
            dirList.add(element);
        }
        return dirList.toArray(new File[dirList.size()]);
    }

    @Override
    public Object getElementAt(int index) {
        // An index that Util.isIndexValid rejects yields null instead of an exception.
        if (Util.isIndexValid(children, index)) {
            return children[index];
        }
        return null;
    }

    @Override
    public int getSize() {
        // Children stays null until the first setDir or playlist event.
        if (children == null) {
            return 0;
        }
        return children.length;
    }

    @Override
    public void playListChanged(TargetPlayer player, PlaylistEventType eventType) {
        refreshChildren();
    }

    @CheckForNull
    public File getDir() {
        return dir;
    }

}
