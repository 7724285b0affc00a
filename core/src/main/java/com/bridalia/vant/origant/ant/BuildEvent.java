package com.bridalia.vant.origant.ant;

/**
 * A build event as the program's listeners receive it: a copy of the Ant event with the same source,
 * message and exception.
 */
public class BuildEvent extends org.apache.tools.ant.BuildEvent {

    private static final long serialVersionUID = 1L;

    public BuildEvent(org.apache.tools.ant.Task task) {
        super(task);
    }

    public BuildEvent(org.apache.tools.ant.Target target) {
        super(target);
    }

    public BuildEvent(org.apache.tools.ant.Project project) {
        super(project);
    }

    /**
     * Copies an Ant event, keeping the most specific of its task, target and project as source.
     */
    static BuildEvent copyOf(org.apache.tools.ant.BuildEvent event) {
        BuildEvent copy;
        if (event.getTask() != null) {
            copy = new BuildEvent(event.getTask());
        } else if (event.getTarget() != null) {
            copy = new BuildEvent(event.getTarget());
        } else {
            copy = new BuildEvent(event.getProject());
        }
        if (event.getMessage() != null) {
            copy.setMessage(event.getMessage(), event.getPriority());
        }
        copy.setException(event.getException());
        return copy;
    }
}
