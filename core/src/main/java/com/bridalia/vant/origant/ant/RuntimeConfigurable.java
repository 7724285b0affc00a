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
     * An empty value removes the attribute: the program keeps an attribute it has no value for as
     * "" (TaskElement writes none for it), so Ant must not configure the task with it. A name set
     * again takes the new value and keeps its one entry, so Ant configures it once.
     */
    @Override
    public void setAttribute(String name, String value) {
        List<?> names = (List<?>) privateField("attributeNames");
        @SuppressWarnings("unchecked")
        java.util.Map<String, String> map = (java.util.Map<String, String>) privateField("attributeMap");
        if (value != null && value.length() == 0) {
            if (names != null) {
                names.removeAll(java.util.Collections.singleton(name));
                map.remove(name);
            }
        } else if (names != null && names.contains(name)) {
            map.put(name, value);
        } else {
            super.setAttribute(name, value);
        }
    }

    /**
     * Removes all child wrappers. Ant keeps the list private, with no way to empty it.
     */
    public void clearChildren() {
        List<?> children = (List<?>) privateField("children");
        if (children != null) {
            children.clear();
        }
    }

    private Object privateField(String name) {
        return privateField(org.apache.tools.ant.RuntimeConfigurable.class, this, name);
    }

    /**
     * Reads a field an Ant class keeps private; Target and CallTarget read theirs with it too.
     */
    public static Object privateField(Class<?> owner, Object object, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
