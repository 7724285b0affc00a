/*
 * Converts an Ant EnumeratedAttribute to its value string for the property sheet, giving an empty
 * string when the attribute has no value.
 */
package com.bridalia.vant.gui.playArea.propertyView.renderers;

import com.l2fprod.common.util.converter.Converter;
import org.apache.tools.ant.types.EnumeratedAttribute;

public class EnumConverter implements Converter {

    @SuppressWarnings("rawtypes")
    @Override
    public Object convert(final Class type, final Object value) {
        if (String.class.equals(type) && value instanceof EnumeratedAttribute) {
            @SuppressWarnings("cast")
            String str = ((EnumeratedAttribute) value).getValue();
            return str != null ? str : "";
        }
        // Any other target type or source value, null included, throws here instead of falling
        // back.
        throw new IllegalArgumentException("Can't convert " + value + " to " + type.getName());
    }
    
    
}
