package com.bridalia.vant.core.vfs;

/**
 * Constants used by VFS internally.
 */
public class VfsConstants
{
  /**
   * String representation of parent path (i.e. '..')
   */
  static final String PARENT_FOLDER = "..";
  
  /**
   * String representation of current folder (i.e. '.')
   */
  static final String CURRENT_FOLDER = ".";
}
