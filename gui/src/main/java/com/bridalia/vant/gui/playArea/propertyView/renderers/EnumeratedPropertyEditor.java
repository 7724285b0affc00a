/*
 * Edits an Ant EnumeratedAttribute property through an editable combo box. Its choices come from a
 * new instance of the attribute class, values go in as an attribute or a string, and the selected
 * item comes out.
 */
package com.bridalia.vant.gui.playArea.propertyView.renderers;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;
import org.apache.tools.ant.types.EnumeratedAttribute;

import javax.swing.JComboBox;

public class EnumeratedPropertyEditor extends AbstractPropertyEditor {
    public EnumeratedPropertyEditor(final Class<? extends EnumeratedAttribute> cl) {
        EnumeratedAttribute att = null;
        try {
            // This needs a public no-argument constructor. On failure the asserts fire only when
            // assertions are enabled; otherwise att stays null and the box starts with no choices.
            att = cl.newInstance();            
        } catch (InstantiationException ex) {
            assert false;
        } catch (IllegalAccessException ex) {
            assert false;
        }
        
        String[] vals = null;
        if(att!=null) {
            vals = att.getValues();
        }
        
        if(vals != null) {
            editor = new JComboBox(vals);
        } else {
            editor = new JComboBox();
        }
        
        ((JComboBox)editor).setEditable(true);
    }

    @Override
    public Object getValue() {
        // Because the box is editable, the result may be typed text outside getValues(), or null.
        return ((JComboBox)editor).getSelectedItem();
    }

    @Override
    public void setValue(final Object value) {
        String val = null;
        if(value instanceof EnumeratedAttribute) {
            EnumeratedAttribute att = (EnumeratedAttribute)value;
            val = att.getValue();
            
        } else if(value instanceof String) {
            val = (String)value;
        }
        ((JComboBox)editor).setSelectedItem(val);
    }
    
}
