package com.bridalia.vant.origant.ant.taskdefs;

import com.bridalia.vant.core.vfs.annotations.VirtualTask;

/**
 * untar on the VFS: as unzip; the VFS already shows a .tar, .tar.gz or .tar.bz2 with its
 * entries, so the compression is not needed.
 */
@VirtualTask
public class Untar extends Expand {
	public void setCompression(org.apache.tools.ant.taskdefs.Untar.UntarCompressionMethod method) {
	}
}
