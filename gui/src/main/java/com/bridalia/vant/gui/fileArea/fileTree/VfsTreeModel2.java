/*
 * Presents the roots of a TreeRoots as a Swing tree, with VfsTreeNode objects created fresh on
 * each getChild call and their children supplied by a ChildGetter. Because nodes are rebuilt
 * rather than stored, JTree lookups rely on VfsTreeNode equality. Playlist events run updateTree,
 * which saves expansion and selection, fires a structure change from the root and restores both;
 * root list changes fire the same event but select the root.
 */
package com.bridalia.vant.gui.fileArea.fileTree;

import com.bridalia.commons.Util;
import com.bridalia.vant.core.PlaylistEventType;
import com.bridalia.vant.core.TargetPlayer;
import com.bridalia.vant.core.VirtualAnt;
import com.bridalia.vant.core.listeners.PlayListListener;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.core.vfs.util.VfsUtils;
import com.bridalia.vant.gui.playArea.propertyView.ChildGetter;
import com.bridalia.vant.gui.util.VfsPathConvertor;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A TreeModel based on the virtual filesystem.
 * 
 */
public class VfsTreeModel2 implements TreeModel, PlayListListener {

	private final List<TreeModelListener> listeners = new ArrayList<TreeModelListener>();

	private final TreeRoots root;

	@NonNull
	private final JTree tree;

	@NonNull
	private final ChildGetter childGetter;

	@NonNull
	private final VirtualAnt virtualAnt;

