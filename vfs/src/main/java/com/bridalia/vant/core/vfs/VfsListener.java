package com.bridalia.vant.core.vfs;

/**
 * A listener that can be registered with a Virtual File System in order
 * to get notifications about modifications made to the VFS.
 */
public interface VfsListener
{
  /**
   * Notifies the event listener that children have been moved between
   * the given folders.
   * @param oldParent The parent before the move was executed.
   * @param newParent The folder involved in the move.
   */
  void movedChildren ( Folder oldParent, Folder newParent );

  /**
   * Notifies the event listener that a folder has been added.
   * @param parent The parent of the new folder.
   * @param newFolder The new folder that was added.
   */
  void addedFolder ( Folder parent, Folder newFolder );

  /**
   * Notifies the event listener that a file has been added.
   * @param parent The parent of the new file.
   * @param newFile The new file that was added.
   */
  void addedFile ( Folder parent, VfsFile newFile );

  /**
   * Notifies the event listener that an element has been deleted.
   * @param parent The folder that contained the deleted object.
   * @param deleted The element that was deleted.
   */
  void deletedElement(Folder parent, FSElement deleted);

  /**
   * Notifies the event listener that a root has been deleted.
   * @param deleted The root that was deleted.
   */
  void deletedRoot(RootFolder deleted);
}
