/*
 * OutputStream whose single-byte write discards its argument, so output goes nowhere.
 */
package com.bridalia.vant.core.vfs.emulate;

import java.io.IOException;

public class DummyOutputStream extends OutputStream
{

    public DummyOutputStream()
    {
    }

    public void write(int b) throws IOException
    {

    }

}
