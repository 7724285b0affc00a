/*
 * Checked exception whose message is the given reason prefixed with "IllegalChildName: ".
 */
package com.bridalia.vant.core.vfs.exceptions;

public class IllegalChildNameException extends Exception
{
    public IllegalChildNameException(String reason)
    {
        super("IllegalChildName: " + reason);
    }
}
