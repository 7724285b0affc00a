/*
 * Identifies one entry of the file tree by name and file: a file root named by its path, a child
 * named by its file name, or a property root whose name is an expression resolved to a file on
 * demand. Nodes are rebuilt on every model query, so equals and hashCode over name, file and both
 * flags are what let JTree match old and new nodes.
 */
package com.bridalia.vant.gui.fileArea.fileTree;

import com.bridalia.vant.core.VirtualAnt;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.origant.ant.BuildException;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.NonNull;

public class VfsTreeNode {

	@NonNull
	private final String name;

	/**
	 * Null for a property root, whose name is resolved against the project
	 * properties instead.
	 */
	@CheckForNull
	private final File file;

	private final boolean isRoot;

	private boolean isPropertyRoot;

	/**
	 * @invariant !(isPropertyRoot == true && virtualAnt == null)
	 */
	@CheckForNull
	private VirtualAnt virtualAnt;

	public VfsTreeNode(String name, File file, boolean isRoot) {
		super();
		this.name = name;
		this.file = file;
		this.isRoot = isRoot;
	}

	public VfsTreeNode(File file) {
		this(file.getName(), file, false);
	}

	/**
	 * The flag and VirtualAnt are set after delegating, so a property root has a null file and is
	 * marked as a root.
	 */
	public VfsTreeNode(String propertyEntry, VirtualAnt virtualAnt) {
		this(propertyEntry, null, true);
		this.virtualAnt = virtualAnt;
		this.isPropertyRoot = true;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the file, resolved against project properties if necessary.
	 */
	public File getFile() {

		if (file != null) {
			return file;
		} else {
			assert virtualAnt != null;
			// Resolve with project properties.
			try {
				String filename = virtualAnt.getProject().replaceProperties(
						name);
				assert filename != null;
				return new File(filename);
			} catch (BuildException e) {

				// Project was initialized
				assert false;
				return new File(name);
			}
		}
	}

	/* Equality */

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((file == null) ? 0 : file.hashCode());
		result = prime * result + (isPropertyRoot ? 1231 : 1237);
		result = prime * result + (isRoot ? 1231 : 1237);
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VfsTreeNode other = (VfsTreeNode) obj;
		// For property roots both files are null, so equality falls back to the flags and the
		// name.
		if (file == null) {
			if (other.file != null)
				return false;
		} else if (!file.equals(other.file))
			return false;
		if (isPropertyRoot != other.isPropertyRoot)
			return false;
		if (isRoot != other.isRoot)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	public boolean isRoot() {
		return isRoot;
	}

	public boolean isPropertyRoot() {
		return isPropertyRoot;
	}

}
