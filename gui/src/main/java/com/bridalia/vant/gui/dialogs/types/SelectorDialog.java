/*
 * Lets the user build a tree of selector and condition objects and turns it into task elements on
 * OK. Two fixed lists offer selector prototypes and condition names; the '>>' buttons add a
 * selector clone or a new ConditionGui under the node chosen by getParentToAddChildTo. Selecting a
 * selector node shows its properties panel in the lower pane, and the previously shown selector's
 * panel is hidden first. setSelectorTreeObjects seeds the tree; okPressed rebuilds each
 * GuiObject's children from the tree and fills the inherited elements array.
 */
package com.bridalia.vant.gui.dialogs.types;

import com.bridalia.vant.core.defs.TaskElement;
import com.bridalia.vant.gui.IconManager;
import com.bridalia.vant.gui.dialogs.types.conditionGuis.ConditionGui;
import com.bridalia.vant.gui.dialogs.types.selectorGuis.ContainsGui;
import com.bridalia.vant.gui.dialogs.types.selectorGuis.ContainsRegexpGui;
import com.bridalia.vant.gui.dialogs.types.selectorGuis.DateGui;
import com.bridalia.vant.gui.dialogs.types.selectorGuis.DependGui;
import com.bridalia.vant.gui.dialogs.types.selectorGuis.DepthGui;
import com.bridalia.vant.gui.dialogs.types.selectorGuis.DifferentGui;
import com.bridalia.vant.gui.dialogs.types.selectorGuis.FilenameGui;
import com.bridalia.vant.gui.dialogs.types.selectorGuis.ModifiedGui;
import com.bridalia.vant.gui.dialogs.types.selectorGuis.PresentGui;
import com.bridalia.vant.gui.dialogs.types.selectorGuis.SelectorGui;
import com.bridalia.vant.gui.dialogs.types.selectorGuis.SizeGui;
import com.bridalia.vant.gui.dialogs.types.selectorGuis.TypeGui;
import com.bridalia.vant.gui.dialogs.types.selectorPanels.SelectorPanel;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SelectorDialog extends TypeDialog {
	
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JScrollPane jScrollPane1;
	private JList selectorsList;
	private JScrollPane jScrollPane4;
	private JList conditionsList;
	private JButton addSelectorButton;
	private JButton addConditionButton;
	private JButton removeButton;
    private JPanel mainPanel;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JScrollPane jScrollPane2;
    private JTree myTree;
    private JPanel propertiesPanel;
    private JScrollPane propertiesScrollPane;
	/**
	 * Holds the objects passed in by setSelectorTreeObjects; okPressed replaces it with the tree's
	 * top-level objects.
	 */
	@CheckForNull private GuiObject[] selectorTreeObjects;
	/**
	 * Stays null until setTreeRoots is called; while null, properties panels are shown without
	 * tree roots.
	 */
	@CheckForNull private TreeRoots roots;
	/**
	 * The selector whose panel is in the properties pane; null when the root, a condition or
	 * nothing is selected.
	 */
	private SelectorGui currentSelector;
	
	public SelectorDialog(Frame owner) throws HeadlessException {
		super(owner, "Selectors");
	}
	
	public SelectorDialog(Dialog owner) throws HeadlessException {
		super(owner, "Selectors");
	}

	@Override
	protected void initComponents() {
		// Create the GUI
		mainPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        myTree = new JTree();
        propertiesPanel = new JPanel();
        propertiesScrollPane = new JScrollPane();
        cancelButton = new JButton();
        okButton = new JButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        selectorsList = new JList<>();
        jScrollPane4 = new JScrollPane();
        conditionsList = new JList<>();
        addSelectorButton = new JButton();
        addConditionButton = new JButton();
        removeButton = new JButton();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();

        jScrollPane2.setViewportView(myTree);

        propertiesPanel.setBorder(BorderFactory.createTitledBorder("Selector Properties"));
        propertiesScrollPane.setBorder(null);

        // The scroll pane fills the titled properties panel and stretches without limit; 624 by
        // 174 are only its default size.
        GroupLayout propertiesPanelLayout = new GroupLayout(propertiesPanel);
        propertiesPanel.setLayout(propertiesPanelLayout);
        propertiesPanelLayout.setHorizontalGroup(
        	propertiesPanelLayout.createParallelGroup(GroupLayout.LEADING)
        		.add(propertiesScrollPane, GroupLayout.DEFAULT_SIZE, 624, Short.MAX_VALUE)
        );
        propertiesPanelLayout.setVerticalGroup(
        	propertiesPanelLayout.createParallelGroup(GroupLayout.LEADING)
        		.add(GroupLayout.TRAILING, propertiesScrollPane, GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE)
        );

        cancelButton.setText("Cancel");
        okButton.setText("Ok");
        jLabel1.setText("Selectors:");
        jLabel2.setText("Conditions:");
        jScrollPane1.setViewportView(selectorsList);    
        jScrollPane4.setViewportView(conditionsList);

        addSelectorButton.setText(">>");
        addConditionButton.setText(">>");
        removeButton.setText("Remove");
        jLabel3.setText("To use a Selector or a Condition, select it and press the appropriate '>>' button to add it to the tree.");
        jLabel4.setText("To add Selectors to a Condition in the tree, first select it in the tree and then add Selectors from the list.");
        
        // Create the layouts
        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // Left to right: a column with both lists and their labels, a fixed 21 gap, the two '>>'
        // buttons, a fixed 92 gap, the tree at a fixed 211 width, then Remove; the help labels,
        // properties panel and OK/Cancel row sit below and span the full width.
        mainPanelLayout.setHorizontalGroup(
        	mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
        		.add(mainPanelLayout.createSequentialGroup()
        			.addContainerGap()
        			.add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
        				.add(jLabel3)
        				.add(jLabel4)
        				.add(mainPanelLayout.createSequentialGroup()
        					.add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
        						.add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
        						.add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING, false)
        							.add(jLabel2)
        							.add(jLabel1)
        							.add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)))
        					.add(21, 21, 21)
        					.add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
        						.add(addSelectorButton)
        						.add(addConditionButton))
        					.add(92, 92, 92)
        					.add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE)
        					.addPreferredGap(LayoutStyle.RELATED)
        					.add(removeButton))
        			.add(propertiesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        			.add(GroupLayout.TRAILING, mainPanelLayout.createSequentialGroup()
        				.add(okButton)
        				.addPreferredGap(LayoutStyle.RELATED)
        				.add(cancelButton)))
        			.addContainerGap())
        );
        // The conditions list has zero minimum and preferred height, so it takes whatever height
        // is left beside the tree, which is fixed at 303. The flexible gap of at least 197 pushes
        // the condition button down, away from the selector button.
        mainPanelLayout.setVerticalGroup(
        	mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
        		.add(GroupLayout.TRAILING, mainPanelLayout.createSequentialGroup()
        			.addContainerGap()
        			.add(jLabel3)
        			.add(1, 1, 1)
        			.add(jLabel4)
        			.add(25, 25, 25)
        			.add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
        				.add(mainPanelLayout.createParallelGroup(GroupLayout.TRAILING, false)
        					.add(GroupLayout.LEADING, mainPanelLayout.createSequentialGroup()
        						.add(jLabel1)
        						.addPreferredGap(LayoutStyle.RELATED)
        						.add(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        						.add(16, 16, 16)
        						.add(jLabel2)
        						.addPreferredGap(LayoutStyle.RELATED)
        						.add(jScrollPane4, 0, 0, Short.MAX_VALUE))
        					.add(GroupLayout.LEADING, jScrollPane2, GroupLayout.PREFERRED_SIZE, 303, GroupLayout.PREFERRED_SIZE))
        				.add(mainPanelLayout.createSequentialGroup()
        					.add(25, 25, 25)
        					.add(removeButton)
        					.add(12, 12, 12)
        					.add(addSelectorButton)
        					.addPreferredGap(LayoutStyle.RELATED, 197, Short.MAX_VALUE)
        					.add(addConditionButton)))
        			.addPreferredGap(LayoutStyle.RELATED)
        			.add(propertiesPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        			.addPreferredGap(LayoutStyle.RELATED)
        			.add(mainPanelLayout.createParallelGroup(GroupLayout.BASELINE)
        				.add(cancelButton)
        				.add(okButton))
        				.add(35, 35, 35))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
        	layout.createParallelGroup(GroupLayout.LEADING)
        		.add(mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
        	layout.createParallelGroup(GroupLayout.LEADING)
        		.add(mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Components are sized by pack before the list models and listeners are attached.
        pack();
        configureComponents();
	}

	/** Configure the listboxes and the Tree */
	private void configureComponents() {
        // Set the models for the listboxes
        selectorsList.setModel(new AbstractListModel() {

            // One instance of each selector kind; these act as templates that addSelectorToTree
            // clones and never places in the tree themselves.
            SelectorGui[] selectors = { new ContainsGui(), new ContainsRegexpGui(),
            	new DateGui(), new DepthGui(), new DependGui(), new DifferentGui(), new FilenameGui(),
            	new PresentGui(), new SizeGui(), new TypeGui(), new ModifiedGui() };
            
            public int getSize() { return selectors.length; }
            public Object getElementAt(int i) { return selectors[i]; }
            
        });
        conditionsList.setModel(new AbstractListModel() {
        	// These strings are passed unchanged to the ConditionGui constructor when added.
        	String[] conditions = { "And", "Or", "Not", "None" };

            public int getSize() { return conditions.length; }
            public Object getElementAt(int i) { return conditions[i]; }
        
        });
        selectorsList.setCellRenderer(new SelectorCellRenderer());
        conditionsList.setCellRenderer(new ConditionCellRenderer());
        
        // Configure the tree
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Selector Tree");
        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        myTree.setModel(treeModel);
        myTree.setCellRenderer(new SelectorTreeCellRenderer());
        myTree.setEditable(false);
        // With single selection, removeSelectedNodes and getParentToAddChildTo deal with at most
        // one selected node.
        myTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        myTree.setRootVisible(true);
	
        // Put the trimmings on each of the buttons
        addSelectorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Does nothing when no list entry is selected.
				Object selected = selectorsList.getSelectedValue();
				if (selected != null) {
					try { addSelectorToTree((SelectorGui) selected); }
					catch (CloneNotSupportedException ce) { assert false; }
				}
			}
		});
        addConditionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selected = conditionsList.getSelectedValue();
				if (selected != null) addConditionToTree((String) selected);
			}
		});
        removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { removeSelectedNodes(); }
		});
        myTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) { onTreeSelectionChanged(e); }
		});
        
	}
	
	/** Call this method to initialise this Dialog. */
	public void setSelectorTreeObjects(GuiObject[] selectorTreeObjects) {
		// A null argument leaves the tree holding only its root. A non-null array is appended
		// under the root without clearing it, so a second call adds the objects again.
		this.selectorTreeObjects = selectorTreeObjects;
		if (selectorTreeObjects != null) addExistingGuiObjectsToTree();
	}
	
	/** Add the existing GuiObjects into the Tree */
	private void addExistingGuiObjectsToTree() {
		// Get the root (it always exists), and add all the contents of selectorTreeObjects to it, recursively
		DefaultTreeModel treeModel = (DefaultTreeModel) myTree.getModel();
		DefaultMutableTreeNode treeRoot = (DefaultMutableTreeNode) treeModel.getRoot();
		addExistingGuiObjectsToTreeInner(treeRoot, selectorTreeObjects);
		// Scrolls to the first top-level node, which expands the root so the loaded objects are
		// visible.
		if (treeRoot.getChildCount() > 0) {
    		DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode) treeRoot.getChildAt(0);
    		myTree.scrollPathToVisible(new TreePath(firstChild.getPath()));
		}
		
	}

	/** Recursively add the contents of guiObjects to root */
	private void addExistingGuiObjectsToTreeInner(DefaultMutableTreeNode root, GuiObject[] guiObjects) {
		// Depth first: each node's own subtree is built before the node is attached to its parent.
		for (GuiObject e : guiObjects) {
			DefaultMutableTreeNode newRoot = new DefaultMutableTreeNode(e);
			if (e.hasChildren()) addExistingGuiObjectsToTreeInner(newRoot, e.getChildren());
			root.add(newRoot);
		}
	}
	
	/** React to the tree selection changing */
	private void onTreeSelectionChanged(TreeSelectionEvent e) {
		// Save the current GuiObject, and display the new one
		saveCurrentSelector();
		TreePath selectionPath = myTree.getSelectionPath();
		SelectorPanel panel = null;
		if (selectionPath != null) {
			DefaultMutableTreeNode userNode = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
			Object object = userNode.getUserObject();
			if (object instanceof SelectorGui) {
				// Load the panel into the GUI
				SelectorGui selector = (SelectorGui) object;
				currentSelector = selector;
				panel = selector.getPanelToDisplay();
				// Each time a selector is shown its panel gets the dialog and the current roots,
				// if any have been set.
				if (roots != null) panel.setTreeRoots(SelectorDialog.this, roots);
			}
		}
		// A null panel empties the properties pane, which is what happens when the root or a
		// condition is selected.
		propertiesScrollPane.setViewportView(panel);
	}
	
	/** Save the currently-selected GuiObject */
	private void saveCurrentSelector() {
		if (currentSelector != null) {
			currentSelector.hidePanel();
			currentSelector = null;
		}
	}
	
	/** Add the selector to the tree */
	private void addSelectorToTree(SelectorGui selector) throws CloneNotSupportedException {
		// The tree gets the object returned by clone, not the list entry, so that entry can be
		// added again later.
		addGuiObjectToTree((GuiObject) selector.clone());
	}
	
	/** Add the GuiObject into the tree */
	private void addGuiObjectToTree(GuiObject guiObject) {
		// Add it to the root, or add it as a sibling, or add it to the parent
		DefaultTreeModel treeModel = (DefaultTreeModel) myTree.getModel();
		DefaultMutableTreeNode parentNode = getParentToAddChildTo();
		DefaultMutableTreeNode selectorNode = new DefaultMutableTreeNode(guiObject);
		// Appends the node as the last child of the chosen parent through the model, so the tree
		// is notified and repaints.
		treeModel.insertNodeInto(selectorNode, parentNode, treeModel.getChildCount(parentNode));
		myTree.scrollPathToVisible(new TreePath(selectorNode.getPath()));
	}

	/** Get the parent of the new node */
	private DefaultMutableTreeNode getParentToAddChildTo() {
		// Root or condition selected: the new node goes inside it. Selector selected: it goes into
		// that selector's parent, after its existing children. For example, with Root > And > Size
		// and Size selected, adding Date places it under And after Size. With nothing selected it
		// goes under the root.
		TreePath selected = myTree.getSelectionPath();
		DefaultMutableTreeNode parent = null;
		DefaultTreeModel treeModel = (DefaultTreeModel) myTree.getModel();
		if (selected == null) parent = (DefaultMutableTreeNode) treeModel.getRoot();
		else {
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selected.getLastPathComponent();
			if (isRoot(treeModel, selectedNode) || (selectedNode.getUserObject() instanceof ConditionGui)) parent = selectedNode;
			else parent = (DefaultMutableTreeNode) selectedNode.getParent();
		}
		assert !(parent.getUserObject() instanceof SelectorGui);
		return parent;
	}
	
	/** Return true if the node is the root of the tree */
	private boolean isRoot(DefaultTreeModel treeModel, TreeNode node) {
		// Compares against the model's root node, not the node's position in the tree.
		return treeModel.getRoot().equals(node);
	}
	
	/** Add the condition to the tree */
	private void addConditionToTree(String condition) {
		// Add this to the tree
		addGuiObjectToTree(new ConditionGui(condition));
	}
	
	/** Remove the selected nodes in the Tree */
	private void removeSelectedNodes() {
		// Removing a node also removes its whole subtree from the model. The root is skipped
		// because removeNodeFromParent needs the node to have a parent.
		TreePath[] selectedPaths = myTree.getSelectionPaths();
		if (selectedPaths != null) {
			DefaultTreeModel treeModel = (DefaultTreeModel) myTree.getModel();
			for (TreePath p : selectedPaths) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) p.getLastPathComponent();
				if (!selectedNode.equals(treeModel.getRoot())) treeModel.removeNodeFromParent(selectedNode);
			}
		}
	}

	/** Save the current values */
	@Override protected String okPressed() {
		// Save the current selector, and set the member object to null
		saveCurrentSelector();

		// Get the tree as an array of GuiObjects
		DefaultTreeModel treeModel = (DefaultTreeModel) myTree.getModel();
		DefaultMutableTreeNode treeRoot = (DefaultMutableTreeNode) treeModel.getRoot();
		List<GuiObject> myObjects = getGuiObjectsForNode(treeRoot);
		selectorTreeObjects = new GuiObject[myObjects.size()];
		// The array passed in already has the list's size, so toArray fills that array rather than
		// making a new one.
		selectorTreeObjects = myObjects.toArray(selectorTreeObjects);
		
		// Get the TaskElements from the GuiObjects
		elements = new TaskElement[selectorTreeObjects.length];
		// One task element per top-level object, in tree order; nested objects are reached only
		// through their parent's children.
		for (int i = 0; i < selectorTreeObjects.length; i++) elements[i] = selectorTreeObjects[i].getTaskElement();

		return null;
	}
	
	/**
	 * Walks the tree depth first. Each object's child list is cleared and refilled from its node's
	 * children, so the GuiObject hierarchy matches the tree after any adds, removes or reloads.
	 * Returns an empty list for a node with no children.
	 */
	@SuppressWarnings("null") private List<GuiObject> getGuiObjectsForNode(DefaultMutableTreeNode treeNode) {
		List<GuiObject> objects = new ArrayList<GuiObject>();
		int childCount = treeNode.getChildCount();
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) treeNode.getChildAt(i);
			GuiObject guiOb = (GuiObject) childNode.getUserObject();
			guiOb.clearChildren();
			if (!childNode.isLeaf()) {
				for (GuiObject child : getGuiObjectsForNode(childNode)) guiOb.addChild(child);
			}
			objects.add(guiOb);
		}
		return objects;
	}
	
	/** Entry point for testing */
	public static void main(String[] args) throws Exception {
		UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		SelectorDialog dialog = new SelectorDialog((JFrame)null);
		ConditionGui and = new ConditionGui("and");
		dialog.setSelectorTreeObjects(new GuiObject[] { and });
		dialog.setVisible(true);
		for (GuiObject g : dialog.getSelectorTreeObjects()) {
			System.out.println(g.toString());
		}
	}
	
	public GuiObject[] getSelectorTreeObjects() { return selectorTreeObjects; }
	
	@Override public void setTreeRoots(TreeRoots tr) { roots = tr; }
	
	/**
	 * Draws each selector list entry with the default label text and the selector icon.
	 */
	static class SelectorCellRenderer extends DefaultListCellRenderer {

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			JLabel c = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			c.setIcon(IconManager.getIcon(IconManager.SELECTOR));
			return c;
		}
		
	}

	/**
	 * Draws each condition name with the default label text and the condition icon.
	 */
	static class ConditionCellRenderer extends DefaultListCellRenderer {

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			JLabel c = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			c.setIcon(IconManager.getIcon(IconManager.CONDITION));
			return c;
		}
		
	}
	
}
