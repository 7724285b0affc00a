/*
 * Unchecked exception carrying its message unchanged; callers need not declare it.
 */
package com.bridalia.vant.core.vfs.exceptions;

public class VfsException extends RuntimeException
{
    public VfsException(String msg)
    {
        super(msg);
    }
}
