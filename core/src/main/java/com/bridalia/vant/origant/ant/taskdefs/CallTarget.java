package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;
import com.bridalia.vant.origant.ant.RuntimeConfigurable;

/**
 * antcall, as Ant runs it: its settings go to an ant task for the current build file (the
 * callee), whose execute() only resolves the targets; AntcallExecutor plays them in a nested
 * player.
 */
@VirtualTask
public class CallTarget extends org.apache.tools.ant.taskdefs.CallTarget {

	/**
	 * The ant task that init() made; Ant keeps it private.
	 */
	public Ant getCallee() {
		return (Ant) RuntimeConfigurable.privateField(org.apache.tools.ant.taskdefs.CallTarget.class, this, "callee");
	}
}
