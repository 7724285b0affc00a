package com.bridalia.vant.gui.dialogs.types.conditionGuis;

import com.bridalia.vant.core.defs.TaskElement;
import com.bridalia.vant.gui.dialogs.types.GuiObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A selector container (and, or, not, none) in the SelectorDialog: its element nests the elements
 * of its children, in order.
 */
public class ConditionGui implements GuiObject {

	private final String name;
	private final List<GuiObject> children = new ArrayList<GuiObject>();

	/**
	 * @param name the container's name as listed, e.g. "And"; its element name is the lower case.
	 */
	public ConditionGui(final String name) {
		this.name = name;
	}

	public TaskElement getTaskElement() {
		final TaskElement element = new TaskElement(name.toLowerCase());
		for (GuiObject child : children) {
			element.addNestedElement(child.getTaskElement());
		}
		return element;
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public GuiObject[] getChildren() {
		return children.toArray(new GuiObject[children.size()]);
	}

	public void addChild(final GuiObject object) {
		children.add(object);
	}

	public void clearChildren() {
		children.clear();
	}

	@Override
	public String toString() {
		return name;
	}
}
