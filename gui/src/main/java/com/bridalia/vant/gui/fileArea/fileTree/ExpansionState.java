/*
 * Captures the set of expanded paths at and below a starting path of a JTree and later re-applies
 * it, expanding saved paths and collapsing the others it reaches. Paths are stored as copies of
 * their node arrays compared element by element, so nodes rebuilt by the model after a structure
 * change still match when they are equal by value. Restoring walks the model depth-first from the
 * starting path and descends only into saved paths.
 */
package com.bridalia.vant.gui.fileArea.fileTree;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Remember what nodes are expanded from a certain treepath.
 */
public class ExpansionState {

	private Set<LocalTreePath> expandedPaths = new HashSet<LocalTreePath>();

	public ExpansionState(JTree tree, TreePath startingPath) {

		Enumeration expandedDescendants = tree
				.getExpandedDescendants(startingPath);
		// Null means the starting path is not expanded, so the set stays empty and restore
		// collapses the starting path.
		if (expandedDescendants != null) {

			// The starting path is added explicitly so that restore can enter the walk at it.
			LocalTreePath treePath = new LocalTreePath(startingPath.getPath());
			expandedPaths.add(treePath);

			while (expandedDescendants.hasMoreElements()) {
				TreePath childPath = (TreePath) expandedDescendants
						.nextElement();
				LocalTreePath localChildPath = new LocalTreePath(childPath
						.getPath());
				expandedPaths.add(localChildPath);
			}
		}
	}

	public void restore(JTree tree, TreePath startingPath) {
		restoreRecursive(tree, startingPath);
	}

	private void restoreRecursive(JTree tree, TreePath startingPath) {

		TreeModel model = tree.getModel();
		Object lastNode = startingPath.getLastPathComponent();
		LocalTreePath localPath = new LocalTreePath(startingPath.getPath());

		// Children of a path that was not saved are not visited, so their state is left as the
		// tree has it.
		if (expandedPaths.contains(localPath)) {
			int numChildren = model.getChildCount(lastNode);

			for (int i = 0; i < numChildren; i++) {
				Object child = model.getChild(lastNode, i);
				Object[] newPath = new Object[startingPath.getPathCount() + 1];

				System.arraycopy(startingPath.getPath(), 0, newPath, 0,
						startingPath.getPathCount());
				newPath[newPath.length - 1] = child;

				restoreRecursive(tree, new TreePath(newPath));
			}
			tree.expandPath(startingPath);
		} else {
			tree.collapsePath(startingPath);
		}
	}

	private static class LocalTreePath {
		private Object[] nodes;

		public LocalTreePath(Object[] nodes) {
			this.nodes = new Object[nodes.length];
			System.arraycopy(nodes, 0, this.nodes, 0, nodes.length);
		}

		public LocalTreePath(TreePath startingPath, TreePath fullPath) {
			Object[] tempNodes = fullPath.getPath();
			int startingLength = startingPath.getPathCount() - 1;
			nodes = new Object[tempNodes.length - startingLength];
			System.arraycopy(tempNodes, startingLength, nodes, 0, nodes.length);
		}

		public TreePath getFullPath(TreePath startingPath) {
			Object[] tempNodes = startingPath.getPath();
			Object[] longerPath = new Object[tempNodes.length
					+ (nodes.length - 1)];
			System.arraycopy(tempNodes, 0, longerPath, 0, tempNodes.length);
			System.arraycopy(nodes, tempNodes.length, longerPath,
					tempNodes.length, longerPath.length - tempNodes.length);
			return new TreePath(longerPath);
		}

		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof LocalTreePath)) {
				return false;
			}
			LocalTreePath ltp = (LocalTreePath) o;
			if (nodes.length != ltp.nodes.length) {
				return false;
			}
			for (int i = 0; i < nodes.length; i++) {
				if (!nodes[i].equals(ltp.nodes[i])) {
					return false;
				}
			}
			return true;
		}

		@Override
		public int hashCode() {
			// XOR ignores order, so paths holding the same nodes in a different order share a
			// hash; equals still tells them apart.
			int out = 0;
			for (int i = 0; i < nodes.length; i++) {
				out ^= nodes[i].hashCode();
			}
			return out;
		}
	}
}
