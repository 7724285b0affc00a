/*
 * Defines the base for emulated character writers. Subclasses must implement write(char[], int,
 * int), flush and close. The other write overloads do nothing, and the append overloads return
 * this without writing. Because the base never routes them to write(char[], int, int), a subclass
 * must override each overload its callers use.
 */
package com.bridalia.vant.core.vfs.emulate;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * An abstract class for writing text-access streams.
 * Emulated version.
 */
public abstract class Writer implements Appendable, Closeable, Flushable
{
    protected Writer()
    {
    }

    protected Writer(Object lock)
    {

    }

    public void write(int c) throws IOException
    {
    }

    public void write(char[] cbuf) throws IOException
    {
    }

    abstract public void write(char[] cbuf, int off, int len) throws IOException;

    public void write(String str) throws IOException
    {
    }

    public void write(String str, int off, int len) throws IOException
    {
    }

    public Writer append(CharSequence csq) throws IOException
    {
        return this;
    }

    public Writer append(CharSequence csq, int start, int end) throws IOException
    {
        return this;
    }

    public Writer append(char c) throws IOException
    {
        return this;
    }

    abstract public void flush() throws IOException;

    abstract public void close() throws IOException;
}
