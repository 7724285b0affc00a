/*
 * Property table over a VantPropertySheetModel drawn with a column-spanning UI. Heading rows are
 * drawn by one of two heading renderers chosen by heading type, and every other row uses the
 * inherited renderer.
 */
package com.bridalia.vant.gui.playArea.propertyView;

import com.l2fprod.common.propertysheet.HeadingType;
import com.l2fprod.common.propertysheet.PropertySheetTable;
import com.l2fprod.common.propertysheet.PropertySheetTableModel;

import javax.swing.table.TableCellRenderer;

public class VantPropertyTable extends PropertySheetTable {

  private TableCellRenderer headingRenderer;
  private TableCellRenderer deletableHeadingRenderer;

  public VantPropertyTable() {
    super(new VantPropertySheetModel());
    doInit();
  }

  /**
   * The UI is built around this table's own sheet model, and the grid takes the category
   * background colour.
   */
  private void doInit() {
    setUI(new ColumnSpanningTableUI(getSheetModel()));
    setGridColor(getCategoryBackground());
    headingRenderer = new HeadingCellRenderer();
    deletableHeadingRenderer = new DeletableCellRender();
  };

  @Override
  public TableCellRenderer getCellRenderer(final int row, final int column) {
    final PropertySheetTableModel.Item item = getSheetModel().getPropertySheetElement(row);
    if (item.isHeading()) {
      if (item.getHeadingType() == HeadingType.DELETABLE) {
          return deletableHeadingRenderer;
        } else {
          return headingRenderer;
        }
    } else {
      return super.getCellRenderer(row, column);
    }
  }
}
