/*
 * A JList that is both the drag source and the drop target for its own rows. A drag gesture
 * records the selected row indices and sends the selected files' paths as one newline-separated
 * string. A drop on a directory or archive row that is not itself being dragged parses that string
 * back into files. It then writes them into the clipboard supplied by the subclass as a MOVE and
 * runs a MoveOrCopyOperation toward the target. The recorded indices are reset when the drag ends,
 * so the self-drop check only applies during this list's own drag.
 */
package com.bridalia.vant.gui.fileArea.flieList;

import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.actions.fileActions.ActionUtils;
import com.bridalia.vant.gui.actions.fileActions.MoveOrCopyOperation;
import com.bridalia.vant.gui.playArea.PaneSetTracker;
import com.bridalia.vant.gui.util.TreeRootUtil;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DragSourceMotionListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.tree.TreePath;

@SuppressWarnings("serial")
public abstract class DragDropList extends JList implements DragSourceListener, DragGestureListener, DropTargetListener, DragSourceMotionListener {

    private final DragSource dragSource = new DragSource();
    private final DropTarget dropTarget;
    /**
     * Row under the drag cursor while something is dragged over the list; -1 after the cursor
     * leaves or after an accepted drop.
     */
    private int overIndex;
    private boolean dragging;
    /** The rows this list drags; none while no drag of its own is under way. */
    private int[] selectedIndices = new int[0];
    private final JTree fileTree;
    private final PaneSetTracker tracker;

    public DragDropList(ListModel model, JTree fileTree, PaneSetTracker tracker) {
        super(model);
        // Each list has its own DragSource, and this call makes it recognise copy or move gestures
        // started on this component.
        dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);

        dragSource.addDragSourceMotionListener(this);
        dropTarget = new DropTarget(this, this);
        this.fileTree = fileTree;
        this.tracker = tracker;
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent dsde) {
        dragging = false;
        selectedIndices = new int[0];
    }

    @Override
    public void dragEnter(DragSourceDragEvent dsde) {
    }

    @Override
    public void dragExit(DragSourceEvent dse) {
    }

    @Override
    public void dragOver(DragSourceDragEvent dsde) {
    }

    @Override
    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent dge) {
        // The indices are captured before the drag starts so that drop can refuse a target that is
        // one of the dragged rows.
        selectedIndices = this.getSelectedIndices();
        Object[] files = this.getSelectedValues();
        if (files != null) {
            StringBuilder sb = new StringBuilder();
            for (Object obj : files) {
                // Each path ends with a newline, so dragging files "a" and "b" produces "a\nb\n";
                // drop splits on that character.
                sb.append(((File) obj).getPath());
                sb.append('\n');
            }
            StringSelection string = new StringSelection(sb.toString());
            dragging = true;
            dragSource.startDrag(dge, DragSource.DefaultMoveDrop,
                    string, this);
        }
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
        Point location = dtde.getLocation();
        overIndex = locationToIndex(location);
    }

    @Override
    public void dragExit(DropTargetEvent dte) {
        overIndex = -1;
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
        Point location = dtde.getLocation();
        int index = locationToIndex(location);
        // JList.locationToIndex gives -1 only when there is no row to report, and then the last
        // known row is kept.
        if (index != -1 && index != overIndex) {
            overIndex = index;
        }
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        try {
            Transferable tr = dtde.getTransferable();
            if (tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {

                Point p = dtde.getLocation();
                // JList.locationToIndex returns the nearest cell, so a drop in blank space below
                // the last row targets that last row.
                int locationToIndex = locationToIndex(p);

                File targetFile = (File) getModel().getElementAt(locationToIndex);

                boolean containsTargetFile = false;
                for (int selectedIndex : selectedIndices) {
                    if (selectedIndex == locationToIndex) {
                        containsTargetFile = true;
                        break;
                    }
                }

                // The drop is accepted only on a directory or archive that is not one of the
                // dragged rows; for example, dragging rows 2 and 5 and dropping on row 5 is
                // rejected.
                if (targetFile != null && (!targetFile.isFile() || targetFile.isArchive()) && !containsTargetFile) {
                    String data = (String) tr.getTransferData(DataFlavor.stringFlavor);
                    // StringTokenizer skips empty tokens, so the trailing newline does not produce
                    // an empty file entry.
                    StringTokenizer stringTokenizer = new StringTokenizer(data, "\n");
                    List<File> files = new ArrayList<File>();
                    while (stringTokenizer.hasMoreTokens()) {
                        String fileStr = stringTokenizer.nextToken();
                        files.add(new File(fileStr));
                    }
                    File[] selectedFiles = files.toArray(new File[files.size()]);
                    dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                    setSelectedIndex(locationToIndex);
                    overIndex = -1;
                    // The drop is reported complete before the move runs, so the outcome of the
                    // move does not change what the drag source is told.
                    dtde.getDropTargetContext().dropComplete(true);

                    doMoveOperation(targetFile, selectedFiles);
                } else {
                    dtde.rejectDrop();
                }

            } else {
                dtde.rejectDrop();
            }
        } catch (IOException io) {
            io.printStackTrace();
            System.err.println("Exception" + io.getMessage());
            dtde.rejectDrop();
        } catch (UnsupportedFlavorException ufe) {
            ufe.printStackTrace();
            System.err.println("Exception" + ufe.getMessage());
            dtde.rejectDrop();
        }
    }

    @Override
    public void dragMouseMoved(DragSourceDragEvent dsde) {
    }

    /**
     * Does nothing when ActionUtils.isFileActionAllowed refuses the target for the current pane
     * set's player. Otherwise every vfs path is resolved against the file tree's current selection
     * path.
     */
    private void doMoveOperation(File targetFile, File[] selectedFiles) {
        boolean fileActionAllowed = ActionUtils.isFileActionAllowed(targetFile, tracker.getCurrentSet().player);
        if (fileActionAllowed) {
            Map<File, String> vfsMap = new HashMap<File, String>();
            TreePath selectionPath = fileTree.getSelectionPath();
            String vfsPath = ActionUtils.getVfsPathForFile(fileTree, selectionPath, targetFile, null);
            String basedir = ActionUtils.getDirVfspath(fileTree, selectionPath, null);
            for (File f : selectedFiles) {
                vfsMap.put(f, ActionUtils.getVfsPathForFile(fileTree, selectionPath, f, null));
            }
            Clipboard clipboard = getClipboard();
            // Overwrites any cut or copy the user had already placed on the same clipboard.
            clipboard.putFiles(basedir, vfsMap, Clipboard.OperationType.MOVE);
            // The cast requires the concrete list to be a FileList; any other subclass fails here
            // with a ClassCastException.
            MoveOrCopyOperation moveAction = new MoveOrCopyOperation(tracker, fileTree, (FileList) this, TreeRootUtil.getFolderTreeRoots(fileTree), clipboard, vfsPath);
            moveAction.actionPerformed(null);
        }
    }

    public JComponent getCanvas() {
        return this;
    }

    /**
     * Subclasses supply the clipboard that drops write into; FileList returns the same one its
     * menus use.
     */
    public abstract Clipboard getClipboard();
}
