/*
 * Wraps the given input stream by handing it to the FilterInputStream superclass constructor.
 */
package com.bridalia.vant.core.vfs.emulate;

public class BufferedInputStream extends FilterInputStream
{

    public BufferedInputStream(InputStream in)
    {
        super(in);
    }

    public BufferedInputStream(InputStream in, int size)
    {
        super(in);
    }
}
