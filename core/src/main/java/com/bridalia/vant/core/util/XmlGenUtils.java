package com.bridalia.vant.core.util;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.NonNull;

import org.jdom.Element;

/**
 * Helpers for writing build file XML.
 */
public final class XmlGenUtils {

    private XmlGenUtils() {
    }

    /**
     * Sets the attribute on the element. A null or empty value writes nothing, since Ant targets hold
     * "" for an absent if or unless.
     */
    public static void addAttribute(@NonNull Element element, @NonNull String name, @CheckForNull String value) {
        if (value != null && value.length() > 0) {
            element.setAttribute(name, value);
        }
    }
}
