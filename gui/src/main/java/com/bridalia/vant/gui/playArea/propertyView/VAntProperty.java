/*
 * Property sheet entry bound to a TaskElement. Attribute entries write their value into the owner
 * element as a string attribute, and every other entry saves through its VAntProperty
 * sub-properties. An entry can also unlink itself from both the parent property and the owner
 * element's tree.
 */
package com.bridalia.vant.gui.playArea.propertyView;

import com.l2fprod.common.propertysheet.DefaultProperty;
import com.l2fprod.common.propertysheet.Property;
import com.bridalia.vant.core.defs.TaskElement;

import edu.umd.cs.findbugs.annotations.CheckForNull;

public class VAntProperty extends DefaultProperty {

  @CheckForNull
  private final TaskElement ownerElement;
  private boolean attribute;
  private boolean isElement;

  public VAntProperty(final TaskElement ownerElement) {
    this.ownerElement = ownerElement;
  }

  /**
   * A null value is stored as an empty string; a non-empty value is written as text, then rebuilt
   * as an instance of the property's type so the sheet keeps a typed value.
   */
  public void save() {
    if (isAttribute() && ownerElement != null) {
      Object val = getValue();
      if (val == null) {
        val = "";
      }
      ownerElement.setAttibute(getName(), val.toString());
      if (val.toString().length() > 0) {
        value = PropertyGuiCreator.createInstanceOfClass(val.toString(), getType());
      }
    } else {
      final Property[] subProperties = getSubProperties();
      for (Property prop : subProperties) {
        if (prop instanceof VAntProperty) {
          ((VAntProperty) prop).save();
        }
      }
    }
  }

  public boolean isAttribute() {
    return attribute;
  }

  public void setAttribute(final boolean attribute) {
    this.attribute = attribute;
  }

  public boolean isElement() {
    return isElement;
  }

  public void setElement(final boolean isElement) {
    this.isElement = isElement;
  }

  /**
   * Leaves the parent's sub-property list only when the parent is a DefaultProperty, then detaches
   * the owner element when there is one.
   */
  public void detachFromParent() {
    final Property parent = getParentProperty();
    if (parent instanceof DefaultProperty) {
      ((DefaultProperty) parent).deleteSubProperty(this);
    }
    if (ownerElement != null) {
      ownerElement.detachFromParent();
    }

  }

  public TaskElement getOwnerElement() {
    return ownerElement;
  }

}
