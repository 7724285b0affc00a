/*
 * Renders a cell value as text. An Ant EnumeratedAttribute is shown by its current value string,
 * and every other value goes to the default renderer.
 */
package com.bridalia.vant.gui.playArea.propertyView.renderers;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import org.apache.tools.ant.types.EnumeratedAttribute;

@SuppressWarnings("serial")
public class EnumCellRenderer2 extends DefaultCellRenderer {
    
    
    @Override
    protected String convertToString(Object value) {
        String str;
        if(value instanceof EnumeratedAttribute) {
            EnumeratedAttribute att = (EnumeratedAttribute)value;           
            str = att.getValue();
            // A null attribute value becomes an empty string, so the cell shows blank rather than
            // null text.
            if(str==null) {
                str ="";
            }           
        } else {
            str = super.convertToString(value);
        }
                
        return str;
    }
}
