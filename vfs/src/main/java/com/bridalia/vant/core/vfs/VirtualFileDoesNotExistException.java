package com.bridalia.vant.core.vfs;

/**
 * Exception thrown by methods in the VFS to indicate that a certain file
 * representation in the VFS does not exist.
 */
public class VirtualFileDoesNotExistException extends Exception
{

}
