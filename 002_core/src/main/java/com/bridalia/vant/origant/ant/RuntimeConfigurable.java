package com.bridalia.vant.origant.ant;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Ant's wrapper of an element's attributes, text and child wrappers, with a way to drop the
 * children.
 */
public class RuntimeConfigurable extends org.apache.tools.ant.RuntimeConfigurable {

    private static final long serialVersionUID = 1L;

    /**
     * When the proxy is a task, this becomes its wrapper.
     */
    public RuntimeConfigurable(Object proxy, String elementTag) {
        super(proxy, elementTag);
    }

    /**
     * Removes all child wrappers. Ant keeps the list private, with no way to empty it.
     */
    public void clearChildren() {
        try {
            Field field = org.apache.tools.ant.RuntimeConfigurable.class.getDeclaredField("children");
            field.setAccessible(true);
            List<?> children = (List<?>) field.get(this);
            if (children != null) {
                children.clear();
            }
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
