/*
 * Gets a Swing tree's model root as TreeRoots, for callers holding only the JTree.
 */
package com.bridalia.vant.gui.util;

import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;

import javax.swing.JTree;

public class TreeRootUtil
{
    public static TreeRoots getFolderTreeRoots(JTree tree)
    {
        // Throws ClassCastException if the model's root is not a TreeRoots.
        return (TreeRoots)tree.getModel().getRoot();
    }

}
