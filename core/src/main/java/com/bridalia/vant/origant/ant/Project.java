package com.bridalia.vant.origant.ant;

import com.bridalia.vant.core.vfs.util.UndoableHashTable;
import com.bridalia.vant.core.vfs.util.UndoableHashTable2;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.tools.ant.AntTypeDefinition;
import org.apache.tools.ant.ComponentHelper;
import org.apache.tools.ant.TaskAdapter;

/**
 * An Ant project whose references, properties and kept data are versioned by clocks, so what a task
 * set can be dropped again when the task is undone. It also tells parse listeners of the targets its
 * ProjectHelper reads, and keeps the base dir as the build file named it.
 */
public class Project extends org.apache.tools.ant.Project {

    private static final String TASK_DEFINITIONS = "/com/bridalia/vant/origant/ant/taskdefs/defaults.properties";
    private static final String TYPE_DEFINITIONS = "/com/bridalia/vant/origant/ant/types/defaults.properties";

    /**
     * All references of the project. It starts at tick 1, which holds what the project set up.
     */
    public final UndoableHashTable<String, Object> references = new UndoableHashTable<String, Object>();

    private final UndoableHashTable2<String, Object> dataKeeper = new UndoableHashTable2<String, Object>();

    private final List<BuildFileParseListener> parseListeners = new ArrayList<BuildFileParseListener>(1);

    private final Map<BuildListener, org.apache.tools.ant.BuildListener> buildListeners = new HashMap<BuildListener, org.apache.tools.ant.BuildListener>();

    @CheckForNull
    private String baseDirName;

    public Project() {
        references.incrementClock();
        dataKeeper.incrementClock();
        PropertyHelper.getPropertyHelper(this);
    }

    /**
     * Sets the Java version and system properties and defines every task and type of Ant 1.6.5
     * through the program's definition lists. A class is only loaded when its task or type is first
     * made, so a missing class fails that element alone.
     */
    @Override
    public void init() throws BuildException {
        setJavaVersionProperty();
        defineComponents(TASK_DEFINITIONS, true);
        defineComponents(TYPE_DEFINITIONS, false);
        setSystemProperties();
    }

    private void defineComponents(String resource, boolean tasks) {
        Properties names = new Properties();
        InputStream in = Project.class.getResourceAsStream(resource);
        if (in == null) {
            throw new BuildException("Can't load definitions " + resource);
        }
        try {
            names.load(in);
        } catch (IOException e) {
            throw new BuildException("Can't load definitions " + resource, e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing left to read
            }
        }
        Hashtable table = ComponentHelper.getComponentHelper(this).getAntTypeTable();
        for (Enumeration<?> e = names.propertyNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            AntTypeDefinition definition = new AntTypeDefinition();
            definition.setName(name);
            definition.setClassName(names.getProperty(name));
            definition.setClassLoader(getCoreLoader());
            if (tasks) {
                definition.setAdaptToClass(org.apache.tools.ant.Task.class);
                definition.setAdapterClass(TaskAdapter.class);
            }
            table.put(name, definition);
        }
    }

    public PropertyHelper getPropertyHelper() {
        return PropertyHelper.getPropertyHelper(this);
    }

    /**
     * The versioned store of data other than properties and references.
     */
    public UndoableHashTable2<String, Object> getDataKeeper() {
        return dataKeeper;
    }

    public void incrementReferencesClock() {
        references.incrementClock();
    }

    /**
     * Drops every reference added since the matching incrementReferencesClock.
     */
    public void decrementReferencesClock() {
        references.decrementClock();
    }

    @Override
    public void addReference(String name, Object value) {
        references.put(name, value);
    }

    /**
     * An element kept as reference is made and configured first; its object is returned.
     */
    @Override
    public Object getReference(String name) {
        Object value = references.get(name);
        if (value instanceof org.apache.tools.ant.UnknownElement) {
            org.apache.tools.ant.UnknownElement element = (org.apache.tools.ant.UnknownElement) value;
            element.maybeConfigure();
            value = element.getRealThing();
        }
        return value;
    }

    /**
     * @return a copy of the references visible at the current tick
     */
    @Override
    public Hashtable getReferences() {
        return references.getAsTable();
    }

    public void addParseListener(BuildFileParseListener listener) {
        parseListeners.add(listener);
    }

    public void removeParseListener(BuildFileParseListener listener) {
        parseListeners.remove(listener);
    }

    void fireTargetAdded(File buildFile, Target target) {
        for (BuildFileParseListener listener : new ArrayList<BuildFileParseListener>(parseListeners)) {
            listener.targetAdded(buildFile, target);
        }
    }

    /**
     * @return the base dir as the build file or the user gave it, possibly relative
     */
    @CheckForNull
    public String getBaseDirName() {
        return baseDirName;
    }

    public void setBaseDirName(@CheckForNull String baseDirName) {
        this.baseDirName = baseDirName;
    }

    public void deleteTarget(String name) {
        getTargets().remove(name);
    }

    /**
     * Sorts the targets the root depends on, directly or not, so each comes after its dependencies;
     * the root comes last.
     *
     * @throws BuildException
     *             for a dependency cycle or a dependency the project lacks
     */
    public Vector topoSort(String root) throws BuildException {
        try {
            return topoSort(root, getTargets(), false);
        } catch (BuildException e) {
            throw e;
        } catch (org.apache.tools.ant.BuildException e) {
            throw new BuildException(e.getMessage(), e);
        }
    }

    /**
     * The listener gets the Ant events as program events, among them taskStarted and taskFinished
     * of every task performed.
     */
    public synchronized void addBuildListener(final BuildListener listener) {
        org.apache.tools.ant.BuildListener adapter = new org.apache.tools.ant.BuildListener() {
            public void buildStarted(org.apache.tools.ant.BuildEvent event) {
                listener.buildStarted(BuildEvent.copyOf(event));
            }

            public void buildFinished(org.apache.tools.ant.BuildEvent event) {
                listener.buildFinished(BuildEvent.copyOf(event));
            }

            public void targetStarted(org.apache.tools.ant.BuildEvent event) {
                listener.targetStarted(BuildEvent.copyOf(event));
            }

            public void targetFinished(org.apache.tools.ant.BuildEvent event) {
                listener.targetFinished(BuildEvent.copyOf(event));
            }

            public void taskStarted(org.apache.tools.ant.BuildEvent event) {
                listener.taskStarted(BuildEvent.copyOf(event));
            }

            public void taskFinished(org.apache.tools.ant.BuildEvent event) {
                listener.taskFinished(BuildEvent.copyOf(event));
            }

            public void messageLogged(org.apache.tools.ant.BuildEvent event) {
                listener.messageLogged(BuildEvent.copyOf(event));
            }
        };
        removeBuildListener(listener);
        buildListeners.put(listener, adapter);
        addBuildListener(adapter);
    }

    public synchronized void removeBuildListener(BuildListener listener) {
        org.apache.tools.ant.BuildListener adapter = buildListeners.remove(listener);
        if (adapter != null) {
            removeBuildListener(adapter);
        }
    }
}
