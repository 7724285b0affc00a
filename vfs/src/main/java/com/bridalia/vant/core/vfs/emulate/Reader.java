/*
 * Supplies a base for emulated character readers in which subclasses must implement close and
 * read(char[], int, int). Unless a subclass overrides them, the other read methods return -1, the
 * end-of-stream value, and skip reports 0 characters skipped. Likewise ready and markSupported
 * report false, and mark and reset do nothing.
 */
package com.bridalia.vant.core.vfs.emulate;

import java.io.Closeable;
import java.io.IOException;
import java.nio.CharBuffer;

/**
 * An abstract class for reading text-access streams.
 * Emulated version.
 */
public abstract class Reader implements Closeable, Readable
{
    @Override
    public int read(CharBuffer target) throws IOException
    {
        return -1;
    }

    abstract public void close() throws IOException;

    public void mark(int readAheadLimit) throws IOException
    {
        // Stub
    }

    public boolean markSupported()
    {
        return false;
    }

    public int read() throws IOException
    {
        return -1;
    }

    public int read(char[] cbuf) throws IOException
    {
        return -1;
    }

    public abstract int read(char[] cbuf, int off, int len) throws IOException;

    public long skip(long n) throws IOException
    {
        return 0;
    }

    public boolean ready() throws IOException
    {
        return false;
    }

    public void reset() throws IOException
    {
        // Stub
    }

    protected Reader()
    {
    }

    protected Reader(Object lock)
    {

    }
}