	/**
	 * Either create or copy a TreeRoots as the root of this model.
	 * 
	 * @param player
	 *            Register this model with the player to receive updates when
	 *            playlist events occur.
	 * @param childGetter
	 *            The childgetter is responsible for deciding what properties of
	 *            a file can be displayed.
	 */
	public VfsTreeModel2(@NonNull JTree tree, @CheckForNull TargetPlayer player,
			@NonNull ChildGetter childGetter, @CheckForNull TreeRoots rootToCopy,
			VirtualAnt virtualAnt) {

		this.tree = tree;
		this.childGetter = childGetter;

		// Without roots to copy, a new set starting with '.' is built; when copying, the
		// VirtualAnt of the copied roots is used and the argument is ignored.
		if (rootToCopy == null) {
			assert virtualAnt != null;
			this.virtualAnt = virtualAnt;
			root = new TreeRoots(this, virtualAnt);
		} else {
			this.virtualAnt = rootToCopy.getVirtualAnt();
			root = new TreeRoots(rootToCopy, this);
		}

		if (player != null) {
			player.listenersList.addListener(this);
		}
	}

	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(l);
	}

	public Object getChild(Object parent, int index) {

		if (parent instanceof VfsTreeNode) {
			VfsTreeNode file = (VfsTreeNode) parent;
			// Each call lists the parent again through the child getter, so an index refers to the
			// order that getter returns.
			File[] filesUnderParent = childGetter.getChildren(file.getFile());
			if (Util.isIndexValid(filesUnderParent, index)) {
				File childFile = filesUnderParent[index];
				return new VfsTreeNode(childFile);
			}
		} else if (parent instanceof TreeRoots) {
			List<Object> roots = ((TreeRoots) parent).getAllRoots();
			if (Util.isIndexValid(roots, index)) {

				Object o = roots.get(index);
				if (o instanceof File) {
					File rootFile = (File) o;
					// File roots are named by their full path, so a root shows as '.' or an
					// absolute path rather than a last name element.
					return new VfsTreeNode(rootFile.getPath(), rootFile, true);
				} else {
					assert o instanceof String;
					return new VfsTreeNode((String) o, virtualAnt);
				}
			}
		}
		return null;
	}

	public int getChildCount(Object parent) {

		if (parent instanceof VfsTreeNode) {
			VfsTreeNode file = (VfsTreeNode) parent;
			File[] filesUnderParent = childGetter.getChildren(file.getFile());
			if (filesUnderParent != null)
				return filesUnderParent.length;
		} else if (parent instanceof TreeRoots) {
			TreeRoots roots = (TreeRoots) parent;
			return roots.getAllRoots().size();
		}
		return 0;
	}

	public int getIndexOfChild(Object parent, Object child) {
		int count = getChildCount(parent);
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				// getChild returns a new node each time, so matching is by equals, not identity;
				// -1 comes back when no child matches or the parent has none.
				Object child2 = getChild(parent, i);
				if (child2 != null && child2.equals(child)) {
					return i;
				}
			}
		}
		return -1;
	}

	public Object getRoot() {
		return root;
	}

	public boolean isLeaf(Object node) {

		// The TreeRoots object, directories and archives are never leaves; only plain non-archive
		// files are.
		if (node instanceof VfsTreeNode) {
			File file = ((VfsTreeNode) node).getFile();
			if (file.isFile() && !file.isArchive()) {
				return true;
			}
		}
		return false;
	}

	public void valueForPathChanged(TreePath path, Object value) {
		// The tree is display only, editing not supported.
	}

	void updateOnRootChange() {
		TreeModelEvent event = new TreeModelEvent(this,
				new Object[] { this.root });
		for (TreeModelListener l : listeners) {
			l.treeStructureChanged(event);
		}
		// Selecting the bare root gives selection listeners a path whose last element is not a
		// VfsTreeNode, so the file list model gets a null dir and getVfsPath yields an empty
		// string for the address field.
		tree.setSelectionPath(new TreePath(root));
	}

	void updateTree() {
		TreePath oldSelection = tree.getSelectionPath();
		TreePath baseTreePath = new TreePath(root);
		// The expansion state is captured before the event, since a structure change from the root
		// resets which paths the JTree holds as expanded.
		ExpansionState expansionState = new ExpansionState(tree, baseTreePath);
		TreeModelEvent event = new TreeModelEvent(this,
				new Object[] { this.root });
		for (TreeModelListener l : listeners) {
			l.treeStructureChanged(event);
		}

		// Try and select the equivalent node in the new treemodel.

		expansionState.restore(tree, baseTreePath);
		restoreSelection(oldSelection);
	}

	private void restoreSelection(@CheckForNull TreePath selection) {
		// A selection of just the root is not restored.
		if (selection != null && selection.getPath().length > 1) {

			List<Object> newPath = new ArrayList<Object>();
			newPath.add(root);
			Object[] oldpath = selection.getPath();
			// Keeps the longest prefix of the old path whose files still exist; for example root,
			// '.', 'src', 'gone' becomes root, '.', 'src' once 'gone' is deleted.
			for (int i = 1; i < oldpath.length; i++) {

				VfsTreeNode file = (VfsTreeNode) oldpath[i];
				if (file.getFile().exists()) {
					newPath.add(oldpath[i]);
				} else {
					break;
				}
			}
			TreePath path = new TreePath(newPath.toArray(new Object[newPath
					.size()]));
			tree.setSelectionPath(path);
		}
	}

	public void playListChanged(TargetPlayer source, PlaylistEventType eventType) {
		updateTree();
	}

	@NonNull
	public String getVfsPath(@NonNull TreePath tp) {
		Object[] nodes = tp.getPath();
		String out = "";
		// The TreeRoots element at index 0 has no name, so joining starts at the first
		// VfsTreeNode; a root-only path gives an empty string.
		if (nodes.length > 1) {
			for (int i = 1; i < nodes.length; i++) {
				VfsTreeNode node = (VfsTreeNode) nodes[i];
				String s = node.getName();
				out = VfsPathConvertor.addNameToPath(out, s, File.separatorChar);
			}
		}
		return out;
	}

	@CheckForNull
	public File getSelectedDir() {
		// Null when nothing is selected or only the root is.
		TreePath selected = tree.getSelectionPath();
		if (selected != null) {
			Object selectedNode = selected.getLastPathComponent();
			if (selectedNode instanceof VfsTreeNode) {
				return ((VfsTreeNode) selectedNode).getFile();
			}
		}
		return null;
	}

	/**
	 * Return a tree path to the fragment of the filesystem specified, or null
	 * if not found.
	 * 
	 * @param vfsPath
	 *            A VFS path.
	 * @return The tree path.
	 */
	@CheckForNull
	public TreePath getTreePath(String vfsPath) {

		// Only file roots are searched, in sorted order, and the first whose path is a string
		// prefix of vfsPath is used; property roots are never matched.
		for (File dir : root.getFileRoots()) {
			if (vfsPath.startsWith(dir.getPath())) {
				// Example: with root '.' and vfsPath './src/main', the remainder '/src/main' is
				// split by VfsUtils.tokenizePath and each fragment must be a directory or archive,
				// otherwise null is returned.
				String path = vfsPath.substring(dir.getPath().length());

				List<Object> nodes = new ArrayList<Object>();
				nodes.add(root);
				// The root node is built the same way getChild builds it, so the path matches
				// nodes the JTree already shows.
				nodes.add(new VfsTreeNode(dir.getPath(), dir, true));
				File currentDir = dir;
				if (path.length() > 0) {
					for (String fragment : VfsUtils.tokenizePath(path)) {
						File childDir = new File(currentDir, fragment);
						if (childDir.isDirectory() || childDir.isArchive()) {
							nodes.add(new VfsTreeNode(childDir));
							currentDir = childDir;
						} else {
							return null;
						}
					}
				}
				return new TreePath(nodes.toArray(new Object[nodes.size()]));
			}
		}
		return null;
	}
}
