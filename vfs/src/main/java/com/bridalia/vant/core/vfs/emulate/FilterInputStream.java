/*
 * Wraps another emulated InputStream and forwards reads, skips, available, mark, reset and close
 * to it unchanged, so a subclass overrides only the calls it must change. The others keep
 * delegating through the protected in field.
 */
package com.bridalia.vant.core.vfs.emulate;

import java.io.IOException;

/**
 * Emulated java.io.FilterInputStream: every call is passed on to the wrapped emulated stream.
 */
public class FilterInputStream extends InputStream
{
    protected InputStream in;

    /**
     * The constructor is protected, so only subclasses or this package create one; in is not
     * final, so a subclass may swap the wrapped stream later.
     */
    protected FilterInputStream(InputStream in)
    {
        this.in = in;
    }

    public int read() throws IOException
    {
        return in.read();
    }

    public int read(byte[] buffer) throws IOException
    {
        return in.read(buffer);
    }

    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException
    {
        return in.read(buffer, byteOffset, byteCount);
    }

    public long skip(long byteCount) throws IOException
    {
        return in.skip(byteCount);
    }

    public int available() throws IOException
    {
        return in.available();
    }

    public void close() throws IOException
    {
        in.close();
    }

    public boolean markSupported()
    {
        return in.markSupported();
    }

    public void mark(int readlimit) throws IOException
    {
        in.mark(readlimit);
    }

    public void reset() throws IOException
    {
        in.reset();
    }
}
