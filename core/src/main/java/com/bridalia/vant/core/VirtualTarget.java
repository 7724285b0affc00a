package com.bridalia.vant.core;

import com.bridalia.vant.core.buildfile.comments.BuildFileComments;
import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.exceptions.DependencyCalcException;
import com.bridalia.vant.core.util.XmlGenUtils;
import com.bridalia.vant.origant.ant.BuildException;
import com.bridalia.vant.origant.ant.Target;
import org.apache.tools.ant.Task;
import com.bridalia.vant.origant.ant.UnknownElement;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForParameters;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.jdom.Comment;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Wraps a Target instance from a build file. Contains a list of tasks and some
 * other target fields. The Target instance may be obtained from a particular
 * Ant parse, but instances of this class will live across successive parses.
 */
@DefaultAnnotationForParameters(NonNull.class)
public class VirtualTarget {

    /**
     * Parent, top-level target manager.
     */
    private final TargetManager targetManager;

    /**
     * The Target instance from an Ant build file project.
     */
    @NonNull
    private final Target target;

    /**
     * Tasks in execution order. This list, not the Ant target, is what is played and written out.
     */
    private final List<TaskDefinition> tasks = new ArrayList<TaskDefinition>();

    /**
     * Says how many times this target has been added to a playlist.
     */
    private int inPlaylistCount = 0;

    private final TaskExecutor executor;

    TargetManager getTargetManager() {
        return targetManager;
    }

    public Target getAntTarget() {
        return target;
    }

    private final File buildFile;

    /**
     * Creates a target in a virtual file with the given name and registers it
     * in the Ant project.
     *
     * @param name
     *            the name of the target
     * @param targetManager
     *            the parent target manager
     * @param buildFile
     *            the build file the target belongs to
     */
    public VirtualTarget(String name, TargetManager targetManager, File buildFile) {
        this.target = new Target();
        this.targetManager = targetManager;
        this.buildFile = buildFile;
        this.executor = new AntcallExecutor(this);

        target.setName(name);
        // Registers the new target with the project, replacing any target already registered under
        // this name.
        this.targetManager.getProject().addOrReplaceTarget(target);
    }

    public void rename(String name) {
        target.setName(name);
        // The target is registered again under its new name.
        this.targetManager.getProject().addOrReplaceTarget(target);
    }

    public boolean isInImported() {
        return target.isInImportedFile();
    }

    boolean testUnlessCondition() {
        return target.testUnlessCondition();
    }

    boolean testIfCondition() {
        return target.testIfCondition();
    }

    public VirtualTarget(Target target, TargetManager targetManager, File buildFile) {
        this.target = target;
        this.targetManager = targetManager;
        this.buildFile = buildFile;
        this.executor = new AntcallExecutor(this);

        for (Task t : target.getTasks()) {
            // Only UnknownElement tasks are wrapped; any other task in the parsed target is not
            // kept.
            if (t instanceof UnknownElement) {
                UnknownElement ue = (UnknownElement) t;
                TaskDefinition td = new TaskDefinition(ue);
                tasks.add(td);
                td.setLocation(buildFile);
            }
        }
    }

    TaskExecutor getTaskExecutor() {
        return executor;
    }

    public boolean correspondsTo(Target otherTarget) {
        return target == otherTarget;
    }

    public boolean isImplicit() {
        return target.isImplicit();
    }

    /**
     * Adds a task at the current execution index of the given play data, and
     * sets its location to this target's build file.
     *
     * @param task
     *            the task to add
     * @param pd
     *            the play data giving the current execution index
     */
    public void addTaskWhilePlaying(TaskDefinition task, TargetPlayData pd) {
        // Inserts at the current execution index. An index equal to the size appends; a larger one
        // throws IndexOutOfBoundsException.
        if (pd.getCurrentExecutionIndex() == tasks.size())
            tasks.add(task);
        else
            tasks.add(pd.getCurrentExecutionIndex(), task);
        task.setLocation(buildFile);
    }

    /**
     * @return the number of tasks in the list.
     */
    int getTaskCount() {
        return tasks.size();
    }

    TaskDefinition getTask(int index) {
        return tasks.get(index);
    }

    public void setIfCondition(String cond) {
        target.setIf(cond);
    }

    public void setUnlessCondition(String cond) {
        target.setUnless(cond);
    }

    public String getIfCond() {
        String ifCond = target.getIf();
        return ifCond == null ? "" : ifCond;
    }

    public String getUnlessCond() {
        String unless = target.getUnless();
        return unless == null ? "" : unless;
    }

    public void setDescription(String description) {
        target.setDescription(description);
    }

    public String getDescription() {
        return target.getDescription();
    }

    @NonNull
    public TaskDefinition[] getTasks() {
        // Returns a new array, so callers cannot change the task list through it.
        return tasks.toArray(new TaskDefinition[tasks.size()]);
    }

    public String getName() {
        return target.getName();
    }

