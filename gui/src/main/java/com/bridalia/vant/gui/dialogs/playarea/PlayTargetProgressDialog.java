/*
 * Modal dialog that shows an indeterminate progress bar and a label naming the target being
 * executed. The window's close button does nothing, so the dialog stays open until code disposes
 * it. When an owner frame is given, the dialog is placed at an offset inside that frame.
 */
package com.bridalia.vant.gui.dialogs.playarea;

import java.awt.Frame;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PlayTargetProgressDialog extends JDialog {
    public PlayTargetProgressDialog(Frame frame, String targetName) {
        // Passing true makes the dialog modal.
        super(frame, true);
        setTitle("Executing Target ...");
        initComponents(targetName);
        // Clicking the close box is ignored, so whoever shows this dialog has to dispose it.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        if (frame != null) {
            // The screen-centred position is replaced at once by an offset into the owner. For
            // example, a frame at (100, 50) that is 800 by 600 puts the dialog at (300, 250).
            setLocationRelativeTo(null);
            Point p = frame.getLocation();
            p.x += frame.getWidth() / 4;
            p.y += frame.getHeight() / 3;
            setLocation(p);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents(String targetName) {
        JLabel label = new JLabel();// name of target being played
        label.setText("Executing Target '" + targetName + "' ...");

        JProgressBar pBar = new JProgressBar();
        // Set to indeterminate because this dialog never sets a progress value; the bar only
        // animates.
        pBar.setIndeterminate(true);

        GroupLayout layout = new GroupLayout(getContentPane());
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(label)
                .add(pBar, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE))
                .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(label)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(19, Short.MAX_VALUE)));
        getContentPane().setLayout(layout);

        pack();
    }// </editor-fold>

}
