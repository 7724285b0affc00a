/*
 * OutputStream that collects written bytes in an in-memory java.io.ByteArrayOutputStream, which
 * grows as needed. It reports size, contents and text by delegating to that buffer. Bytes
 * accumulate across writes until reset empties the buffer, and closing leaves the collected data
 * readable, as with the JDK class.
 */
package com.bridalia.vant.core.vfs.emulate;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ByteArrayOutputStream extends OutputStream
{
    private java.io.ByteArrayOutputStream stream;


    @Override
    public void close() throws IOException
    {
        stream.close();
    }


    @Override
    public void flush() throws IOException
    {
        stream.flush();
    }


    @Override
    public void write(byte[] b, int off, int len) throws IOException
    {
        stream.write(b, off, len);
    }


    @Override
    public void write(byte[] b) throws IOException
    {
        stream.write(b);
    }


    @Override
    public void write(int b) throws IOException
    {
        stream.write(b);
    }


    public ByteArrayOutputStream()
    {
        stream = new java.io.ByteArrayOutputStream();
    }

    public ByteArrayOutputStream(int size)
    {
        stream = new java.io.ByteArrayOutputStream(size);
    }

    public void reset()
    {
        stream.reset();
    }

    public int size()
    {
        return stream.size();
    }

    /**
     * Decodes the collected bytes with the platform default charset.
     */
    public String toString()
    {
        return stream.toString();
    }


    public String toString(String charsetName)
            throws UnsupportedEncodingException
    {
        return stream.toString(charsetName);
    }


    @Deprecated
    public String toString(int hibyte)
    {
        return stream.toString(hibyte);
    }

    /**
     * Returns a new copy of the collected bytes, so changing the result leaves the stream's
     * contents unchanged.
     */
    public byte[] toByteArray()
    {
        return stream.toByteArray();
    }

    /**
     * Copies the current contents into out with one write call; a null target is skipped rather
     * than failing.
     */
    public void writeTo(OutputStream out) throws IOException
    {
        if (out != null)
            out.write(stream.toByteArray());
    }
}
