package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;
import com.bridalia.vant.origant.ant.BuildException;

import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.PropertySet;

/**
 * antcall, configured as Ant does: its settings go to an ant task for the current build file
 * (the callee); execute() only resolves the callee, which AntcallExecutor plays in a nested
 * player.
 */
@VirtualTask
public class CallTarget extends Task {
	private Ant callee;

	private boolean inheritAll = true;

	private boolean inheritRefs = false;

	private boolean targetSet = false;

	public void setInheritAll(boolean inherit) {
		inheritAll = inherit;
	}

	public void setInheritRefs(boolean inheritRefs) {
		this.inheritRefs = inheritRefs;
	}

	/**
	 * Makes the callee, which takes the nested params, references and targets.
	 */
	@Override
	public void init() {
		callee = new Ant();
		callee.setProject(getProject());
		callee.setOwningTarget(getOwningTarget());
		callee.setTaskName(getTaskName());
		callee.setLocation(getLocation());
		callee.init();
	}

	public void setTarget(String target) {
		callee.setTarget(target);
		targetSet = true;
	}

	public void addConfiguredTarget(Ant.TargetElement target) {
		callee.addConfiguredTarget(target);
		targetSet = true;
	}

	public org.apache.tools.ant.taskdefs.Property createParam() {
		return callee.createProperty();
	}

	public void addReference(Ant.Reference reference) {
		callee.addReference(reference);
	}

	public void addPropertyset(PropertySet propertySet) {
		callee.addPropertyset(propertySet);
	}

	@Override
	public void execute() throws BuildException {
		if (callee == null)
			init();
		if (!targetSet)
			throw new BuildException("Attribute target or at least one nested target is required.");
		callee.setAntfile(getProject().getProperty("ant.file"));
		callee.setInheritAll(inheritAll);
		callee.setInheritRefs(inheritRefs);
		callee.execute();
	}

	public Ant getCallee() {
		return callee;
	}
}
