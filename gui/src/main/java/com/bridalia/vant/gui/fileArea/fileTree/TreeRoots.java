/*
 * Holds the top-level entries of the file tree: file roots kept sorted with '.'-prefixed paths
 * first, and property-expression roots kept in insertion order. Each add, remove or base-directory
 * change notifies the owning VfsTreeModel2, which rebuilds the tree and selects the root.
 * getAllRoots lists file roots before property roots, and that is the child index order the model
 * uses.
 */
package com.bridalia.vant.gui.fileArea.fileTree;

import com.bridalia.vant.core.VirtualAnt;
import com.bridalia.vant.core.vfs.emulate.File;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A set of fileroots and property roots.
 * 
 */
public class TreeRoots {

	// One or more objects which can be handled as Files.
	private final List<File> rootFiles = new ArrayList<File>(5);

	private final List<String> propertyRoots = new ArrayList<String>(4);

	/**
	 * Used to update the tree view.
	 */
	private final VfsTreeModel2 treeModel;

	private final VirtualAnt virtualAnt;

	TreeRoots(VfsTreeModel2 treeModel, VirtualAnt virtualAnt) {
		this.treeModel = treeModel;
		this.virtualAnt = virtualAnt;
		// The relative '.' root is added at construction, so a new tree starts with one entry.
		File dir = new File(".");
		rootFiles.add(dir);
		sortRoots();
	}

	private void sortRoots() {
		Collections.sort(rootFiles, new RootComparator());
	}

	public void addRoot(File root) {
		if (!containsRoot(root)) {
			rootFiles.add(root);
			sortRoots();
			treeModel.updateOnRootChange();
		}
	}

	public void addPropertyRoot(String root) {
		if (!containsPropertyRoot(root)) {
			propertyRoots.add(root);
			treeModel.updateOnRootChange();
		}
	}

	private boolean containsPropertyRoot(String root) {
		for (String s2 : propertyRoots) {
			if (s2.equals(root)) {
				return true;
			}
		}
		return false;
	}

	private boolean containsRoot(File root) {
		// Absolute roots match by File equality and relative ones by their path string, so '.' and
		// an absolute path to the same directory count as different roots.
		if (root.isAbsolute()) {
			for (File fr : rootFiles) {
				if (fr.isAbsolute() && fr.equals(root)) {
					return true;
				}
			}
			return false;
		} else if (!root.isAbsolute()) {
			for (File r : rootFiles) {
				if (!r.isAbsolute() && root.getPath().equals(r.getPath())) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	public void removeRoot(File root) {
		for (File r : rootFiles) {
			if (r.equals(root)) {
				// The break right after the removal ends the loop before the list's iterator is
				// used again.
				rootFiles.remove(r);
				sortRoots();
				break;
			}
		}
		// The model is notified even when no root matched.
		treeModel.updateOnRootChange();
	}

	public void removePropertyRoot(String root) {
		for (String s : propertyRoots) {
			if (s.equals(root)) {
				propertyRoots.remove(root);
				break;
			}
		}
		treeModel.updateOnRootChange();
	}

	public void changeBasedir() {

		List<File> newRoots = new ArrayList<File>(2);
		List<File> oldRoots = new ArrayList<File>(2);

		for (File r : rootFiles) {
			if (!r.isAbsolute()) {
				oldRoots.add(r);
				// Each relative root is re-created from its path string; a re-created root that is
				// not a directory is dropped from the tree.
				File newRoot = new File(r.getPath());
				if (newRoot.isDirectory()) {
					newRoots.add(newRoot);
				}
			}
		}

		// Old roots are removed by identity in a second pass, after the scan, so the list is not
		// changed while it is being iterated.
		for (File r : oldRoots) {
			for (File er : rootFiles) {
				if (er == r) {
					rootFiles.remove(er);
					break;
				}
			}
		}
		rootFiles.addAll(newRoots);
		sortRoots();
		treeModel.updateOnRootChange();
	}

	/**
	 * Format the fileroots for the treemodel.
	 */
	@NonNull
	File[] getFileRoots() {
		return rootFiles.toArray(new File[rootFiles.size()]);
	}

	String[] getPropertyRoots() {
		return propertyRoots.toArray(new String[propertyRoots.size()]);
	}

	@NonNull
	public List<Object> getAllRoots() {

		List<Object> out = new ArrayList<Object>();
		out.addAll(rootFiles);
		out.addAll(propertyRoots);
		return out;
	}

	public VirtualAnt getVirtualAnt() {
		return virtualAnt;
	}

	// Comparator

	/**
	 * Sort '.' to be first.
	 */
	static class RootComparator implements Comparator<File> {

		/**
		 * Any path starting with "." sorts before the rest; two such paths sort by name.
		 */
		public int compare(File fr1, File fr2) {
			// Example: '.', './lib' and '/opt' sort as '.', './lib', '/opt'; the first two are
			// ordered by plain string compare.
			if (fr1.getPath().startsWith(".") && !fr2.getPath().startsWith(".")) {
				return -1;
			} else if (fr2.getPath().startsWith(".") && !fr1.getPath().startsWith(".")) {
				return 1;
			} else {
				return fr1.getPath().compareTo(fr2.getPath());
			}
		}
	}

	/**
	 * Copies both root lists and the VirtualAnt from an existing set but binds to a new model,
	 * without notifying it.
	 */
	TreeRoots(TreeRoots oldRoot, VfsTreeModel2 treeModel) {
		this.treeModel = treeModel;
		this.virtualAnt = oldRoot.virtualAnt;
		for (File r : oldRoot.getFileRoots()) {
			rootFiles.add(r);
		}
		for (String r : oldRoot.getPropertyRoots()) {
			propertyRoots.add(r);
		}
		sortRoots();
	}
}
