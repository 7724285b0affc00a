/*
 * Adds a root to the file tree through a modal AddRootDialog. When PropertyUtils reports that the
 * entered string contains a property, it is stored as a property root by name; otherwise it is
 * wrapped in an emulated File and added as a plain root.
 */
package com.bridalia.vant.gui.actions.fileArea;

import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.dialogs.fileArea.AddRootDialog;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.util.PropertyUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class AddRootAction implements ActionListener {

    private final JFrame parentFrame;
    private final TreeRoots roots;

    public AddRootAction(JFrame parentFrame, TreeRoots roots) {
        this.parentFrame = parentFrame;
        this.roots = roots;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AddRootDialog modal = new AddRootDialog(parentFrame);
        modal.setVisible(true);
        // Cancelling the dialog leaves the roots unchanged.
        if (!modal.wasCancelled()) {
            String rootName = modal.getRoot();
            if (PropertyUtils.containsProperty(rootName)) {
                roots.addPropertyRoot(rootName);
            } else {
                File rootFile = new File(rootName);
                roots.addRoot(rootFile);
            }
        }
    }
}