    @Override
    public String toString() {
        return getName();
    }

    void removeTask(int index) {
        tasks.remove(index);
    }

    /**
     * Both positions are 1-based, and movePosition counts in the list after removal. For example,
     * doMove(3, 1) moves the third task to the front.
     */
    void doMove(int taskIndex, int movePosition) {
        TaskDefinition task = tasks.remove(taskIndex - 1);
        tasks.add(movePosition - 1, task);
    }

    /**
     * Converts the build file representation of this element to a JDOM XML
     * element.
     *
     * @param parent
     *            the parent element to which the target shall be added.
     * @param comments
     *            the comments of the build file, or null if there are none
     */
    public void toXml(Element parent, @CheckForNull BuildFileComments comments) {
        Element addTo;
        // The comment kept for the target is written just before its element, so it stays attached
        // to that target.
        if (!isImplicit()) {
            // Add comment above target.
            if (comments != null) {
                String comment = comments.getProjectComments().getCommentForTarget(getName());
                if (comment != null) {
                    parent.addContent(new Comment(comment));
                }
            }
            addTo = new Element("target");
            parent.addContent(addTo);
            XmlGenUtils.addAttribute(addTo, "name", getName());
            String depends = getDependsString();
            // The depends attribute is left out when there are no dependencies.
            if (depends.length() > 0)
                XmlGenUtils.addAttribute(addTo, "depends", depends);
            XmlGenUtils.addAttribute(addTo, "if", target.getIf());
            XmlGenUtils.addAttribute(addTo, "unless", target.getUnless());
            XmlGenUtils.addAttribute(addTo, "description", target.getDescription());
            XmlGenUtils.addAttribute(addTo, "id", target.getIdString());

            Set<Map.Entry<String, String>> namespaces = target.getNamespaceDeclarations();
            for (Map.Entry<String, String> nsEntry : namespaces) {
                addTo.addNamespaceDeclaration(Namespace.getNamespace(nsEntry.getKey(), nsEntry.getValue()));
            }
        } else {
            // If the target is implicit, we do not use an element to add all
            // data of Ant tasks.
            addTo = parent;

            if (comments != null) {
                for (String s : comments.getProjectComments().getImplicitComments()) {
                    addTo.addContent(new Comment(s));
                }
            }
        }
        for (TaskDefinition task : tasks) {
            task.toXml(addTo);
        }
    }

    public void setDependsString(String depends) {
        // Clears first so the new string replaces the old dependencies instead of adding to them.
        target.clearDependencies();
        target.setDepends(depends);
    }

    public String getDependsString() {
        // Joins dependency names with ", ", for example "init, compile". Returns "" when there are
        // none.
        StringBuilder sb = new StringBuilder();
        Enumeration<String> e = target.getDependencies();
        int count = 0;
        while (e.hasMoreElements()) {
            String dep = e.nextElement();
            if (count > 0)
                sb.append(", ");
            sb.append(dep);
            count++;
        }
        return sb.toString();
    }

    /**
     * Returns an array of the targets this target depends on, in topological
     * sort of dependency, preceded by the implicit targets. Dependencies
     * without a correspondent virtual target are left out.
     *
     * @return instances of dependencies, in topological order.
     * @throws DependencyCalcException
     *             if the dependencies cannot be sorted
     */
    @NonNull
    public VirtualTarget[] getDependencies() throws DependencyCalcException {
        List<VirtualTarget> targets = new ArrayList<VirtualTarget>();

        // An implicit target always yields an empty array. Any other target gets all implicit
        // targets first.
        if (!isImplicit()) {
            for (VirtualTarget implicitTarget : targetManager.getImplicitTargets()) {
                targets.add(implicitTarget);
            }

            Vector<?> sortedTargets;
            try {
                sortedTargets = targetManager.getProject().topoSort(getName());
            } catch (BuildException ex) {
                // A sort failure, such as a dependency cycle, is reported with its message only.
                throw new DependencyCalcException(ex.getMessage());
            }

            for (Object o : sortedTargets) {
                Target dep = (Target) o;
                VirtualTarget vDep = targetManager.getTarget(dep);
                /*
                 * The sorted list contains the target itself, which is left
                 * out.
                 */
                if (vDep != null && vDep != this) {
                    targets.add(vDep);
                }
            }
        }
        return targets.toArray(new VirtualTarget[targets.size()]);
    }

    public boolean isInPlaylist() {
        assert (inPlaylistCount >= 0);
        return inPlaylistCount > 0;
    }

    public void setInPlaylist(boolean inPlaylist) {
        if (inPlaylist)
            inPlaylistCount++;
        else {
            // Every removal must match an earlier addition.
            assert (inPlaylistCount > 0);
            inPlaylistCount--;
        }
    }

    public void setNotInPlaylist() {
        // Drops every pending count at once, whatever the current value.
        inPlaylistCount = 0;
    }
}
