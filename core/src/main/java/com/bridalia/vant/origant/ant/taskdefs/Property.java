package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;

/**
 * property, as Ant runs it: it only reads (values, files, resources, the environment) and sets
 * properties through the project's property helper, so nothing on disk changes.
 */
@VirtualTask
public class Property extends org.apache.tools.ant.taskdefs.Property {
}
