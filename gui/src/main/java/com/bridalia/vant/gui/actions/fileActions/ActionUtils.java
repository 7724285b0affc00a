package com.bridalia.vant.gui.actions.fileActions;

import com.bridalia.vant.core.TargetPlayer;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.PlayerOptions;
import com.bridalia.vant.gui.antprops.PathToPropertyConvertor;
import com.bridalia.vant.gui.fileArea.fileTree.VfsTreeModel2;
import com.bridalia.vant.gui.util.VfsPathConvertor;

import edu.umd.cs.findbugs.annotations.NonNull;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Utility for classes performing actions on file and folders from a file system
 * tree.
 */
public class ActionUtils {
	
	/**
	 * Gets the virtual ant path for a file from its parent tree path and the 
	 * name of the file.
	 * 
	 * @param fileTree The <code>JTree</code> containing the path.
	 * @param path The <code>TreePath</code> corresponding to the file, or 
	 * contained within the child paths of the path corresponding to the file.
	 * @param file The <code>File</code> whose vfs path will be retrieved.
	 * @param options The <code>PlayerOptions</code> instance whose settings will
	 * be used to convert the vfs path.
	 * @return A vfs path for the file.
	 */
	public static String getVfsPathForFile(final JTree fileTree, 
	@NonNull final TreePath path, 
	@NonNull final File file, final PlayerOptions options) {
		return getVfsPath(fileTree, path, file.getName(), options);
	}
	
	/**
	 * Gets a vfs path by appending a file name to the vfs path of a directory.
	 * 
	 * @param fileTree The <code>JTree</code> containing the path.
	 * @param path The <code>TreePath</code> such that it or one of its children 
	 * points to a directory, which is the last element in the vfs path form.
	 * @param filename Non-null name of a file to be to be appended as the last 
	 * component of the vfs path.
	 * @param options The <code>PlayerOptions</code> instance whose settings will
	 * be used to convert the vfs path.
	 * @return A vfs path with <code>filename</code> appended to the last path
	 * component.
	 */
	public static String getVfsPath(final JTree fileTree,
	final TreePath path, 
	String filename, final PlayerOptions options) {
		// Null options leave the directory path unconverted. Property conversion is then applied
		// once, to the complete path, after the name is appended.
		String dirvfspath =
			getDirVfspath(fileTree, path, null);
		
		// The separator is taken from the directory path itself, so the appended name uses the
		// same separator style.
		final char separator = VfsPathConvertor.getSeparator(dirvfspath);
		dirvfspath =
			VfsPathConvertor.addNameToPath(dirvfspath, 
				filename, separator);
		return doConversion(options, dirvfspath);
	}
	
	/**
	 * Returns the value unchanged when options is null or path-to-property conversion is off.
	 * Otherwise the path is converted against the project's current properties.
	 */
	private static String doConversion(final PlayerOptions options, final String value) {
		String result = value;
		
		if (options != null) {
			if (options.isPathToProps()) {
				result = PathToPropertyConvertor.convert(
					options.getVirtualAnt().getProject().getPropertyHelper().getProperties(), value);
			}
		}
		return result;
	}
	
	/**
	 * Tests recursively if a file is contained within an archive.
	 * @param file The file.
	 * @return <code>true</code> of the file is contained anywhere within an 
	 * archive, <code>false</code> if not.
	 */
	public static
	boolean isFileInArchive(final File file) {
		// A null file, or a file without a parent, is not in an archive. Only ancestors are
		// tested, so an archive file is not counted as inside itself.
		if (file == null)
			return false;
		else {
			final File parent = file.getParentFile();
			if (parent != null) {
				if (parent.isArchive())
					return true;
				else
					return isFileInArchive(parent);
			} else
				return false;
		}
	}
	
	/**
	 * Tests if file actions (add, delete, move, copy, paste, rename) is allowed 
	 * on a file: if a task can currently be added to the player and if the 
	 * file is not somewhere inside an archive.
	 * @param file The <code>File</code> instance to test.
	 * @param player The current <code>TargetPlayer</code> instance.
	 * @return <code>true></code> if a file action is allowed, 
	 * <code>false</code> if not.
	 */
	public static
	boolean isFileActionAllowed(final File file, final TargetPlayer player) {
		// The player is checked first. The parent chain is walked only when a task could be added.
		final boolean allowed = player.canAddATask();
		if (allowed)
			return !isFileInArchive(file);
		else
			return false;
	}
	
	/**
	 * Gets the VFS path corresponding to the current directory.
	 * @param fileTree The <code>JTree</code> containing the vfspath.
	 * @param dirTreePath The <code>TreePath</code> which should point to a 
	 * directory or a child of directory.
	 * @param options The <code>PlayerOptions</code> instance whose settings will
	 * be used to convert the vfs path.
	 * @return A vfs path.
	 */
	public static String getDirVfspath(final JTree fileTree, 
	final TreePath dirTreePath, final PlayerOptions options) {
		// The tree's model must be a VfsTreeModel2. Any other model makes this cast throw
		// ClassCastException.
		final VfsTreeModel2 treeModel = 
			(VfsTreeModel2) fileTree.getModel();

		String dirvfspath = 
			treeModel.getVfsPath(dirTreePath);
		return doConversion(options, dirvfspath);
	}
}
