/*
 * Sheet model that restores category toggle states when properties are replaced, and lets callers
 * toggle a top-level category row found by its exact name.
 */
package com.bridalia.vant.gui.playArea.propertyView;

import com.l2fprod.common.propertysheet.PropertySheetTableModel;

import edu.umd.cs.findbugs.annotations.CheckForNull;

public class VantPropertySheetModel extends PropertySheetTableModel {

  public VantPropertySheetModel() {
    setRestoreToggleStates(true);
  }

/**
 * Toggles only when the named category row exists and is visible; an unknown name does nothing,
 * whereas toggleCategory toggles whenever the row exists.
 */
public void toggleCategoryToOff(final String name) {
    final Item categoryItem = getCategoryItem(name);
    if (categoryItem != null && categoryItem.isVisible()) {
        categoryItem.toggle();
    }
  }

  public void toggleCategory(final String name) {
      final Item categoryItem = getCategoryItem(name);
      if (categoryItem != null) {
          categoryItem.toggle();
      }
    }

  @CheckForNull
  private Item getCategoryItem(final String name) {
    final int rowCount = getRowCount();
    for (int i = 0; i < rowCount; i++) {
      final Item elt = getPropertySheetElement(i);
      if (isCategoryItem(elt)) {
        if (elt.getName().equals(name)) {
            return elt;
          }
      }
    }
    return null;
  }

  // a category row is a top-level toggleable row that carries no property
  private boolean isCategoryItem(final Item elt) {
    return elt.hasToggle() && elt.getParent() == null && elt.getProperty() == null;
  }
}
