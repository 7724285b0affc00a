package com.bridalia.vant.gui.playArea.propertyView;

import com.bridalia.vant.core.vfs.emulate.File;

/**
 * Shows directories only, for choosing folders.
 */
public class DironlyChildGetter extends ChildGetter {

	@Override
	protected boolean shouldDisplayFile(final File file) {
		return false;
	}
}
