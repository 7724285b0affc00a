/*
 * Writer that passes each write, flush and close call straight to the Writer it wraps. It keeps no
 * characters of its own, so text reaches the wrapped writer in the order and at the moment it is
 * written.
 */
package com.bridalia.vant.core.vfs.emulate;

import java.io.IOException;

public class BufferedWriter extends Writer
{
    /**
     * Receives every forwarded call; if it is null, the first call that uses it throws a
     * NullPointerException.
     */
    private Writer writer;


    public BufferedWriter(Writer out)
    {
        this.writer = out;
    }

    public BufferedWriter(Writer out, int sz)
    {
        this.writer = out;
    }

    void flushBuffer() throws IOException
    {

    }

    public void write(int c) throws IOException
    {
        writer.write(c);
    }

    public void write(char[] cbuf) throws IOException
    {
        writer.write(cbuf);
    }

    public void write(String s) throws IOException
    {
        writer.write(s);
    }


    public void write(char[] cbuf, int off, int len) throws IOException
    {
        writer.write(cbuf, off, len);
    }

    public void write(String s, int off, int len) throws IOException
    {
        writer.write(s, off, len);
    }

    public void newLine() throws IOException
    {

    }

    /**
     * No local data is pending because each write has already been handed on, so only the wrapped
     * writer is flushed.
     */
    public void flush() throws IOException
    {
        writer.flush();
    }

    public void close() throws IOException
    {
        writer.close();
    }
}
