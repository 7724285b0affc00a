/*
 * Options dialog with four check boxes that control how a target is played and whether toolbar
 * actions convert paths to properties. Each option is kept twice: once as a boolean field holding
 * the committed value and once as the check box that shows it. The setters write both copies, and
 * okPressed copies all four check boxes back into the fields. The getters therefore return the
 * values from the last setter call or OK press, not the live check box state. The setters touch
 * the check boxes, so they work only after initComponents has created them.
 */
package com.bridalia.vant.gui.dialogs.playarea;

import com.bridalia.vant.gui.dialogs.CancellableDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PlayerPropertiesDialog extends CancellableDialog {

    private static final String TITLE = "Player Options";

    /**
     * These committed values are changed only by the setters and by okPressed.
     */
    private boolean unlessCond;
    private boolean execDepend;
    private boolean ifCond;
    private boolean convertProps;

    public boolean isExecDepend() {
        return execDepend;
    }

    public boolean isIfCond() {
        return ifCond;
    }

    public boolean isUnlessCond() {
        return unlessCond;
    }

    /**
     * Updates the committed value and the check box together, so the dialog shows the current
     * setting. This throws NullPointerException if it is called before initComponents has run.
     */
    public void setExecDepend(boolean execDepend) {
        this.execDepend = execDepend;
        this.dependenciesCheckBox.setSelected(execDepend);

    }

    public void setIfCond(boolean ifCond) {
        this.ifCond = ifCond;
        this.ifCheckBox.setSelected(ifCond);
    }

    public void setUnlessCond(boolean unlessCond) {
        this.unlessCond = unlessCond;
        this.unlessCheckBox.setSelected(unlessCond);
    }

    /**
     * The owner can be a frame or another dialog; both constructors use the same title.
     */
    public PlayerPropertiesDialog(Frame frame) throws HeadlessException {
        super(frame, TITLE);
    }

    public PlayerPropertiesDialog(Dialog dialog) throws HeadlessException {
        super(dialog, TITLE);
    }

    @Override
    protected void initComponents() {
        // Assigns the inherited okButton and cancelButton along with the panel, the two labels and
        // the four check boxes.
        okButton = new JButton();
        cancelButton = new JButton();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        dependenciesCheckBox = new JCheckBox();
        ifCheckBox = new JCheckBox();
        unlessCheckBox = new JCheckBox();
        jLabel2 = new JLabel();
        pathCheckbox = new JCheckBox();

        okButton.setText("Ok");

        cancelButton.setText("Cancel");

        jPanel1.setBorder(BorderFactory.createTitledBorder(""));

        jLabel1.setText("When playing a target:");

        dependenciesCheckBox.setText("Execute Dependencies");
        // The empty border and zero margin remove the check box padding; the indent under the
        // heading comes from the container gaps in the panel layout.
        dependenciesCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        dependenciesCheckBox.setMargin(new Insets(0, 0, 0, 0));

        ifCheckBox.setText("Evaluate 'if' condition");
        ifCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ifCheckBox.setMargin(new Insets(0, 0, 0, 0));

        unlessCheckBox.setText("Evaluate 'unless' condition");
        unlessCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        unlessCheckBox.setMargin(new Insets(0, 0, 0, 0));

        jLabel2.setText("Note: For the following settings to take affect you need to stop any targets that are executing");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Both labels sit flush left, while each condition check box is indented by a container
        // gap.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel2)
                .add(jLabel1)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(dependenciesCheckBox))
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(ifCheckBox))
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(unlessCheckBox)));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED, 14, Short.MAX_VALUE)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(dependenciesCheckBox)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ifCheckBox)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(unlessCheckBox)
                .addContainerGap()));

        pathCheckbox.setText("Convert path to properties when using actions from the toolbar");
        pathCheckbox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        pathCheckbox.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // In the content pane, the path check box is at the top, the bordered panel is below it
        // and the buttons are at the bottom right.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(okButton, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cancelButton)
                .add(10, 10, 10))
                .add(layout.createSequentialGroup()
                .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
                .add(layout.createSequentialGroup()
                .add(pathCheckbox)
                .addContainerGap(161, Short.MAX_VALUE)))));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(pathCheckbox)
                .add(15, 15, 15)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 25, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(cancelButton)
                .add(okButton))
                .addContainerGap()));

        pack();
    }
    private JCheckBox dependenciesCheckBox;
    private JCheckBox ifCheckBox;
    private JCheckBox unlessCheckBox;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JCheckBox pathCheckbox;
    // End of variables declaration

    @Override
    protected String okPressed() {
        // Copies every check box into its field and always returns null, so this dialog never
        // reports an error.
        execDepend = dependenciesCheckBox.isSelected();
        unlessCond = unlessCheckBox.isSelected();
        ifCond = ifCheckBox.isSelected();
        convertProps = pathCheckbox.isSelected();
        return null;
    }

    /**
     * Returns the committed value, like the other getters.
     */
    public boolean isConvertProps() {
        return convertProps;
    }

    /**
     * Like the other setters, this needs pathCheckbox to exist already.
     */
    public void setConvertProps(boolean convertProps) {
        this.convertProps = convertProps;
        pathCheckbox.setSelected(convertProps);
    }
}
