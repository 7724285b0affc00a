/*
 * Draws each row as its file's name, with an icon that IconManager picks from that name and the
 * directory flag, keeping the default selection and focus styling.
 */
package com.bridalia.vant.gui.fileArea.flieList;

import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.IconManager;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

@SuppressWarnings("serial")
public class FileListCellRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Every list value must be a File; a null or any other type fails here.
        File file = (File) value;
        JLabel rendererComponent = (JLabel) super.getListCellRendererComponent(list, file.getName(), index, isSelected, cellHasFocus);
        rendererComponent.setIcon(IconManager.getIconForFile(file.getName(), file.isDirectory()));
        return rendererComponent;
    }
}
