package com.bridalia.vant.core.vfs;

import edu.umd.cs.findbugs.annotations.NonNull;

/**
 * Represents a file in the VFS.
 */
public class VfsFile extends FSElement
{
  /**
   * Package-private, so files are only created from within this package.
   */
  VfsFile(@NonNull String name, @NonNull Folder parent, Vfs vfs)
  {
    super(name, parent, vfs);
  }
}
