package com.bridalia.vant.gui;

import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.bridalia.vant.core.PlaylistEventType;
import com.bridalia.vant.core.TargetPlayer;
import com.bridalia.vant.core.VirtualAnt;
import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.core.listeners.PlayListListener;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.actions.fileActions.ActionUtils;
import com.bridalia.vant.gui.actions.fileActions.ClipboardAction;
import com.bridalia.vant.gui.actions.fileActions.DeleteFilesAction;
import com.bridalia.vant.gui.actions.fileActions.MkDirAction;
import com.bridalia.vant.gui.actions.fileActions.PasteAction;
import com.bridalia.vant.gui.actions.fileArea.AddRootAction;
import com.bridalia.vant.gui.actions.fileArea.DeleteRootAction;
import com.bridalia.vant.gui.actions.fileArea.ProjectPropertiesAction;
import com.bridalia.vant.gui.actions.playArea.AddTaskAction;
import com.bridalia.vant.gui.actions.playArea.DeleteTaskAction;
import com.bridalia.vant.gui.actions.playArea.MoveBackAction;
import com.bridalia.vant.gui.actions.playArea.MoveFastForwardAction;
import com.bridalia.vant.gui.actions.playArea.MoveForwardAction;
import com.bridalia.vant.gui.actions.playArea.MoveForwardTargetAction;
import com.bridalia.vant.gui.actions.playArea.MoveRewindAction;
import com.bridalia.vant.gui.actions.playArea.MoveRewindTargetAction;
import com.bridalia.vant.gui.actions.playArea.ShowPropertiesAction;
import com.bridalia.vant.gui.actions.playArea.StepIntoAction;
import com.bridalia.vant.gui.actions.playArea.StepOutAction;
import com.bridalia.vant.gui.actions.playArea.StopRunningTasksAction;
import com.bridalia.vant.gui.actions.targetsView.AddTargetAction;
import com.bridalia.vant.gui.actions.targetsView.DeleteTargetAction;
import com.bridalia.vant.gui.actions.targetsView.PlayTargetAction;
import com.bridalia.vant.gui.actions.targetsView.PlayerPropertyAction;
import com.bridalia.vant.gui.actions.targetsView.TargetPropertiesAction;
import com.bridalia.vant.gui.fileArea.FolderTabChangeListener;
import com.bridalia.vant.gui.fileArea.addrField.AddressTextField;
import com.bridalia.vant.gui.fileArea.fileTree.FileTreeSelectionListener;
import com.bridalia.vant.gui.fileArea.fileTree.FolderTreeCellRenderer;
import com.bridalia.vant.gui.fileArea.fileTree.FolderTreeChildGetter;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.fileArea.fileTree.VfsTreeModel2;
import com.bridalia.vant.gui.fileArea.flieList.Clipboard;
import com.bridalia.vant.gui.fileArea.flieList.FileList;
import com.bridalia.vant.gui.fileArea.flieList.FileListModel;
import com.bridalia.vant.gui.fileArea.targetList.TargetListCellRenderer;
import com.bridalia.vant.gui.fileArea.targetList.TargetListModel;
import com.bridalia.vant.gui.playArea.DynamicMultiSplitPane;
import com.bridalia.vant.gui.playArea.PaneSetTracker;
import com.bridalia.vant.gui.playArea.StepListener;
import com.bridalia.vant.gui.playArea.propertyView.TaskPropertyModel;
import com.bridalia.vant.gui.playArea.propertyView.xml.XmlStore;
import com.bridalia.vant.gui.playArea.target.PlayingTargetsList;
import com.bridalia.vant.gui.playArea.taskList.TasksList;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class Explorer2 extends JPanel {
    private final VirtualAnt virtualAnt;

    private final JFrame parentFrame;

    private ToolbarStateUpdater toolbarUpdater;

    private final XmlStore xmlStore = new XmlStore();

    private final PaneSetTracker paneSetTracker = new PaneSetTracker();

    private final PlayerOptions options;

    final PropertySheetPanel propertySheetPanel = new PropertySheetPanel();

    private JButton addRootButton;

    private JButton addTargetButton;

    private JButton addTaskButton;

    private JTextField addressTextField;

    private JButton backwardButton;

    private JButton deleteFileButton;

    private JButton deleteTargetButton;

    private JButton fastForwardButton;

    private JButton showpropsButton;

    private FileList fileList;

    private JToolBar fileToolbar;

    private JTree folderTree;

    private JButton forwardButton;

    private JPanel jPanel1;

    private JPanel blankPropertyPanel;

    private JPanel jPanel3;

    private JPanel jPanel4;

    private JButton stepIntoButton;

    private JPanel jPanel5;

    private JScrollPane folderTreeScrollPane;

    private JScrollPane fileListScrollPane;

    private JScrollPane targetListScrollPane;

    private JScrollPane playingTargetScrollPane;

    private JScrollPane taskListScrollPane;

    private JSplitPane areaSplitPane;

    private JSplitPane fileAreaSplitPane;

    private JSplitPane playAreaSplitPane;

    private JToolBar playToolBar;

    private JToolBar rootsToolbar;

    private JToolBar targetToolBar;

    private JButton newFolderButton;

    private JButton cutButton;

    private JButton copyButton;

    private JButton pasteButton;

    private JButton playTargetButton;

    private JButton stopButton;

    private JButton stepOutButton;

    private JButton projectPropsButton;

    private PlayingTargetsList playingTargetsList;

    private JButton removeRootButton;

    private JButton removeTaskButton;

    private JButton targetPropertyButton;

    private JButton rewindButton;

    private JButton forwardTargetButton;

    private JButton rewindTargetButton;

    private JButton targetExecPrptyButton;

    private JTabbedPane tabPane;

    private JList targetList;

    private TasksList taskList;

    private DynamicMultiSplitPane multiSplitPane;

    /**
     * Creates new form Explorer2
     *
     * @param virtualAnt
     * @param parentFram
     */
    public Explorer2(final VirtualAnt virtualAnt, final JFrame parentFram) {
        this.virtualAnt = virtualAnt;
        this.parentFrame = parentFram;
        // options is created before initComponents because the file list and several file and
        // player actions receive it while the components are built.
        this.options = new PlayerOptions(virtualAnt);

        // Auto-create GUI
        initComponents();

    }

    /**
     * Selects the targets pane in the tabpane
     */
    public void selectTargetsPane() {
        // Index 0 is the "Targets" tab only because it is added before "Folders" when the tabs are
        // built; changing that order changes what this selects.
        tabPane.setSelectedIndex(0);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        areaSplitPane = new JSplitPane();
        fileAreaSplitPane = new JSplitPane();
        tabPane = new JTabbedPane();
        jPanel3 = new JPanel();
        rootsToolbar = new JToolBar();
        addRootButton = new JButton();
        removeRootButton = new JButton();
        folderTreeScrollPane = new JScrollPane();
        folderTree = new JTree();
        // The address field is built around folderTree, so the tree has to be constructed first.
        addressTextField = new AddressTextField(folderTree);
        jPanel4 = new JPanel();
        targetToolBar = new JToolBar();
        addTargetButton = new JButton();
        deleteTargetButton = new JButton();
        playTargetButton = new JButton();
        stopButton = new JButton();
        targetListScrollPane = new JScrollPane();
        targetList = new JList();
        jPanel5 = new JPanel();
        fileToolbar = new JToolBar();
        newFolderButton = new JButton();
        cutButton = new JButton();
        copyButton = new JButton();
        pasteButton = new JButton();
        projectPropsButton = new JButton();
        deleteFileButton = new JButton();
        fileListScrollPane = new JScrollPane();
        jPanel1 = new JPanel();
        playToolBar = new JToolBar();
        rewindButton = new JButton();
        backwardButton = new JButton();
        forwardButton = new JButton();
        fastForwardButton = new JButton();
        stepOutButton = new JButton();
        addTaskButton = new JButton();
        removeTaskButton = new JButton();
        playAreaSplitPane = new JSplitPane();
        taskListScrollPane = new JScrollPane();
        blankPropertyPanel = new JPanel();
        playingTargetScrollPane = new JScrollPane();
        // The playing targets list is created before the task list and the multi split pane,
        // because TasksList takes both in its constructor.
        playingTargetsList = new PlayingTargetsList(virtualAnt.getTargetPlayer());
        multiSplitPane = new DynamicMultiSplitPane();
        taskList = new TasksList(virtualAnt.getTargetPlayer(),
                                 playingTargetsList,
                                 multiSplitPane,
                                 null,
                                 paneSetTracker);
        stepIntoButton = new JButton();
        targetExecPrptyButton = new JButton();
        targetPropertyButton = new JButton();
        forwardTargetButton = new JButton();
        rewindTargetButton = new JButton();
        showpropsButton = new JButton();

        // This must run after every field above is constructed and before the viewports are set
        // further down. It creates fileList in initFileArea, and fileList is placed into its
        // scroll pane below; calling it later would leave that viewport empty.
        initCustomComponents();

        areaSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        areaSplitPane.setDividerLocation(300);

        areaSplitPane.setTopComponent(fileAreaSplitPane);
        // In a vertical split the right component is the bottom one, so the play area (jPanel1)
        // sits below the file area.
        areaSplitPane.setRightComponent(jPanel1);

        // A resize weight of 0.5 shares any extra height equally between the file area and the
        // play area. The 300 px divider only sets where they start.
        areaSplitPane.setResizeWeight(0.5);
        fileAreaSplitPane.setDividerLocation(200);

        fileAreaSplitPane.setLeftComponent(tabPane);
        fileAreaSplitPane.setRightComponent(jPanel5);

        playAreaSplitPane.setDividerLocation(320);

        playAreaSplitPane.setRightComponent(blankPropertyPanel);
        playAreaSplitPane.setLeftComponent(multiSplitPane);

        playAreaSplitPane.setResizeWeight(0.5);
        // The playing targets pane is added with "left" and the task list pane with "right", so
        // the playing targets appear beside the tasks.
        multiSplitPane.add(playingTargetScrollPane,
                           "left");
        multiSplitPane.add(taskListScrollPane,
                           "right");
        taskListScrollPane.setViewportView(taskList);

        // Horizontal scrolling is turned off for both play area lists, so their content must fit
        // the pane width.
        taskListScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        playingTargetScrollPane.setViewportView(playingTargetsList);

        playingTargetScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        folderTreeScrollPane.setViewportView(folderTree);

        targetListScrollPane.setViewportView(targetList);

        fileListScrollPane.setViewportView(fileList);

        blankPropertyPanel.setBackground(Color.WHITE);

        // In each toolbar panel the toolbar is held at a fixed height of 25 px (PREFERRED_SIZE as
        // both minimum and maximum). The list or tree below takes all remaining height, up to
        // Short.MAX_VALUE.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout
            .createParallelGroup(GroupLayout.LEADING)
            .add(rootsToolbar,
                 GroupLayout.DEFAULT_SIZE,
                 144,
                 Short.MAX_VALUE)
            .add(folderTreeScrollPane,
                 GroupLayout.DEFAULT_SIZE,
                 144,
                 Short.MAX_VALUE));
        jPanel3Layout.setVerticalGroup(jPanel3Layout
            .createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout
            .createSequentialGroup()
            .add(rootsToolbar,
                 GroupLayout.PREFERRED_SIZE,
                 25,
                 GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(folderTreeScrollPane,
                 GroupLayout.DEFAULT_SIZE,
                 193,
                 Short.MAX_VALUE)));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout
            .createParallelGroup(GroupLayout.LEADING)
            .add(targetToolBar,
                 GroupLayout.DEFAULT_SIZE,
                 144,
                 Short.MAX_VALUE)
            .add(targetListScrollPane,
                 GroupLayout.DEFAULT_SIZE,
                 144,
                 Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(jPanel4Layout
            .createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout
            .createSequentialGroup()
            .add(targetToolBar,
                 GroupLayout.PREFERRED_SIZE,
                 25,
                 GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(targetListScrollPane,
                 GroupLayout.DEFAULT_SIZE,
                 193,
                 Short.MAX_VALUE)));

        // This tab order fixes "Targets" at index 0 and "Folders" at index 1, which
        // selectTargetsPane relies on.
        tabPane.addTab("Targets",
                       jPanel4);
        tabPane.addTab("Folders",
                       jPanel3);

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(jPanel5Layout
            .createParallelGroup(GroupLayout.LEADING)
            .add(fileToolbar,
                 GroupLayout.DEFAULT_SIZE,
                 428,
                 Short.MAX_VALUE)
            .add(fileListScrollPane,
                 GroupLayout.DEFAULT_SIZE,
                 428,
                 Short.MAX_VALUE));
        jPanel5Layout.setVerticalGroup(jPanel5Layout
            .createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout
            .createSequentialGroup()
            .add(fileToolbar,
                 GroupLayout.PREFERRED_SIZE,
                 25,
                 GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(fileListScrollPane,
                 GroupLayout.DEFAULT_SIZE,
                 221,
                 Short.MAX_VALUE)));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout
            .createParallelGroup(GroupLayout.LEADING)
            .add(playAreaSplitPane,
                 GroupLayout.DEFAULT_SIZE,
                 584,
                 Short.MAX_VALUE)
            .add(playToolBar,
                 GroupLayout.DEFAULT_SIZE,
                 584,
                 Short.MAX_VALUE));
        // Here the play toolbar is separated from the split pane by a fixed 2 px gap (minimum,
        // preferred and maximum all 2), not by the layout style's related gap.
        jPanel1Layout.setVerticalGroup(jPanel1Layout
            .createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout
            .createSequentialGroup()
            .add(playToolBar,
                 GroupLayout.PREFERRED_SIZE,
                 25,
                 GroupLayout.PREFERRED_SIZE)
            .add(2,
                 2,
                 2)
            .add(playAreaSplitPane,
                 GroupLayout.DEFAULT_SIZE,
                 232,
                 Short.MAX_VALUE)));

        GroupLayout explorerLayout = new GroupLayout(this);
        this.setLayout(explorerLayout);
        explorerLayout.setHorizontalGroup(explorerLayout
            .createParallelGroup(GroupLayout.LEADING)
            .add(areaSplitPane,
                 GroupLayout.DEFAULT_SIZE,
                 586,
                 Short.MAX_VALUE)
            .add(addressTextField,
                 GroupLayout.DEFAULT_SIZE,
                 586,
                 Short.MAX_VALUE));
        // The address field keeps its preferred height above the split pane, and only the split
        // pane grows when the panel is resized.
        explorerLayout.setVerticalGroup(explorerLayout
            .createParallelGroup(GroupLayout.LEADING)
            .add(explorerLayout
            .createSequentialGroup()
            .add(addressTextField,
                 GroupLayout.PREFERRED_SIZE,
                 GroupLayout.DEFAULT_SIZE,
                 GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(areaSplitPane,
                 GroupLayout.DEFAULT_SIZE,
                 520,
                 Short.MAX_VALUE)));
    }// </editor-fold>

    private void initCustomComponents() {
        // The task list's own pane set is recorded as the initial set. isCurrentSetTheInitialSet
        // compares against it, and the step out, play target and stepping checks depend on that
        // result.
        this.paneSetTracker.setInitialSet(this.taskList.getPaneSet());

        // Initilize root toolbar
        initRootsToolbar();

        // Initialize file toolbar
        initFileToolbar();

        // Initilize play area tool bar
        initPlayToolBar();

        // Initializ the target tool bar
        initTargetToolbar();

        // Delete and play stay disabled until a target is selected
        deleteTargetButton.setEnabled(false);
        // Delete and play depend on a target being selected. updateTargetListButtons turns them on
        // again when the selection changes.
        playTargetButton.setEnabled(false);

        // This will initialize the target list, the the file tree model and do
        // other init stuff in the file area
        initFileArea();

        // This will initilize the playing targets list, the the task list model
        // and do other init stuff in the play area
        initPlayArea();

        // Hook the action listeners to the buttons
        hookButtonsToActionListeners();

        // A state listeenr for the toolbars
        initToolbarUpdater();

    }

    /**
     * To manage states of toolbar. e.g. if files area not selected, disable
     * copy paste
     *
     *
     */
    private void initToolbarUpdater() {

        // This single updater listens to the three lists, the folder tree, the player and the pane
        // set tracker. Every selection, playlist or step event therefore recomputes button states
        // in one place.
        this.toolbarUpdater = new ToolbarStateUpdater(this.virtualAnt.
                                                      getTargetPlayer());

        // Make the UI update based on various listeners
        this.playingTargetsList.addListSelectionListener(this.toolbarUpdater);
        // The listener is registered on the initial task list only. Other task lists that belong
        // to later pane sets are not hooked here.
        this.taskList.addListSelectionListener(this.toolbarUpdater);
        this.targetList.addListSelectionListener(this.toolbarUpdater);

        // For selectionL on folders
        this.folderTree.addTreeSelectionListener(this.toolbarUpdater);

        // For target play etc
        this.virtualAnt.getTargetPlayer().listenersList.addListener(this.
            toolbarUpdater);

        // For stepping
        this.paneSetTracker.listenersList.addListener(this.toolbarUpdater);

    }

    /**
     * Initializes the target tool bar buttons
     */
    private void initTargetToolbar() {
        // Disable floatable
        this.targetToolBar.setFloatable(false);

        // Load buttons into toolbaar

        // Play
        addButtonToToolbar(
                           targetToolBar,
                           this.playTargetButton,
                           "Run Target",
                           IconManager.getIcon(IconManager.TARGET_PLAY));

        // Add target
        addButtonToToolbar(
                           targetToolBar,
                           this.addTargetButton,
                           "Add Target",
                           IconManager.getIcon(IconManager.TARGET_ADD));

        // Del target
        addButtonToToolbar(
                           targetToolBar,
                           this.deleteTargetButton,
                           "Delete Target",
                           IconManager.getIcon(IconManager.TARGET_DELETE));

        // Props
        addButtonToToolbar(
                           targetToolBar,
                           this.targetPropertyButton,
                           "Target Properties",
                           IconManager.getIcon(IconManager.TARGET_EDIT));

        this.targetToolBar.addSeparator();

        // Project props
        addButtonToToolbar(targetToolBar,
                           this.projectPropsButton,
                           "Project Properties",
                           IconManager.getIcon(IconManager.PROJECT_PROPS));
    }

    /**
     * Disables the target tool bar
     */
    private void disableTargetToolbar() {
        // Add Target and Project Properties are left enabled, so at start they are the only live
        // buttons on the target toolbar.
        this.deleteTargetButton.setEnabled(false);
        this.playTargetButton.setEnabled(false);
        this.targetPropertyButton.setEnabled(false);

        // The remaining buttons must not be disabled
    }

    /**
     * Initializes the toolbar for the file area
     */
    private void initFileToolbar() {
        // Disable floatable
        fileToolbar.setFloatable(false);

        // Buttons show up in the toolbar in the order addButtonToToolbar is called, so reordering
        // these calls reorders the toolbar.
        addButtonToToolbar(fileToolbar,
                           this.newFolderButton,
                           "New Folder",
                           IconManager.getIcon(IconManager.NEW_FOLDER));

        // A separate from this
        fileToolbar.addSeparator();

        addButtonToToolbar(fileToolbar,
                           this.cutButton,
                           "Cut",
                           IconManager.getIcon(IconManager.CUT));
        addButtonToToolbar(fileToolbar,
                           this.copyButton,
                           "Copy",
                           IconManager.getIcon(IconManager.COPY));
        addButtonToToolbar(fileToolbar,
                           this.pasteButton,
                           "Paste",
                           IconManager.getIcon(IconManager.PASTE));

        // A separate for this
        fileToolbar.addSeparator();
        addButtonToToolbar(fileToolbar,
                           this.deleteFileButton,
                           "Delete",
                           IconManager.getIcon(IconManager.DELETE));
    }

    /**
     * Disables the file toolbar
     */
    public void disableFileToolbar() {
        this.newFolderButton.setEnabled(false);
        this.cutButton.setEnabled(false);
        this.copyButton.setEnabled(false);
        this.pasteButton.setEnabled(false);
        this.deleteFileButton.setEnabled(false);
    }

    private void initRootsToolbar() {
        // Disable floatable
        rootsToolbar.setFloatable(false);

        // Add root button
        addButtonToToolbar(rootsToolbar,
                           this.addRootButton,
                           "Add Root",
                           IconManager.getIcon(IconManager.ROOT_ADD));

        // Del root button
        addButtonToToolbar(rootsToolbar,
                           this.removeRootButton,
                           "Remove Root",
                           IconManager.getIcon(IconManager.ROOT_DELETE));
    }

    /**
     * Disables the root list bar
     */
    public void disableRootsToolbar() {
        this.addRootButton.setEnabled(false);
        this.removeRootButton.setEnabled(false);
    }

    /**
     * Intilizes the tool bar of the play area
     */
    private void initPlayToolBar() {
        // Disable floatable
        playToolBar.setFloatable(false);

        // load the buttons
        addButtonToToolbar(playToolBar,
                           this.rewindButton,
                           "Rewind Fully",
                           IconManager.getIcon(IconManager.PLAY_REWIND));

        // The target rwd button
        addButtonToToolbar(playToolBar,
                           this.rewindTargetButton,
                           "Rewind Target",
                           IconManager.getIcon(IconManager.PLAY_BB));

        // Normal back button
        addButtonToToolbar(playToolBar,
                           this.backwardButton,
                           "Back",
                           IconManager.getIcon(IconManager.PLAY_BACK));

        // Normal forward button
        addButtonToToolbar(playToolBar,
                           this.forwardButton,
                           "Forward",
                           IconManager.getIcon(IconManager.PLAY_NEXT));

        // The forward target button
        addButtonToToolbar(playToolBar,
                           this.forwardTargetButton,
                           "Forward Target",
                           IconManager.getIcon(IconManager.PLAY_FF));

        // The fast forward button
        addButtonToToolbar(playToolBar,
                           this.fastForwardButton,
                           "Forward Fully",
                           IconManager.getIcon(IconManager.PLAY_FORWARD));

        // The tabe top stop
        addButtonToToolbar(playToolBar,
                           this.stopButton,
                           "Stop",
                           IconManager.getIcon(IconManager.PLAY_STOP));

        // A separate
        playToolBar.addSeparator();

        // Two step over buttons
        addButtonToToolbar(playToolBar,
                           this.stepIntoButton,
                           "Step Into",
                           IconManager.getIcon(IconManager.PLAY_STEP_IN));

        addButtonToToolbar(playToolBar,
                           this.stepOutButton,
                           "Step Out",
                           IconManager.getIcon(IconManager.PLAY_STEP_OUT));

        // A separate
        playToolBar.addSeparator();

        // Tow task add/del buttons
        addButtonToToolbar(playToolBar,
                           this.addTaskButton,
                           "Add Task",
                           IconManager.getIcon(IconManager.TASK_ADD));

        addButtonToToolbar(playToolBar,
                           this.removeTaskButton,
                           "Remove Task",
                           IconManager.getIcon(IconManager.TASK_DELETE));

        // The showProperty button
        this.playToolBar.addSeparator();
        addButtonToToolbar(playToolBar,
                           this.showpropsButton,
                           "View Properties",
                           IconManager.getIcon(IconManager.ANT_PROPS));

        // The target Exec progerty button
        addButtonToToolbar(playToolBar,
                           this.targetExecPrptyButton,
                           "Player Options",
                           IconManager.getIcon(IconManager.PLAYER_PROPS));
    }

    /**
     * Disables the playarea tool bar
     */
    public void disablePlayAreaToolbar() {
        // Disable
        this.rewindButton.setEnabled(false);
        this.rewindTargetButton.setEnabled(false);
        this.backwardButton.setEnabled(false);
        this.forwardButton.setEnabled(false);
        this.forwardTargetButton.setEnabled(false);
        this.fastForwardButton.setEnabled(false);
        this.stopButton.setEnabled(false);
        this.addTaskButton.setEnabled(false);
        this.removeTaskButton.setEnabled(false);
        this.stepIntoButton.setEnabled(false);
        this.stepOutButton.setEnabled(false);

        // This does not need to be disabled
        // targetexecpropertybutton
    }

    /**
     * Adds a button to the toolbar. Sets the button's icon and tooltip
     *
     * @param bar
     * @param button
     * @param tip
     * @param icon
     */
    private void addButtonToToolbar(
            JToolBar bar,
            JButton button,
            String tip,
            ImageIcon icon) {

        // The button gets an icon and a tooltip but no text, so the tooltip is the only label a
        // user sees.
        button.setIcon(icon);

        button.setToolTipText(tip);

        bar.add(button);

    }

    /**
     * Initializes the file area tabbedpane.
     * <p>
     * Creates the file tree pane, target list pane, and creates the targetList
     * variable wih all targets
     */
    private void initFileArea() {

        // initFileArea installs the models for the target list, the folder tree and the file list.
        // It also links a folder selection to the file list model.
        final TargetPlayer targetPlayer = this.virtualAnt.getTargetPlayer();

        // Load in the target data into the target list
        this.targetList.setModel(new TargetListModel(this.virtualAnt.
                getTargetManager(),
                                                     targetPlayer));

        // The target list custom renderer
        this.targetList.setCellRenderer(new TargetListCellRenderer());

        // The folders treemodel
        final VfsTreeModel2 treeModel =
                new VfsTreeModel2(this.folderTree,
                                  targetPlayer,
                                  new FolderTreeChildGetter(),
                                  null,
                                  this.virtualAnt);

        // Load the treemodel into the file tree
        this.folderTree.setModel(treeModel);

        // Set the icons of the roots in the tree to folder icons, set others are
        // well
        this.folderTree.setCellRenderer(new FolderTreeCellRenderer(treeModel));

        // Do not show the root node
        this.folderTree.setRootVisible(false);

        // The files list
        final FileListModel flModel = new FileListModel(targetPlayer);

        // Files table
        this.fileList =
                new FileList(
                flModel,
                folderTree,
                paneSetTracker,
                parentFrame,
                options);

        // Selecting a folder loads its contents into the file list model. The toolbar updater is
        // added to the same tree later, in initToolbarUpdater.
        this.folderTree.addTreeSelectionListener(new FileTreeSelectionListener(
                flModel));

        // Tab pababe handler
        this.tabPane.addChangeListener(new
                                       FolderTabChangeListener(
                this.folderTree));

    }

    /**
     * Initializes the play area
     */
    private void initPlayArea() {

        final TargetPlayer targetPlayer = this.virtualAnt.getTargetPlayer();

        this.multiSplitPane.sizeChildrenAppropriately();

        this.playingTargetsList.setActive(true);

        this.taskList.setActive(true);

        // Get the root names and create a task properties viewer
        final TreeRoots treeRoots =
                (TreeRoots) this.folderTree.getModel().getRoot();

        // No reference to this TaskPropertyModel is kept, so only the effects of its constructor
        // remain.
        new TaskPropertyModel(this.xmlStore,
                              this.playAreaSplitPane,
                              this.parentFrame,
                              treeRoots,
                              this.paneSetTracker);

        // When stopped, remove all tasks
        targetPlayer.listenersList.addListener(new PlayListListener() {
            public void playListChanged(
                    final TargetPlayer player,
                    final PlaylistEventType actionType) {
                // Only a STOP event shrinks the multi split pane. Every other event type leaves
                // its children as they are.
                if (actionType == PlaylistEventType.STOP) {
                    multiSplitPane.removeExtraChildren();
                }
            }
        });

        // Set the tree roots into the tasklist
        this.taskList.setTreeRoots(getFolderTreeRoots());

    }

    /**
     * Hook the actions to the buttons
     */
    private void hookButtonsToActionListeners() {

        final TargetPlayer targetPlayer = this.virtualAnt.getTargetPlayer();

        // The tree roots are read once and shared by every action built below. Actions hold this
        // instance and do not look it up again.
        final TreeRoots treeRoots = getFolderTreeRoots();

        // Hook the actions to the buttons
        this.newFolderButton.addActionListener(new
                                               MkDirAction(
                this.paneSetTracker,
                this.folderTree,
                this.
                parentFrame,
                this.fileList,
                treeRoots,
                this.options));

        this.deleteFileButton.addActionListener(new DeleteFilesAction(
                fileList,
                folderTree,
                paneSetTracker,
                treeRoots,
                this.options));

        // Copy and cut use the same action class. They differ only in the operation type, COPY or
        // MOVE.
        this.copyButton.addActionListener(new ClipboardAction(
                this.paneSetTracker,
                this.folderTree,
                this.fileList,
                Clipboard.OperationType.COPY,
                treeRoots,
                this.options));

        this.cutButton.addActionListener(new ClipboardAction(
                this.paneSetTracker,
                this.folderTree,
                this.fileList,
                Clipboard.OperationType.MOVE,
                treeRoots,
                this.options));

        this.pasteButton.addActionListener(new PasteAction(
                this.paneSetTracker,
                this.folderTree,
                this.fileList,
                treeRoots,
                this.options));

        // Play area action listerner

        // Backward button
        this.backwardButton.addActionListener(new MoveBackAction(
                this.paneSetTracker,
                treeRoots));

        // Forward button
        this.forwardButton.addActionListener(new MoveForwardAction(
                this.paneSetTracker,
                treeRoots));

        // Fastforward button
        this.fastForwardButton.
                addActionListener(new MoveFastForwardAction(this.paneSetTracker,
                treeRoots));

        // Rewind button
        this.rewindButton.addActionListener(new MoveRewindAction(
                this.paneSetTracker));

        // Rewind target button
        this.rewindTargetButton.
                addActionListener(new MoveRewindTargetAction(this.paneSetTracker));

        // Forward target buitton
        this.forwardTargetButton.addActionListener(new MoveForwardTargetAction(
                this.paneSetTracker));

        // Stop
        this.stopButton.addActionListener(new StopRunningTasksAction(
                this.paneSetTracker, this.virtualAnt.getTargetManager(), this.
                virtualAnt.getImportFileManager(), treeRoots));

        // Add task
        this.addTaskButton.
                addActionListener(new AddTaskAction(this.parentFrame,
                this.paneSetTracker,
                this.xmlStore,
                this.addTaskButton,
                treeRoots));

        // Show property
        this.showpropsButton.addActionListener(new ShowPropertiesAction(this.
                parentFrame,
                this.showpropsButton,
                this.virtualAnt));

        // Remove a task
        this.removeTaskButton.
                addActionListener(new DeleteTaskAction(this.paneSetTracker,
                treeRoots));

        // Step out and into
        this.stepIntoButton.addActionListener(new StepIntoAction(this.
                paneSetTracker, treeRoots));

        this.stepOutButton.addActionListener(new StepOutAction(this.
                paneSetTracker, treeRoots));

        // Target buttons
        this.addTargetButton.addActionListener(new AddTargetAction(
                this.parentFrame,
                this.virtualAnt.
                getTargetManager()));

        this.deleteTargetButton.addActionListener(new DeleteTargetAction(
                this.targetList,
                this.virtualAnt.
                getTargetManager()));

        // Play target reads the target to run from targetList's selection, so it relies on the
        // button being enabled only when a suitable target is selected.
        this.playTargetButton.addActionListener(new PlayTargetAction(
                this.parentFrame,
                this.targetList,
                this.paneSetTracker));

        // The target bar's exec dialogbox
        this.targetExecPrptyButton.addActionListener(new PlayerPropertyAction(
                this.parentFrame,
                targetPlayer,
                this.options));

        this.targetPropertyButton.addActionListener(new
                                                    TargetPropertiesAction(
                this.parentFrame,
                this.
                virtualAnt.
                getTargetManager(),
                this.
                targetList));

        // Add root button action
        this.addRootButton.addActionListener(new AddRootAction(
                this.parentFrame,
                treeRoots));

        // The delete root button
        this.removeRootButton.addActionListener(new DeleteRootAction(
                this.folderTree,
                treeRoots));

        // Project prp button
        this.projectPropsButton.
                addActionListener(new ProjectPropertiesAction(targetPlayer,
                this.parentFrame,
                treeRoots,
                this.virtualAnt,
                this.paneSetTracker));

        // Disable the toolbars
        disablePlayAreaToolbar();
        disableFileToolbar();
        // All three toolbars start disabled. Buttons come back on only through
        // ToolbarStateUpdater, once selection, playlist or step events arrive.
        disableTargetToolbar();

    }

    public PaneSetTracker getPaneSetTracker() {
        return this.paneSetTracker;
    }

    /**
     * This cast only works after initFileArea has installed the VfsTreeModel2, whose root is a
     * TreeRoots.
     */
    public TreeRoots getFolderTreeRoots() {
        return (TreeRoots) this.folderTree.getModel().getRoot();
    }

    /**
     * A state manager class. Keeps the enabled state of the toolbar buttons in
     * sync with the player and the selections.
     */
    public class ToolbarStateUpdater implements PlayListListener,
                                                TreeSelectionListener,
                                                ListSelectionListener,
                                                StepListener {

        /**
         * This is the main player given at construction. onStep works with the current pane set's
         * player instead, which can be a different one.
         */
        private final TargetPlayer targetPlayer;

        /**
         * Updates the play area toolbar if the player is palying something or
         * not
         *
         * @param player
         */
        void updatePlayAreaToolbar(final TargetPlayer player) {
            // Check if backwad is enabled
            final boolean backWardEnabled;
            // canGoBack controls all three backward buttons together: rewind fully, rewind target
            // and back.
            if (player.canGoBack()) {
                backWardEnabled = true;
            } else {
                backWardEnabled = false;
            }

            // Set the buttons that depend on backward movements
            rewindButton.setEnabled(backWardEnabled);
            rewindTargetButton.setEnabled(backWardEnabled);
            backwardButton.setEnabled(backWardEnabled);

            // What about forward?
            final boolean forWardEnabled;
            // canGoForward controls forward, forward target and forward fully together.
            if (player.canGoForward()) {
                forWardEnabled = true;
            } else {
                forWardEnabled = false;
            }

            // The forward enabled buttons
            forwardButton.setEnabled(forWardEnabled);
            forwardTargetButton.setEnabled(forWardEnabled);
            fastForwardButton.setEnabled(forWardEnabled);

            // The separate gui checks
            final boolean stopEnabled;
            if (player.isPlayingSomething()) {
                stopEnabled = true;
            } else {
                stopEnabled = false;
            }

            // Stop is enabled only while the player reports that something is playing.
            stopButton.setEnabled(stopEnabled);

            // Depends on playing targets list
            updateAddTaskButton(player);

            // Depends on taskspanes list
            updateRemoveTaskButton();

            // Do we have to disable step out button?
            if (paneSetTracker.isCurrentSetTheInitialSet()) {
                // Step out stays disabled while the tracker is still on the initial pane set
                // recorded in initCustomComponents.
                stepOutButton.setEnabled(false);
            } else {
                stepOutButton.setEnabled(true);
            }

            // Update step into button
            updateStepIntoButton();

        }

        /**
         * Updates the remove task button
         */
        private void updateRemoveTaskButton() {
            // Is anything in the tasks list selected?
            final Object selectedTask =
                    paneSetTracker.getCurrentSet().tasksList.getSelectedValue();

            // Enable based on that
            removeTaskButton.setEnabled(selectedTask != null);
        }

        /**
         * Updates the stepInto button
         */
        private void updateStepIntoButton() {
            // Whether stepping in is possible is decided by StepIntoAction.canStepIn for the
            // current pane set tracker.
            if (StepIntoAction.canStepIn(getPaneSetTracker())) {
                stepIntoButton.setEnabled(true);
            } else {
                stepIntoButton.setEnabled(false);
            }
        }

        /**
         * Updates the add task button
         */
        private void updateAddTaskButton(final TargetPlayer player) {
            // Is anything selected
            final VirtualTarget selectedTarget =
                    (VirtualTarget) paneSetTracker.getCurrentSet().playingTargetsList.
                    getSelectedValue();

            // Disable the add button based on that and if the player can take
            // more tasks
            addTaskButton.setEnabled(player.canAddTask(selectedTarget));
        }

        /**
         * Want to update the file toolbar state?
         */
        void updateFileToolbar(final TargetPlayer player) {

            // Default is false.
            // Enabled if after validating player, something is in the
            // clipbord and folder selected is not archive.
            boolean enabled = false;

            // Get disabled if archive selected
            final File selectedDir =
                    ((VfsTreeModel2) folderTree.getModel()).getSelectedDir();
            // New folder, cut, copy and delete need three things: a selected folder, the player
            // allowing file actions on it, and the folder not being an archive. If any one fails,
            // all four are disabled.
            if (selectedDir != null
                    && ActionUtils.isFileActionAllowed(selectedDir, player)
                    && !selectedDir.isArchive()) {
                enabled = true;
            }

            // Set the enabld to all buttons
            deleteFileButton.setEnabled(enabled);
            newFolderButton.setEnabled(enabled);
            cutButton.setEnabled(enabled);
            copyButton.setEnabled(enabled);

            // Paste has one more rule: the file list's clipboard must hold something. An empty
            // clipboard keeps paste disabled even when the other file buttons are on.
            if (enabled && !fileList.getClipboard().isEmpty()) {
                pasteButton.setEnabled(true);
            } else {
                pasteButton.setEnabled(false);
            }

        }

        /**
         * A STOP event disables the file and play toolbars outright instead of recomputing them,
         * and refreshes the target buttons. Any other event recomputes the play and file toolbars
         * from the player.
         */
        public void playListChanged(final TargetPlayer player,
                                    final PlaylistEventType actionType) {
            if (actionType == PlaylistEventType.STOP) {
                // List is stopped, so handle accordingly
                disableFileToolbar();
                disablePlayAreaToolbar();

                updateTargetListButtons();
            } else {
                // For the play area
                updatePlayAreaToolbar(player);

                // Update the file toolbar
                updateFileToolbar(player);
            }

            // When target added, update the targetlist buttons
            if (actionType == PlaylistEventType.TARGET_ADDED) {
                // This check is separate from the if above, so a TARGET_ADDED event refreshes both
                // the toolbars and the target buttons.
                updateTargetListButtons();
            }

        }

        /**
         * Updates the play/add/delete target buttons
         */
        private void updateTargetListButtons() {
            // Defaults
            boolean delete = false;
            boolean play = false;

            // Get the selected value, checks wether as it should be a list of
            // virtualtargets
            final Object selectedValue = targetList.getSelectedValue();

            // instanceof is also false for null, so with no selection both delete and play stay
            // disabled.
            if (selectedValue instanceof VirtualTarget) {
                // Selected?
                final VirtualTarget vt = (VirtualTarget) selectedValue;

                // Selected is not in playlist?
                if (!vt.isInPlaylist()) {
                    // A target can be deleted only while it is not in the playlist. Play also
                    // needs the tracker to be on the initial pane set.
                    delete = true;
                }

                // Play is enabled, too
                if (paneSetTracker.isCurrentSetTheInitialSet()) {
                    // Only selected and not in list
                    if (!vt.isInPlaylist()) {
                        play = true;
                    }
                }
            }

            // Set the enabled
            deleteTargetButton.setEnabled(delete);
            playTargetButton.setEnabled(play);

            // Target property button
            updateTargetPropertiesButton();
        }

        /**
         * Updates the target properties button if it should be enabled or not
         */
        private void updateTargetPropertiesButton() {
            // Disabled by default
            boolean enabled = false;

            // Something seleceted?
            final Object selectedValue = targetList.getSelectedValue();
            // Target properties need all three of these: the target is not in the playlist, it is
            // defined in the main file and not imported, and it is not implicit.
            if (selectedValue instanceof VirtualTarget) {

                // Selected is not null
                final VirtualTarget vt = (VirtualTarget) selectedValue;

                // Selected is not in playlist and is in the main file
                if (!vt.isInPlaylist()
                        // For normal targets only, not imported
                        && virtualAnt.getTargetManager().isTargetInMainFile(vt)
                        // This too causes problems
                        && !vt.isImplicit()) {
                    enabled = true;
                }
            }

            targetPropertyButton.setEnabled(enabled);
        }

        public ToolbarStateUpdater(final TargetPlayer targetPlayer) {
            this.targetPlayer = targetPlayer;
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event
         * .TreeSelectionEvent)
         */
        public void valueChanged(final TreeSelectionEvent e) {

            // Do not have to update file toolbar if not playing
            if (!this.targetPlayer.isPlayingSomething()) {
                // File operations are offered only while the player is playing. A folder selection
                // at any other time keeps the whole file toolbar disabled.
                disableFileToolbar();
            } else {
                // Updates the toolbar actions based on if anything selected
                updateFileToolbar(targetPlayer);
            }

        }

        /*
         * (non-Javadoc)
         *
         * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing
         * .event.ListSelectionEvent)
         */
        public void valueChanged(final ListSelectionEvent e) {

            // If playing targets list, modify the add button based on
            // existence
            if (e.getSource() instanceof PlayingTargetsList) {
                // Do add button stuff
                updateAddTaskButton(paneSetTracker.getCurrentSet().player);

                // @TODO do the item viewer here
            } else if (e.getSource() instanceof TasksList) {
                // Do delete button stuff
                updateRemoveTaskButton();

                // @TODO do the item viewer here
            } else if (e.getSource() == targetList) {
                // Update the target toolbar
                updateTargetListButtons();
            }

            // This will update the step into button, based on the contents of
            // the playing targetsList
            updateStepIntoButton();
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * com.bridalia.vant.gui.playArea.StepListener#onStep(com.bridalia.vant.
         * gui.playArea
         * .PaneSetTracker)
         */
        public void onStep(final PaneSetTracker paneSetTracker) {
            // Enable buttons as suitable
            final TargetPlayer player = paneSetTracker.getCurrentSet().player;

            // Update the various toolbars
            updatePlayAreaToolbar(player);
            // The file toolbar is recomputed against the current set's player after each step, not
            // against the player passed to the constructor.
            updateFileToolbar(player);
            // The target buttons are refreshed on each step because play enablement depends on
            // whether the tracker is back on the initial pane set.
            updateTargetListButtons();

        }

    }

}
