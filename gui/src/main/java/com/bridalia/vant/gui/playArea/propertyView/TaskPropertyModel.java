/*
 * Shows an editable property sheet for the task selected in the current pane set's task list,
 * placing it, or a blank white panel, as the right side of a split pane. List selection and
 * content changes, pane-set switches, sheet edits and the heading add/remove buttons all end up
 * saving the sheet's values back into the shown task before anything is redisplayed. After an
 * edit, add or remove, the current pane set's player is told which target and task changed.
 * currentTask names the task whose properties fill the sheet and is set only by getPanelToDisplay,
 * which keeps the sheet and the task it saves into paired.
 */
package com.bridalia.vant.gui.playArea.propertyView;

import com.l2fprod.common.propertysheet.HeadingListener;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.defs.TaskElement;
import com.bridalia.vant.gui.dialogs.types.ChooseClasspathDialog;
import com.bridalia.vant.gui.dialogs.types.FilelistDialog;
import com.bridalia.vant.gui.dialogs.types.FilesetDialog;
import com.bridalia.vant.gui.dialogs.types.ReportDialog;
import com.bridalia.vant.gui.dialogs.types.SelectorDialog;
import com.bridalia.vant.gui.dialogs.types.TypeDialog;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.PaneSetTracker;
import com.bridalia.vant.gui.playArea.PlayerPaneSet;
import com.bridalia.vant.gui.playArea.StepListener;
import com.bridalia.vant.gui.playArea.propertyView.renderers.EnumCellRenderer2;
import com.bridalia.vant.gui.playArea.propertyView.xml.XmlStore;
import com.bridalia.vant.gui.playArea.taskList.TasksList;
import org.apache.tools.ant.types.EnumeratedAttribute;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForParameters;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.StringUtils;

@DefaultAnnotationForParameters(NonNull.class)
public class TaskPropertyModel {

  private final PropertyGuiCreator guiCreator;
  private final JPanel blankPanel;
  private final PropertySheetPanel propertyPanel;
  private final JSplitPane parentSplitPane;
  /**
   * One more than the selected index of the task list and of the targets list, recorded on each
   * updateContents; with the first row selected (index 0) this holds 1.
   */
  private int currentTaskIndex;
  private int currentTargetIndex;

  @CheckForNull
  private TaskDefinition currentTask = null;
  private MyPropertyChangeListener changeListener;

  private final ListSelectionListener listSelectionListener;
  private final ListDataListener listDataListener;
  private final PaneSetTracker paneSetTracker;
  private final JFrame parentFrame;
  private final TreeRoots treeRoots;
  /**
   * The tasks list that currently holds listDataListener and listSelectionListener, remembered so
   * they can be taken off it when the pane set changes.
   */
  private TasksList currentTasksList;

  /**
   * Picks a dialog by the property's lower-cased name, so "FileSet" becomes "fileset" and opens a
   * FilesetDialog; an empty or unmatched name returns null, and the caller then adds a bare
   * element named after the property.
   */
  @CheckForNull
  private TypeDialog getDialogToDisplay(final Property property) {
    final String name = property.getName();
    if (!StringUtils.isEmpty(name)) {
      final String lowerName = name.toLowerCase();
      if (lowerName.equals("filelist")) {
        return new FilelistDialog(parentFrame);
      }
      if (lowerName.equals("fileset")) {
        return new FilesetDialog(parentFrame);
      }
      if (lowerName.equals("classpath")) {
        return new ChooseClasspathDialog(parentFrame);
      }
      if (lowerName.equals(PropertyGuiCreator.SELECTORS)) {
        return new SelectorDialog(parentFrame);
      }
      if (lowerName.equals("report")) {
        return new ReportDialog(parentFrame);
      }
    }
    return null;
  }

