/*
 * Turns the folder selected in the tree and the file selected in the list into an archive-building
 * task definition. actionPerformed needs both selections, asks NewArchiveDialog for an archive
 * name, resolves two VFS paths through ActionUtils, and passes the task built by createTaskDef to
 * addTaskDef. The ArchiveType fixed at construction decides both the task name and which attribute
 * carries the source being packed.
 */
package com.bridalia.vant.gui.actions.fileActions;

import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.PlayerOptions;
import com.bridalia.vant.gui.dialogs.fileArea.NewArchiveDialog;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.fileArea.flieList.FileList;
import com.bridalia.vant.gui.playArea.PaneSetTracker;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class NewArchiveAction extends FileToolbarAction {

    public enum ArchiveType {
        GZ, BZ2, JAR, TAR, WAR, ZIP;
    }

    private final JFrame owner;
    private final ArchiveType type;

    public NewArchiveAction(PaneSetTracker paneSetTracker, JFrame owner, JTree fileTree, FileList fileList, ArchiveType type, TreeRoots roots,
            PlayerOptions options) {
        super(paneSetTracker, fileTree, fileList, roots, options);
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TreePath treePathOfPackedFolder = fileTree.getSelectionPath();
        Object selectedValue = fileList.getSelectedValue();
        // Nothing happens unless the tree has a selection and the list's selected value is a File;
        // a null or non-File list value is silently ignored.
        if (treePathOfPackedFolder != null && (selectedValue instanceof File)) {
            File selectedFile = (File) selectedValue;
            NewArchiveDialog modal = new NewArchiveDialog(owner);
            modal.setVisible(true);
            // The dialog is modal, so setVisible blocks until it closes, and only a confirmed
            // dialog produces a task.
            if (!modal.wasCancelled()) {//ok
                // The archive path is built from the dialog's name under the selected tree folder,
                // while the source path comes from the selected list file under that same folder.
                String archiveVfsPath = ActionUtils.getVfsPath(fileTree, treePathOfPackedFolder, modal.getArchiveName(), options);
                String packedFolderVfsPath = ActionUtils.getVfsPathForFile(fileTree, treePathOfPackedFolder, selectedFile, options);
                TaskDefinition taskDef = createTaskDef(archiveVfsPath, packedFolderVfsPath);
                addTaskDef(taskDef);
            }
        }
    }

    @NonNull
    private TaskDefinition createTaskDef(String archiveVfsPath, String packedFolderVfsPath) {
        String taskName = null;
        // Maps each ArchiveType constant to its task name, e.g. BZ2 becomes "bzip2" and GZ becomes
        // "gzip"; a constant with no case here would leave taskName null and trip the assert.
        switch (type) {
            case BZ2:
                taskName = "bzip2";
                break;
            case GZ:
                taskName = "gzip";
                break;
            case JAR:
                taskName = "jar";
                break;
            case TAR:
                taskName = "tar";
                break;
            case WAR:
                taskName = "war";
                break;
            case ZIP:
                taskName = "zip";
                break;
        }
        assert taskName != null;

        TaskDefinition taskDef = new TaskDefinition(taskName);
        taskDef.setAttibute("destfile", archiveVfsPath);
        // The two compressors take their input through src, while every other type takes it
        // through basedir, e.g. ZIP sets basedir to the selected file's path.
        if (type == ArchiveType.BZ2 || type == ArchiveType.GZ) {
            taskDef.setAttibute("src", packedFolderVfsPath);
        } else {
            taskDef.setAttibute("basedir", packedFolderVfsPath);
        }
        return taskDef;
    }
}
