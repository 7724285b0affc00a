package com.bridalia.vant.core.vfs.emulate;

/**
 * A fake/emulated version of java.io.PipedOutputStream.
 * It only serves as a placeholder.
 */
public class PipedOutputStream extends OutputStream
{
    /**
     * Placeholder pipe end that never hands bytes to a PipedInputStream.
     */
    public PipedOutputStream()
    {
    }

    public PipedOutputStream(PipedInputStream inputStream)
    {
        connect(inputStream);
    }

    /**
     * Intentionally empty; connecting links nothing.
     */
    public void connect(PipedInputStream inputStream)
    {

    }
}
