/*
 * Implements the emulated Writer by forwarding every write, append, flush and close call to a
 * java.io.StringWriter held in delegate, so all text collects in that writer's StringBuffer. The
 * append overloads return this wrapper rather than the delegate, so chained calls stay on the
 * emulated type. getBuffer returns the delegate's own buffer, so reading or editing it sees and
 * changes the collected text directly.
 */
package com.bridalia.vant.core.vfs.emulate;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.IOException;

/**
 * Wrapper around java.io.StringWriter.
 */
public class StringWriter extends Writer
{
    private @NonNull
    java.io.StringWriter delegate;

    public StringWriter()
    {
        delegate = new java.io.StringWriter();
    }

    public StringWriter(int initialSize)
    {
        // initialSize sets the starting capacity of the delegate's buffer; java.io.StringWriter
        // throws IllegalArgumentException when it is negative.
        delegate = new java.io.StringWriter(initialSize);
    }

    @Override
    public void close() throws IOException
    {
        // Closing a java.io.StringWriter has no effect, so writes after close still reach the
        // buffer.
        delegate.close();
    }

    @Override
    public void flush() throws IOException
    {
        delegate.flush();
    }

    @Override
    public void write(char[] buffer, int offset, int count) throws IOException
    {
        delegate.write(buffer, offset, count);
    }


    @Override
    public Writer append(char c) throws IOException
    {
        delegate.append(c);
        return this;
    }

    @Override
    public Writer append(CharSequence csq, int start, int end) throws IOException
    {
        // end is exclusive: start 1 and end 3 on "abcd" appends "bc"; a null csq is appended as
        // the text "null".
        delegate.append(csq, start, end);
        return this;
    }

    @Override
    public Writer append(CharSequence csq) throws IOException
    {
        delegate.append(csq);
        return this;
    }

    @Override
    public void write(char[] cbuf) throws IOException
    {
        delegate.write(cbuf);
    }

    @Override
    public void write(int c) throws IOException
    {
        delegate.write(c);
    }

    @Override
    public void write(String str, int off, int len) throws IOException
    {
        delegate.write(str, off, len);
    }

    @Override
    public void write(String str) throws IOException
    {
        delegate.write(str);
    }

    public StringBuffer getBuffer()
    {
        return delegate.getBuffer();
    }
}
