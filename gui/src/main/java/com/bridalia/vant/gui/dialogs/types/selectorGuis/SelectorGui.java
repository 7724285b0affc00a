package com.bridalia.vant.gui.dialogs.types.selectorGuis;

import com.bridalia.vant.core.defs.TaskElement;
import com.bridalia.vant.gui.dialogs.types.GuiObject;
import com.bridalia.vant.gui.dialogs.types.selectorPanels.SelectorPanel;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.util.Map;
import java.util.TreeMap;

/**
 * A selector in the SelectorDialog: the selector's attributes, edited on its panel. Selectors hold
 * no children. The dialog's list holds prototypes and adds clones of them to its tree.
 */
public abstract class SelectorGui implements GuiObject, Cloneable {

	private final String elementName;
	private final String label;
	private Map<String, String> properties = new TreeMap<String, String>();
	@CheckForNull
	private SelectorPanel panel;

	/**
	 * @param elementName the selector's Ant element name.
	 * @param label the name shown in the dialog's list and tree.
	 */
	protected SelectorGui(final String elementName, final String label) {
		this.elementName = elementName;
		this.label = label;
	}

	/**
	 * @return a new panel for this selector's attributes.
	 */
	protected abstract SelectorPanel createPanel();

	/**
	 * @return this selector's panel, showing its attributes.
	 */
	public SelectorPanel getPanelToDisplay() {
		if (panel == null) {
			panel = createPanel();
		}
		panel.setProperties(properties);
		return panel;
	}

	/**
	 * Keeps what the panel shows as this selector's attributes.
	 */
	public void hidePanel() {
		if (panel != null) {
			panel.saveProperties(properties);
		}
	}

	/**
	 * @return the selector element, with an attribute for each non-empty value.
	 */
	public TaskElement getTaskElement() {
		final TaskElement element = new TaskElement(elementName);
		for (Map.Entry<String, String> entry : properties.entrySet()) {
			if (entry.getValue() != null && entry.getValue().length() > 0) {
				element.setAttibute(entry.getKey(), entry.getValue());
			}
		}
		return element;
	}

	public boolean hasChildren() {
		return false;
	}

	@CheckForNull
	public GuiObject[] getChildren() {
		return null;
	}

	public void addChild(final GuiObject object) {
		// a selector holds no children
	}

	public void clearChildren() {
		// a selector holds no children
	}

	/**
	 * @return a copy with its own attributes and its own panel.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		final SelectorGui copy = (SelectorGui) super.clone();
		copy.properties = new TreeMap<String, String>(properties);
		copy.panel = null;
		return copy;
	}

	@Override
	public String toString() {
		return label;
	}
}
