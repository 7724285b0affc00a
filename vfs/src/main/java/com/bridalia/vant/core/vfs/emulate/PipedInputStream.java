package com.bridalia.vant.core.vfs.emulate;

/**
 * A fake emulated version of java.io.PipedInputStream that will be used in conjunction with the PipedOutputStream.
 */
public class PipedInputStream extends InputStream
{
    /**
     * Unconnected pipe end; connect(PipedOutputStream) can be called later.
     */
    public PipedInputStream()
    {
    }

    public PipedInputStream(PipedOutputStream outputStream)
    {
        connect(outputStream);
    }

    /**
     * Delegates to the output end, whose connect is a no-op, so no data passes. A null argument
     * throws NullPointerException.
     */
    public void connect(PipedOutputStream outputStream)
    {
        outputStream.connect(this);
    }
}
