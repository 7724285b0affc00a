package com.bridalia.vant.origant.ant;

import java.util.EventListener;

/**
 * Listens to the build events of a project. Added with Project.addBuildListener, it receives the
 * events Ant fires, for example taskStarted and taskFinished around every Task.perform.
 */
public interface BuildListener extends EventListener {

    void buildStarted(BuildEvent event);

    void buildFinished(BuildEvent event);

    void targetStarted(BuildEvent event);

    void targetFinished(BuildEvent event);

    void taskStarted(BuildEvent event);

    void taskFinished(BuildEvent event);

    void messageLogged(BuildEvent event);
}
