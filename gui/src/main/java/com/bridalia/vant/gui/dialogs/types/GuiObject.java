/*
 * Describes a node in a tree of GUI objects, each yielding a TaskElement; getChildren may return
 * null.
 */
package com.bridalia.vant.gui.dialogs.types;

import com.bridalia.vant.core.defs.TaskElement;

import edu.umd.cs.findbugs.annotations.CheckForNull;

public interface GuiObject {
	public TaskElement getTaskElement();
	
	public boolean hasChildren();

	@CheckForNull
	public GuiObject[] getChildren();
	
	public void addChild(GuiObject object);
	
	public void clearChildren();
}
