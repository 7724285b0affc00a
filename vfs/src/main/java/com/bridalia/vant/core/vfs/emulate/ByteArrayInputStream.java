/*
 * InputStream that serves bytes from a java.io.ByteArrayInputStream built over the caller's array.
 * Every read, skip, available, mark, reset and close call is delegated to that JDK stream, which
 * holds the read position.
 */
package com.bridalia.vant.core.vfs.emulate;

import java.io.IOException;

public class ByteArrayInputStream extends InputStream
{
    @Override
    public int read(byte[] b) throws IOException
    {
        return stream.read(b);
    }

    private java.io.ByteArrayInputStream stream;

    public ByteArrayInputStream(byte[] buf)
    {
        stream = new java.io.ByteArrayInputStream(buf);
    }

    /**
     * Serves at most length bytes starting at offset; the JDK stream caps the end at the array
     * length, and reset without a mark returns to offset.
     */
    public ByteArrayInputStream(byte[] buf, int offset, int length)
    {
        stream = new java.io.ByteArrayInputStream(buf, offset, length);
    }

    @Override
    public int read()
    {
        return stream.read();
    }

    @Override
    public int read(byte[] b, int off, int len)
    {
        return stream.read(b, off, len);
    }

    @Override
    public long skip(long n)
    {
        return stream.skip(n);
    }

    @Override
    public int available()
    {
        return stream.available();
    }

    /**
     * Returns true because the JDK stream supports marking, so mark and reset can be used to
     * reread bytes.
     */
    @Override
    public boolean markSupported()
    {
        return stream.markSupported();
    }

    /**
     * The JDK stream ignores readAheadLimit; the mark stays valid until the next mark call.
     */
    @Override
    public void mark(int readAheadLimit)
    {
        stream.mark(readAheadLimit);
    }

    @Override
    public void reset()
    {
        stream.reset();
    }

    @Override
    public void close() throws IOException
    {
        stream.close();
    }
}