  public TaskPropertyModel(final XmlStore store, final JSplitPane parentSplitPane,
      final JFrame parentFrame, final TreeRoots treeRoots, final PaneSetTracker paneSetTracker) {
    guiCreator = new PropertyGuiCreator(store);
    this.parentSplitPane = parentSplitPane;
    this.parentFrame = parentFrame;
    this.treeRoots = treeRoots;
    this.paneSetTracker = paneSetTracker;
    blankPanel = new JPanel();
    blankPanel.setBackground(Color.WHITE);

    // VantPropertyTable builds its own VantPropertySheetModel, which getPanelToDisplay relies on
    // when it casts the sheet model.
    propertyPanel = new PropertySheetPanel(new VantPropertyTable());
    final MyPropertyEditorRegistry registry = new MyPropertyEditorRegistry();
    registry.setRoots(treeRoots);
    propertyPanel.setEditorRegistry(registry);
    propertyPanel.setDescriptionVisible(true);
    propertyPanel.setMode(PropertySheetPanel.VIEW_AS_CATEGORIES);
    propertyPanel.setToolBarVisible(false);

    propertyPanel.getRendererRegistry()
        .registerRenderer(EnumeratedAttribute.class, EnumCellRenderer2.class);

    propertyPanel.addHeadingListener(new HeadingListener() {

      @Override
      public void onAddClicked(final Property property) {
        TaskPropertyModel.this.onAddButtonClicked(property);
      }

      @Override
      public void onRemoveClicked(final Property property) {
        TaskPropertyModel.this.onRemoveButtonClicked(property);
      }
    });

    changeListener = new MyPropertyChangeListener();

    // Only contentsChanged refreshes the sheet; row additions and removals are left to the
    // selection listener to report.
    listDataListener = new ListDataListener() {
      @Override
      public void contentsChanged(final ListDataEvent e) {
        updateContents();
      }

      @Override
      public void intervalAdded(final ListDataEvent e) {
      }

      @Override
      public void intervalRemoved(final ListDataEvent e) {
      }
    };

    listSelectionListener = new ListSelectionListener() {
      @Override
      public void valueChanged(final ListSelectionEvent e) {
        updateContents();
      }
    };

    currentTasksList = paneSetTracker.getCurrentSet().tasksList;

    // move the list listeners over to whichever pane set becomes current
    this.paneSetTracker.listenersList.addListener(new StepListener() {

      // The old list must lose the listeners before currentTasksList is reassigned, or it would
      // keep calling updateContents after it stops being current.
      @Override
      public void onStep(final PaneSetTracker tracker) {
        removeTaskListListeners(currentTasksList);
        currentTasksList = paneSetTracker.getCurrentSet().tasksList;
        addTaskListListeners(currentTasksList);
        updateContents();
      }
    });

    // Attaches to the same list just stored in currentTasksList, so the first pane-set step can
    // remove the listeners again.
    addTaskListListeners(this.paneSetTracker.getCurrentSet().tasksList);
  }

  private void addTaskListListeners(final TasksList tasksList2) {
    tasksList2.getModel().addListDataListener(listDataListener);
    tasksList2.addListSelectionListener(listSelectionListener);
  }

  private void removeTaskListListeners(final TasksList tasksList) {
    tasksList.getModel().removeListDataListener(listDataListener);
    tasksList.removeListSelectionListener(listSelectionListener);
  }

  /**
   * Ignores any property that is not a VAntProperty; otherwise unlinks it from its parent property
   * and owner element, drops it from the sheet model, then saves the rest and tells the player.
   */
  private void onRemoveButtonClicked(final Property property) {
    if (property instanceof VAntProperty) {
      final VAntProperty vantProp = (VAntProperty) property;
      vantProp.detachFromParent();
      propertyPanel.getTable().getSheetModel().removeProperty(property);
      updateContents();
      notifyTargetPlayer();
    }
  }

  /**
   * Saves the outgoing task's sheet values before anything else, so edits are not lost when the
   * selection moves. A null selected value leads getPanelToDisplay to the blank panel.
   */
  private void updateContents() {
    final PlayerPaneSet currentSet = paneSetTracker.getCurrentSet();
    currentTaskIndex = 1 + currentSet.tasksList.getSelectedIndex();
    currentTargetIndex = 1 + currentSet.playingTargetsList.getSelectedIndex();
    final TaskDefinition task = (TaskDefinition) currentSet.tasksList.getSelectedValue();
    if (currentTask != null) {
      savePropertiesData(currentTask);
    }
    // Reference comparison: when the same task is still selected the sheet is left in place rather
    // than rebuilt. The divider position is read and restored around setRightComponent so swapping
    // the panel does not move it.
    if (task != currentTask) {
      final JPanel panelToDisplay = getPanelToDisplay(task);
      final int dividerLocation = parentSplitPane.getDividerLocation();
      parentSplitPane.setRightComponent(panelToDisplay);
      parentSplitPane.setDividerLocation(dividerLocation);
    }
  }

