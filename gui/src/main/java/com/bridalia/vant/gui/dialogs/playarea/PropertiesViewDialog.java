/*
 * Window that lists the properties held by a PropertyHelper in a property sheet. initComponents
 * creates the sheet, fills it through initSheet and lays it out to fill the window. initSheet
 * wraps the helper in an AntPropsModel and adds its user, Ant and system properties.
 */
package com.bridalia.vant.gui.dialogs.playarea;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.bridalia.vant.gui.antprops.AntPropsModel;
import com.bridalia.vant.gui.dialogs.FloatingDialog;
import com.bridalia.vant.origant.ant.PropertyHelper;

import java.awt.Frame;

import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;

public class PropertiesViewDialog extends FloatingDialog {

    public PropertiesViewDialog(Frame frame, PropertyHelper propertyHelper) {
        super(frame, "Properties", false);
        initComponents(propertyHelper);
    }
    private void initComponents(PropertyHelper propertyHelper) {

        // Closing the window disposes it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        PropertySheetPanel sheet = new PropertySheetPanel();
        initSheet(propertyHelper, sheet);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(sheet, GroupLayout.DEFAULT_SIZE, 363, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(sheet, GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE));

        pack();

    }

    /**
     * The categories view groups properties under their category headings, and the toolbar and
     * description area are hidden. The three groups are added in a fixed order: user, then Ant,
     * then system.
     */
    private void initSheet(PropertyHelper propertyHelper, PropertySheetPanel sheet) {
        sheet.setMode(PropertySheetPanel.VIEW_AS_CATEGORIES);
        sheet.setToolBarVisible(false);
        sheet.setDescriptionVisible(false);
        AntPropsModel model = new AntPropsModel(propertyHelper);
        for (Property prop: model.getUserProperties()) {
            sheet.addProperty(prop);
        }

        for (Property prop: model.getAntProperties()) {
            sheet.addProperty(prop);
        }

        for (Property prop: model.getSystemProperties()) {
            sheet.addProperty(prop);
        }
    }


}
