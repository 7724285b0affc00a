/*
 * Base output stream whose write, flush and close methods all do nothing. Subclasses override the
 * ones they need; DummyOutputStream relies on these no-ops for its array writes.
 */
package com.bridalia.vant.core.vfs.emulate;

import java.io.IOException;

public class OutputStream
{

    public void write(byte[] buffer) throws IOException
    {
    }

    public void write(byte[] buffer, int offset, int count) throws IOException
    {
    }

    public void write(int oneByte) throws IOException
    {
    }

    public void flush() throws IOException
    {
    }

    public void close() throws IOException
    {
    }
}
