/*
 * Base stream whose default methods behave as an empty stream: each read and skip returns -1,
 * available returns 0 and markSupported is false. close, mark and reset do nothing. Subclasses
 * override whichever methods they actually serve.
 */
package com.bridalia.vant.core.vfs.emulate;

import java.io.Closeable;
import java.io.IOException;

public abstract class InputStream implements Closeable
{
    public int available() throws IOException
    {
        return 0;
    }

    public int read(byte[] buffer) throws IOException
    {
        return -1;
    }

    public int read() throws IOException
    {
        return -1;
    }

    public int read(byte[] buffer, int byteOffset, int byteCount)
            throws IOException
    {
        return -1;
    }

    public long skip(long byteCount) throws IOException
    {
        return -1;
    }

    public void close() throws IOException
    {
    }

    public boolean markSupported()
    {
        return false;
    }

    public void mark(int readlimit) throws IOException
    {
    }

    public void reset() throws IOException
    {
    }
}
