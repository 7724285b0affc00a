/*
 * Lists the children shown in the folder tree: only directories and archives, ordered by the
 * inherited sort.
 */
package com.bridalia.vant.gui.fileArea.fileTree;

import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.gui.playArea.propertyView.ChildGetter;

import java.util.ArrayList;
import java.util.List;

public class FolderTreeChildGetter extends ChildGetter {

	@Override
	public File[] getChildren(File file) {

		File[] files = file.listFiles();
		// A null listing yields the shared empty array, so callers never receive null.
		if (files == null) {
			return EMPTY_ARRAY;
		}

		// Only directories and archives are visible in the folder tree.
		List<File> filtered = new ArrayList<File>();

		for (File file2 : files) {
			if (file2.isDirectory() || file2.isArchive()) {
				filtered.add(file2);
			}
		}

		sortFileList(filtered);
		return filtered.toArray(new File[filtered.size()]);
	}
}
