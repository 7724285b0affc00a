package com.bridalia.vant.gui.playArea.propertyView;

import com.l2fprod.common.propertysheet.HeadingType;
import com.l2fprod.common.propertysheet.Property;
import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.defs.TaskElement;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.playArea.propertyView.xml.XmlAttribute;
import com.bridalia.vant.gui.playArea.propertyView.xml.XmlElement;
import com.bridalia.vant.gui.playArea.propertyView.xml.XmlNestedElement;
import com.bridalia.vant.gui.playArea.propertyView.xml.XmlStore;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForParameters;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.tools.ant.types.EnumeratedAttribute;
import org.apache.tools.ant.types.selectors.FileSelector;

/**
 * Builds the property sheet rows of a task from its descriptor in the XmlStore: a row per
 * attribute, a heading with an add button per nested element type (one "selectors" heading for
 * all selector types), and a deletable heading per nested element the task holds, with that
 * element's own rows below it.
 */
@DefaultAnnotationForParameters(NonNull.class)
public class PropertyGuiCreator {

	static final String ATTRIBUTES = "Attributes";
	static final String NESTED_ELEMENTS = "Nested Elements";
	/** The attributes every task inherits; TaskPropertyModel folds their category away. */
	static final String OTHER = "(Other)";
	static final String SELECTORS = "selectors";
	private static final List<String> OTHER_ATTRIBUTES = Arrays.asList("id", "description", "taskname");

	private final XmlStore store;

	public PropertyGuiCreator(final XmlStore store) {
		this.store = store;
	}

	/**
	 * @return the task's rows, all VAntProperty; empty when the task has no descriptor
	 */
	@NonNull
	public Property[] getPropertiesForTask(final TaskDefinition task) {
		final XmlElement xml = store.getXmlForTask(task.getName());
		final List<Property> properties = new ArrayList<Property>();
		if (xml != null) {
			for (XmlAttribute attribute : xml.getAttributes()) {
				final String category = OTHER_ATTRIBUTES.contains(attribute.getName()) ? OTHER : ATTRIBUTES;
				properties.add(createAttributeProperty(task, attribute, category));
			}
			for (VAntProperty nested : createNestedProperties(task, xml)) {
				nested.setCategory(NESTED_ELEMENTS);
				properties.add(nested);
			}
		}
		return properties.toArray(new Property[properties.size()]);
	}

	private VAntProperty createAttributeProperty(final TaskElement owner, final XmlAttribute attribute,
			final String category) {
		final VAntProperty property = new VAntProperty(owner);
		property.setAttribute(true);
		property.setName(attribute.getName());
		property.setDisplayName(attribute.getName());
		property.setShortDescription(attribute.getDescription());
		property.setType(attribute.getType());
		property.setCategory(category);
		final String text = owner.getAttributeValue(attribute.getName());
		if (text != null && text.length() > 0) {
			property.setValue(createInstanceOfClass(text, attribute.getType()));
		}
		return property;
	}

	/**
	 * The add headings of the owner's nested element types, each followed by the deletable
	 * headings of the owner's elements of that name; elements of no listed type come last.
	 */
	private List<VAntProperty> createNestedProperties(final TaskElement owner, final XmlElement xml) {
		final List<VAntProperty> properties = new ArrayList<VAntProperty>();
		final List<TaskElement> children = new ArrayList<TaskElement>(Arrays.asList(owner.getNestedElements()));
		boolean selectorsShown = false;
		for (XmlNestedElement type : xml.getNestedElementTypes()) {
			if (isSelector(type)) {
				if (!selectorsShown) {
					properties.add(createHeading(owner, SELECTORS, HeadingType.ADDABLE));
					selectorsShown = true;
				}
			} else {
				properties.add(createHeading(owner, type.getName(), HeadingType.ADDABLE));
			}
			for (TaskElement child : owner.getNestedElements()) {
				if (type.getName().equalsIgnoreCase(child.getName()) && children.remove(child)) {
					properties.add(createElementProperty(child, store.getXmlForNestedElement(type)));
				}
			}
		}
		for (TaskElement child : children) {
			properties.add(createElementProperty(child, null));
		}
		return properties;
	}

	private VAntProperty createHeading(final TaskElement owner, final String name, final HeadingType headingType) {
		final VAntProperty heading = new VAntProperty(owner);
		heading.setName(name);
		heading.setDisplayName(name);
		heading.setHeadingType(headingType);
		return heading;
	}

	/**
	 * A deletable heading for an element, with the rows of its attributes and nested elements
	 * below it when its descriptor is known.
	 */
	private VAntProperty createElementProperty(final TaskElement element, @CheckForNull final XmlElement xml) {
		final VAntProperty property = createHeading(element, element.getName(), HeadingType.DELETABLE);
		property.setElement(true);
		if (xml != null) {
			for (XmlAttribute attribute : xml.getAttributes()) {
				property.addSubProperty(createAttributeProperty(element, attribute, NESTED_ELEMENTS));
			}
			for (VAntProperty nested : createNestedProperties(element, xml)) {
				property.addSubProperty(nested);
			}
		}
		return property;
	}

	private static boolean isSelector(final XmlNestedElement type) {
		try {
			return FileSelector.class.isAssignableFrom(Class.forName(type.getType()));
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * Converts attribute text to the attribute's type: Strings, numbers, true/false, files (real or
	 * virtual) and enumerated attributes. Text the type cannot hold, such as a property reference,
	 * stays text.
	 */
	public static Object createInstanceOfClass(final String text, final Class<?> type) {
		try {
			if (type == Boolean.class || type == boolean.class) {
				if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
					return Boolean.valueOf(text);
				}
			} else if (type == Integer.class || type == int.class) {
				return Integer.valueOf(text);
			} else if (type == Long.class || type == long.class) {
				return Long.valueOf(text);
			} else if (type == Short.class || type == short.class) {
				return Short.valueOf(text);
			} else if (type == Double.class || type == double.class) {
				return Double.valueOf(text);
			} else if (type == Float.class || type == float.class) {
				return Float.valueOf(text);
			} else if (type == java.io.File.class) {
				return new java.io.File(text);
			} else if (type == File.class) {
				return new File(text);
			} else if (EnumeratedAttribute.class.isAssignableFrom(type)) {
				final EnumeratedAttribute attribute = (EnumeratedAttribute) type.getDeclaredConstructor().newInstance();
				attribute.setValue(text);
				return attribute;
			}
		} catch (NumberFormatException e) {
			return text;
		} catch (org.apache.tools.ant.BuildException e) {
			return text;
		} catch (ReflectiveOperationException e) {
			return text;
		}
		return text;
	}
}
