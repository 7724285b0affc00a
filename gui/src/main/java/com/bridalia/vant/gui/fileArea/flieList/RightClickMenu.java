/*
 * Builds one popup for the file list at construction. It has Archive and Extract Archive submenus,
 * a separator, and Cut, Copy, Paste and Attributes, each wired to its action with the tree's
 * TreeRoots. The two getters reconfigure that same popup in place on each right click by enabling
 * or hiding items, then return it. Visibility changes persist between calls, so each getter must
 * restore every item it relies on.
 */
package com.bridalia.vant.gui.fileArea.flieList;

import com.bridalia.vant.gui.PlayerOptions;
import com.bridalia.vant.gui.actions.fileActions.AttribAction;
import com.bridalia.vant.gui.actions.fileActions.ClipboardAction;
import com.bridalia.vant.gui.actions.fileActions.ExtractArchiveAction;
import com.bridalia.vant.gui.actions.fileActions.ExtractToFolderAction;
import com.bridalia.vant.gui.actions.fileActions.NewArchiveAction;
import com.bridalia.vant.gui.actions.fileActions.PasteAction;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.PaneSetTracker;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;

class RightClickMenu {

    /**
     * Items are kept as fields so the getters can enable, disable, show or hide them per click.
     */
    private JMenuItem zipItem, jarItem, warItem, tarItem, gzItem, bzipItem;
    private JMenuItem extHereItem, extFolderItem;
    private JMenuItem copyItem;
    private JMenuItem cutItem;
    private JMenuItem pasteItem;
    private JMenuItem attribItem;
    private JMenu archMenu, extMenu;
    private JPopupMenu rightclickMenu;
    private JPopupMenu.Separator separator;
    private final TreeRoots roots;

    /**
     * Create the files menu
     */
    RightClickMenu(PaneSetTracker tracker, JFrame parentFrame, JTree fileTree, FileList fileList, PlayerOptions playerOptions) {
        // The tree model's root must be a TreeRoots, or this cast fails. It has to be set before
        // the items are built, because every action receives it.
        roots = (TreeRoots) fileTree.getModel().getRoot();
        initMenuItems(tracker, parentFrame, fileTree, fileList, playerOptions);
        // Runs after the items exist, since it only adds the already created items and submenus.
        createMenu();
    }

    private void initMenuItems(PaneSetTracker tracker, JFrame parentFrame, JTree fileTree, FileList fileList, PlayerOptions playerOptions) {
        cutItem = new javax.swing.JMenuItem("Cut");
        // Cut and Copy share ClipboardAction and differ only in the operation type, MOVE versus
        // COPY.
        cutItem.addActionListener(new ClipboardAction(tracker, fileTree, fileList, Clipboard.OperationType.MOVE, roots, playerOptions));
        copyItem = new javax.swing.JMenuItem("Copy");
        copyItem.addActionListener(new ClipboardAction(tracker, fileTree, fileList, Clipboard.OperationType.COPY, roots, playerOptions));
        pasteItem = new javax.swing.JMenuItem("Paste");
        pasteItem.addActionListener(new PasteAction(tracker, fileTree, fileList, roots, playerOptions));
        attribItem = new javax.swing.JMenuItem("Attributes");
        attribItem.addActionListener(new AttribAction(tracker, fileTree, fileList, roots, playerOptions));
        createArchiveMenu(tracker, parentFrame, fileTree, fileList, playerOptions);
        createExtractMenu(tracker, parentFrame, fileTree, fileList, playerOptions);
    }

    private JMenu createArchiveMenu(PaneSetTracker tracker, JFrame parentFrame, JTree fileTree, FileList fileList, PlayerOptions playerOptions) {
        archMenu = new javax.swing.JMenu("Archive");
        zipItem = new javax.swing.JMenuItem("Zip");
        // Each archive item gets its own NewArchiveAction that differs only in its ArchiveType.
        zipItem.addActionListener(new NewArchiveAction(tracker, parentFrame, fileTree, fileList, NewArchiveAction.ArchiveType.ZIP, roots, playerOptions));
        archMenu.add(zipItem);
        jarItem = new javax.swing.JMenuItem("Jar");
        jarItem.addActionListener(new NewArchiveAction(tracker, parentFrame, fileTree, fileList, NewArchiveAction.ArchiveType.JAR, roots, playerOptions));
        archMenu.add(jarItem);
        warItem = new javax.swing.JMenuItem("War");
        warItem.addActionListener(new NewArchiveAction(tracker, parentFrame, fileTree, fileList, NewArchiveAction.ArchiveType.WAR, roots, playerOptions));
        archMenu.add(warItem);
        tarItem = new javax.swing.JMenuItem("Tar");
        tarItem.addActionListener(new NewArchiveAction(tracker, parentFrame, fileTree, fileList, NewArchiveAction.ArchiveType.TAR, roots, playerOptions));
        archMenu.add(tarItem);
        gzItem = new javax.swing.JMenuItem("GZip");
        gzItem.addActionListener(new NewArchiveAction(tracker, parentFrame, fileTree, fileList, NewArchiveAction.ArchiveType.GZ, roots, playerOptions));
        archMenu.add(gzItem);
        bzipItem = new javax.swing.JMenuItem("BZip2");
        bzipItem.addActionListener(new NewArchiveAction(tracker, parentFrame, fileTree, fileList, NewArchiveAction.ArchiveType.BZ2, roots, playerOptions));
        archMenu.add(bzipItem);
        return archMenu;
    }

