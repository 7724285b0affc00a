/*
 * Edits a file-path property through a text field and a small button that opens a
 * virtual-file-system chooser over the given tree roots. Chosen paths are joined with semicolons
 * into the field and announced as a property change. getValue returns the raw field text, or null
 * when it is blank; setValue accepts a VFS File or a java.io.File.
 */
package com.bridalia.vant.gui.playArea.propertyView.renderers;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;
import com.l2fprod.common.swing.ComponentFactory;
import com.l2fprod.common.swing.LookAndFeelTweaks;
import com.l2fprod.common.swing.PercentLayout;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.dialogs.VfsFileChooserDialog;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.propertyView.ChildGetter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FilePropertyEditor extends AbstractPropertyEditor {
    
    protected JTextField textfield;
    
    private JButton button;
    
    private final TreeRoots roots;


    /**
     * Construct a FilePropertyEditor without a border on the
     * JTextField.
     */
    public FilePropertyEditor(final TreeRoots roots) {
        // The one-argument form always strips the text field border.
        this(true, roots);
    }

    public FilePropertyEditor(final boolean noBorder, final TreeRoots roots) {
        super();
        this.roots = roots;
        
        // setEnabled is overridden so that enabling or disabling the editor carries through to the
        // text field and button inside it.
        editor = new JPanel(new PercentLayout(PercentLayout.HORIZONTAL, 0)) {
            @Override
            public void setEnabled(final boolean enabled) {
                super.setEnabled(enabled);
                textfield.setEnabled(enabled);
                button.setEnabled(enabled);
            }
        };
        ((JPanel)editor).add("*",textfield = new JTextField());
        ((JPanel)editor).add(
                button = ComponentFactory.Helper.getFactory().createMiniButton());
        if (noBorder) {
            textfield.setBorder(LookAndFeelTweaks.EMPTY_BORDER);
        }
        
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                selectFile();
            }
        });
    }
    
    @Override
    public Object getValue() {
        // Whitespace-only text counts as empty and yields null, but non-blank text is returned
        // untrimmed.
        if("".equals(textfield.getText().trim())) {
            return null;
        }
        return textfield.getText();
    }

    @Override
    public void setValue(final Object value) {  
        if (value instanceof File) {
            File vf = (File)value;
            textfield.setText(vf.getPath());
        } else if (value instanceof java.io.File) {
            java.io.File vf = (java.io.File)value;
            textfield.setText(vf.getPath());           
        } else {
            // Anything that is neither file type, including null, clears the field.
            textfield.setText("");
        }
    }
    
    
    protected void selectFile() {
                
        VfsFileChooserDialog chooser = 
                new VfsFileChooserDialog((JFrame)null, roots, new ChildGetter());       
        chooser.setVisible(true);
        // Cancelling leaves the field unchanged and fires no event.
        if (!chooser.wasCancelled()) {
            StringBuilder sb = new StringBuilder();
            String files[] = chooser.getPaths();
            for(String file:files) {
                sb.append(file);
                sb.append(';');
            }
            // Drops the trailing separator, so picking a and b gives "a;b".
            sb.deleteCharAt(sb.length()-1);
            
            // The old value is read before the text changes, so the change event carries both the
            // previous and the new path string.
            Object oldValue = getValue();
            String newFile = sb.toString();
            textfield.setText(newFile);
            firePropertyChange(oldValue, newFile);
        }
    }
    
}
