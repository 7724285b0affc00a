/*
 * Wraps the given output stream by handing it to the FilterOutputStream superclass constructor.
 */
package com.bridalia.vant.core.vfs.emulate;

public class BufferedOutputStream extends FilterOutputStream
{
    public BufferedOutputStream(OutputStream out)
    {
        super(out);
    }

    public BufferedOutputStream(OutputStream out, int size)
    {
        super(out);
    }
}