  /**
   * Same save-then-swap as updateContents but always rebuilds, which is needed after nested
   * elements are added so their new properties appear in the sheet.
   */
  public void rebuildContents(@CheckForNull final TaskDefinition currentTask2) {
    if (currentTask != null) {
      savePropertiesData(currentTask);
    }
    final JPanel panelToDisplay = getPanelToDisplay(currentTask2);
    final int dividerLocation = parentSplitPane.getDividerLocation();
    parentSplitPane.setRightComponent(panelToDisplay);
    parentSplitPane.setDividerLocation(dividerLocation);
  }

  void savePropertiesData(final @NonNull TaskDefinition currentTask2) {
    saveProperties(currentTask2, propertyPanel.getProperties());
  }

  /**
   * Each top-level property saves itself, and non-attribute ones recurse into their
   * sub-properties; the cast assumes every sheet entry is a VAntProperty.
   */
  private void saveProperties(final TaskElement current, final Property[] properties) {
    for (Property p : properties) {
      final VAntProperty vantProperty = (VAntProperty) p;
      vantProperty.save();
    }
  }

  @NonNull
  JPanel getPanelToDisplay(@CheckForNull final TaskDefinition current) {
    if (current != null) {
      final Property[] props = guiCreator.getPropertiesForTask(current);
      if (props.length > 0) {
        propertyPanel.setProperties(props);
        final VantPropertySheetModel sheetModel =
            (VantPropertySheetModel) propertyPanel.getTable().getSheetModel();
        // Toggles the OTHER category row once, and only if that row is visible.
        sheetModel.toggleCategoryToOff(PropertyGuiCreator.OTHER);

        currentTask = current;
        // Removing before adding keeps the change listener registered exactly once however often
        // the sheet is rebuilt.
        propertyPanel.removePropertySheetChangeListener(changeListener);
        propertyPanel.addPropertySheetChangeListener(changeListener);
        return propertyPanel;
      }
    }
    // With no task shown, the listener is detached so sheet events cannot save into a null task.
    propertyPanel.removePropertySheetChangeListener(changeListener);
    currentTask = null;
    return blankPanel;
  }

  /**
   * Known type names open a dialog, and a cancelled dialog leaves elements null so nothing
   * changes; other names add one empty element carrying the property's name. New elements go into
   * the parent property's owner element when the property is nested, or into currentTask when it
   * is top level; the sheet is then rebuilt and the player notified.
   */
  private void onAddButtonClicked(final Property property) {
    TaskElement[] elements = null;
    final TypeDialog dialog = getDialogToDisplay(property);

    if (dialog != null) {

      dialog.setTreeRoots(treeRoots);
      dialog.setVisible(true);
      if (!dialog.wasCancelled()) {
        elements = dialog.getElements();
      }
    } else {
      elements = new TaskElement[] {new TaskElement(property.getName())};
    }
    if (elements != null) {
      TaskElement owner = currentTask;
      if (property.getParentProperty() != null) {
        owner = ((VAntProperty) property.getParentProperty()).getOwnerElement();
      }
      for (TaskElement element : elements) {
        owner.addNestedElement(element);
      }
      rebuildContents(currentTask);
      notifyTargetPlayer();
    }
  }

  /**
   * Uses the indexes captured by the last updateContents, not a fresh read of the selections.
   */
  private void notifyTargetPlayer() {
    paneSetTracker.getCurrentSet().player.taskAttribChanged(currentTargetIndex,
        currentTaskIndex);
  }

  /**
   * Any edit in the sheet saves the whole sheet into the shown task and notifies the player; it
   * does nothing while no task is shown.
   */
  private final class MyPropertyChangeListener implements PropertyChangeListener {
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
      if (currentTask != null) {
        savePropertiesData(currentTask);
        notifyTargetPlayer();
      }
    }
  }
}
