/*
 * Wraps another emulated OutputStream and forwards writes and flush to it, so a subclass overrides
 * only the writes it transforms.
 */
package com.bridalia.vant.core.vfs.emulate;

import java.io.IOException;

/**
 * Emulated java.io.FilterOutputStream: every call is passed on to the wrapped emulated stream;
 * close flushes first.
 */
public class FilterOutputStream extends OutputStream
{
    protected OutputStream out;

    public FilterOutputStream(OutputStream out)
    {
        this.out = out;
    }

    public void write(int oneByte) throws IOException
    {
        out.write(oneByte);
    }

    public void write(byte[] buffer) throws IOException
    {
        out.write(buffer);
    }

    public void write(byte[] buffer, int offset, int count) throws IOException
    {
        out.write(buffer, offset, count);
    }

    public void flush() throws IOException
    {
        out.flush();
    }

    public void close() throws IOException
    {
        // Calling this object's flush rather than out.flush lets a subclass's flush override push
        // its pending bytes before the wrapped stream closes.
        flush();
        out.close();
    }
}
