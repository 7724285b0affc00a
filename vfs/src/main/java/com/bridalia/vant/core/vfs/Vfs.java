package com.bridalia.vant.core.vfs;

import com.bridalia.vant.core.vfs.undo.UndoManager;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.io.File;

/**
 * <p>Represents the VFS (Virtual File System). Holds the roots of the VFS
 * together with its listeners, deleted paths table, undo manager and real
 * file cache, and an optional base directory.</p>
 */
public class Vfs
{
  /**
   * Fields initialise before the constructor body runs, so roots already exists when addFSRoots is
   * called.
   */
  private final DeletedPathsTable deletedPathsTable = new DeletedPathsTable(this);
  private final RootManager roots = new RootManager(this);
  /**
   * Not final, because setUndoManager may replace it.
   */
  private UndoManager undoManager = new UndoManager();
  private final ListenersManager listenersManager = new ListenersManager();
  private final RealFileCache realFileCache = new RealFileCache();
  private File baseDir;
  
  public Vfs()
  {
    // Every new Vfs starts with one root per filesystem root, keyed by that root's path, e.g. "/"
    // on Unix or "C:\" on Windows.
    addFSRoots();
  }
  
  /**
   * <p>Returns the base directory of this VFS.</p>
   * 
   * <p>If no base dir is set, then this method returns null.</p>
   * 
   * @return The base dir or null.
   */
  public File getBaseDir()
  {
    return baseDir;
  }

  /**
   * Sets the base dir for this VFS.
   * @param baseDir The new base directory. Can be null.
   * @see #getBaseDir()
   */
  public void setBaseDir(File baseDir)
  {
    this.baseDir = baseDir;
  }

  public ListenersManager getListenersManager()
  {
    return listenersManager;
  }

  public DeletedPathsTable getDeletedPathsTable()
  {
    return deletedPathsTable;
  }

  public RootManager getRootManager()
  {
    return roots;
  }

  /**
   * Adds a root to the root manager for each of the filesystem roots.
   */
  private void addFSRoots()
  {
    File[] fsRoots = File.listRoots();
    // With a null or empty result the VFS simply starts with no roots.
    if(null != fsRoots)
      for(File root : fsRoots)
        getRootManager().addRoot(root.getPath(), root);
  }

  /**
   * Returns the element represented by the given absolute path.
   * @param path The absolute path of the element.
   * @return The element, or null if no root contains the given path.
   */
  @CheckForNull
  public FSElement getPath(String path)
  {
    // A path that no root covers gives null, not an exception.
    RootFolder root = roots.getRootForPath(new File(path));
   if(null != root)
      return roots.getPathInRoot(path, root);
   else
     return null;
  }
  
  /**
   * @return The undo manager.
   */
  public UndoManager getUndoManager()
  {
    return undoManager;
  }
  
  /**
   * @return The object used to cache real files.
   */
  public RealFileCache getRealFileCache()
  {
    return realFileCache;
  }

  /**
   * Sets the undo manager.
   *
   * @param undoManager The new undo manager to use.
   */
  public void setUndoManager(UndoManager undoManager)
  {
    this.undoManager = undoManager;
  }
}
