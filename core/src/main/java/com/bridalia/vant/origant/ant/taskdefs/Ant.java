package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;
import com.bridalia.vant.origant.ant.BuildException;
import com.bridalia.vant.origant.ant.Project;
import com.bridalia.vant.origant.ant.ProjectHelper;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.util.Vector;

import org.apache.tools.ant.util.FileUtils;

/**
 * ant, configured as Ant does; execute() only resolves the build file, its folder and the
 * targets to call, which AntcallExecutor plays in a nested player, and sets the nested
 * properties (antcall's params) in this project for them.
 */
@VirtualTask
public class Ant extends org.apache.tools.ant.taskdefs.Ant {
	@CheckForNull
	private java.io.File dir;

	@CheckForNull
	private String antFile;

	private final Vector<String> targets = new Vector<String>();

	private final Vector<org.apache.tools.ant.taskdefs.Property> properties = new Vector<org.apache.tools.ant.taskdefs.Property>();

	@Override
	public void setDir(java.io.File dir) {
		super.setDir(dir);
		this.dir = dir;
	}

	@Override
	public void setAntfile(String antFile) {
		super.setAntfile(antFile);
		this.antFile = antFile;
	}

	@Override
	public void setTarget(String target) {
		super.setTarget(target);
		targets.add(target);
	}

	@Override
	public void addConfiguredTarget(TargetElement target) {
		super.addConfiguredTarget(target);
		targets.add(target.getName());
	}

	@Override
	public org.apache.tools.ant.taskdefs.Property createProperty() {
		org.apache.tools.ant.taskdefs.Property property = new Param(getProject());
		properties.add(property);
		return property;
	}

	/**
	 * A nested property whose value replaces one that an earlier call set, since the callees
	 * play in this project.
	 */
	private static class Param extends org.apache.tools.ant.taskdefs.Property {
		Param(org.apache.tools.ant.Project project) {
			super(true);
			setProject(project);
		}

		@Override
		protected void addProperty(String name, String value) {
			getProject().setInheritedProperty(name, value);
		}
	}

	/**
	 * Without dir the project's base dir is used; the build file (build.xml by default) is
	 * resolved against it to an absolute path. Without targets, the called file's default
	 * target is read from it. The nested properties become user properties of this project, as
	 * Ant sets them in the called one, replacing earlier values, at this task's tick, so undoing
	 * it drops them.
	 */
	@Override
	public void execute() throws BuildException {
		if (dir == null)
			dir = getProject().getBaseDir();
		if (antFile == null)
			antFile = "build.xml";
		java.io.File file = FileUtils.newFileUtils().resolveFile(dir, antFile);
		antFile = file.getAbsolutePath();
		if (targets.isEmpty() && file.isFile()) {
			Project called = new Project();
			ProjectHelper.getProjectHelper().parse(called, file, file);
			if (called.getDefaultTarget() != null)
				targets.add(called.getDefaultTarget());
		}
		for (org.apache.tools.ant.taskdefs.Property property : properties) {
			property.setProject(getProject());
			property.execute();
		}
	}

	/**
	 * The names of the targets to call, in order.
	 */
	@SuppressWarnings("rawtypes")
	public Vector getTargets() {
		return targets;
	}

	public String getAntFile() {
		return antFile;
	}

	public java.io.File getDir() {
		return dir;
	}
}
