package com.bridalia.vant.origant.ant;

import com.bridalia.vant.core.vfs.util.UndoableHashTable;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The property store of a project, versioned by a clock: every property set at a tick is gone once
 * the clock is decremented past that tick. Ant reads and writes properties only through the
 * public methods, which all work on the clocked tables here.
 */
public class PropertyHelper extends org.apache.tools.ant.PropertyHelper {

    private static final String REFERENCE_NAME = "ant.PropertyHelper";

    private final UndoableHashTable<String, Object> properties = new UndoableHashTable<String, Object>();
    private final UndoableHashTable<String, Object> userProperties = new UndoableHashTable<String, Object>();
    private final UndoableHashTable<String, Object> inheritedProperties = new UndoableHashTable<String, Object>();

    private org.apache.tools.ant.Project project;

    /**
     * Starts at tick 1, the tick of the properties set while the project is set up.
     */
    protected PropertyHelper() {
        incrementClock();
    }

    /**
     * Returns the project's helper, installing a new one when the project has none of this kind.
     */
    public static synchronized PropertyHelper getPropertyHelper(org.apache.tools.ant.Project project) {
        Object helper = project.getReference(REFERENCE_NAME);
        if (helper instanceof PropertyHelper) {
            return (PropertyHelper) helper;
        }
        PropertyHelper newHelper = new PropertyHelper();
        newHelper.setProject(project);
        project.addReference(REFERENCE_NAME, newHelper);
        return newHelper;
    }

    @Override
    public void setProject(org.apache.tools.ant.Project project) {
        super.setProject(project);
        this.project = project;
    }

    public int getTickCount() {
        return properties.getTickCount();
    }

    public synchronized void incrementClock() {
        properties.incrementClock();
        userProperties.incrementClock();
        inheritedProperties.incrementClock();
    }

    /**
     * Drops every property set since the matching incrementClock.
     */
    public synchronized void decrementClock() {
        properties.decrementClock();
        userProperties.decrementClock();
        inheritedProperties.decrementClock();
    }

    /**
     * Sets a property, replacing an earlier value unless a user property has the name.
     *
     * @return false if a user property kept its value
     */
    @Override
    public synchronized boolean setProperty(String ns, String name, Object value, boolean verbose) {
        if (setPropertyHook(ns, name, value, false, false, false)) {
            return true;
        }
        if (userProperties.containsKey(name)) {
            log("Override ignored for user property \"" + name + "\"");
            return false;
        }
        if (verbose && properties.containsKey(name)) {
            log("Overriding previous definition of property \"" + name + "\"");
        }
        properties.put(name, value);
        return true;
    }

    /**
     * Sets a property only if none has the name yet.
     */
    @Override
    public synchronized void setNewProperty(String ns, String name, Object value) {
        if (properties.containsKey(name)) {
            log("Override ignored for property \"" + name + "\"");
            return;
        }
        if (!setPropertyHook(ns, name, value, false, false, true)) {
            properties.put(name, value);
        }
    }

    @Override
    public synchronized void setUserProperty(String ns, String name, Object value) {
        if (!setPropertyHook(ns, name, value, false, true, false)) {
            userProperties.put(name, value);
            properties.put(name, value);
        }
    }

    @Override
    public synchronized void setInheritedProperty(String ns, String name, Object value) {
        if (!setPropertyHook(ns, name, value, true, false, false)) {
            inheritedProperties.put(name, value);
            userProperties.put(name, value);
            properties.put(name, value);
        }
    }

    @Override
    public synchronized Object getProperty(String ns, String name) {
        if (name == null) {
            return null;
        }
        Object value = getPropertyHook(ns, name, false);
        return value != null ? value : properties.get(name);
    }

    @Override
    public synchronized Object getUserProperty(String ns, String name) {
        if (name == null) {
            return null;
        }
        Object value = getPropertyHook(ns, name, true);
        return value != null ? value : userProperties.get(name);
    }

    /**
     * @return a copy of the properties visible at the current tick
     */
    @Override
    public Hashtable getProperties() {
        return properties.getAsTable();
    }

    /**
     * @return a copy of the user properties visible at the current tick
     */
    @Override
    public Hashtable getUserProperties() {
        return userProperties.getAsTable();
    }

    @Override
    public void copyInheritedProperties(org.apache.tools.ant.Project other) {
        Hashtable<String, Object> inherited = inheritedProperties.getAsTable();
        for (Enumeration<String> names = inherited.keys(); names.hasMoreElements();) {
            String name = names.nextElement();
            if (other.getUserProperty(name) == null) {
                other.setInheritedProperty(name, inherited.get(name).toString());
            }
        }
    }

    @Override
    public void copyUserProperties(org.apache.tools.ant.Project other) {
        Hashtable<String, Object> user = userProperties.getAsTable();
        for (Enumeration<String> names = user.keys(); names.hasMoreElements();) {
            String name = names.nextElement();
            if (!inheritedProperties.containsKey(name)) {
                other.setUserProperty(name, user.get(name).toString());
            }
        }
    }

    private void log(String message) {
        if (project != null) {
            project.log(message, org.apache.tools.ant.Project.MSG_VERBOSE);
        }
    }
}