    private JMenu createExtractMenu(PaneSetTracker tracker, JFrame parentFrame, JTree fileTree, FileList fileList, PlayerOptions playerOptions) {
        extMenu = new javax.swing.JMenu("Extract Archive");
        extHereItem = new javax.swing.JMenuItem("Extract here");
        extHereItem.addActionListener(new ExtractArchiveAction(tracker, fileTree, fileList, roots, playerOptions));
        extMenu.add(extHereItem);
        extFolderItem = new javax.swing.JMenuItem("Extract to folder");
        // Unlike Extract here, Extract to folder also receives the parent frame.
        extFolderItem.addActionListener(new ExtractToFolderAction(tracker, fileTree, fileList, parentFrame, roots, playerOptions));
        extMenu.add(extFolderItem);
        return extMenu;
    }

    private void createMenu() {
        // Resulting order: Archive, Extract Archive, separator, Cut, Copy, Paste, Attributes.
        rightclickMenu = new javax.swing.JPopupMenu();
        rightclickMenu.add(archMenu);
        rightclickMenu.add(extMenu);
        separator = new javax.swing.JPopupMenu.Separator();
        rightclickMenu.add(separator);
        rightclickMenu.add(cutItem);
        rightclickMenu.add(copyItem);
        rightclickMenu.add(pasteItem);
        rightclickMenu.add(attribItem);
    }

    public JPopupMenu getPasteOnlyMenu(boolean fileActionAllowed, boolean hasClipboardContent) {
        // Cut and Copy stay visible but disabled, while Attributes, both submenus and the
        // separator are hidden.
        copyItem.setEnabled(false);
        cutItem.setEnabled(false);
        attribItem.setVisible(false);
        archMenu.setVisible(false);
        separator.setVisible(false);
        extMenu.setVisible(false);
        // Paste needs both clipboard content and permission; for example, a full clipboard while
        // the list shows an archive still leaves it disabled.
        if (hasClipboardContent && fileActionAllowed) {
            pasteItem.setEnabled(true);
        } else {
            pasteItem.setEnabled(false);
        }
        return rightclickMenu;
    }

    JPopupMenu getMenu(boolean isArchive, boolean isDirectory, boolean multiSelected, boolean fileActionAllowed, boolean hasClipboardContent) {
        final boolean enableCopyMove;
        // Copy and cut simply follow the permission flag.
        if (!fileActionAllowed) {
            enableCopyMove = false;
        } else {
            enableCopyMove = true;
        }
        copyItem.setEnabled(enableCopyMove);
        cutItem.setEnabled(enableCopyMove);
        if (hasClipboardContent && fileActionAllowed) {
            pasteItem.setEnabled(true);
        } else {
            pasteItem.setEnabled(false);
        }
        // Attributes must be made visible again because a previous paste-only call may have hidden
        // it.
        attribItem.setVisible(true);
        if (!multiSelected) {
            attribItem.setEnabled(true);
            separator.setVisible(true);
            // A single non-archive entry offers the Archive submenu; a single archive offers
            // Extract Archive instead.
            if (!isArchive) {
                archMenu.setVisible(true);
                archMenu.setEnabled(true);
                extMenu.setVisible(false);
                extMenu.setEnabled(false);
                final boolean enable;
                // Directories disable GZip and BZip2, while Zip, Jar, War and Tar stay enabled.
                if (isDirectory) {
                    enable = false;
                } else {
                    enable = true;
                }
                gzItem.setEnabled(enable);
                bzipItem.setEnabled(enable);
            } else {
                archMenu.setVisible(false);
                archMenu.setEnabled(false);
                extMenu.setVisible(true);
                extMenu.setEnabled(true);
            }
        } else {
            // With several entries selected, both submenus and the separator are hidden and
            // Attributes is disabled.
            archMenu.setVisible(false);
            separator.setVisible(false);
            extMenu.setVisible(false);
            attribItem.setEnabled(false);
        }
        // Applied last, so it overrides the branches above. Without permission, only Cut, Copy,
        // Paste and Attributes remain visible, all disabled.
        if (!fileActionAllowed) {
            attribItem.setEnabled(false);
            attribItem.setVisible(true);
            archMenu.setVisible(false);
            separator.setVisible(false);
            extMenu.setVisible(false);
        }
        return rightclickMenu;
    }
}
