/*
 * Reader that keeps only the InputStream it wraps. Every charset form of the constructor delegates
 * to the single-argument one.
 */
package com.bridalia.vant.core.vfs.emulate;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public class InputStreamReader extends Reader
{

    private InputStream inputStream;

    public InputStreamReader(InputStream in)
    {
        this.inputStream = in;
    }

    public InputStreamReader(InputStream in, Charset cs)
    {
        this(in);
    }

    public InputStreamReader(InputStream in, CharsetDecoder dec)
    {
        this(in);
    }

    public InputStreamReader(InputStream in, String charsetName) throws UnsupportedEncodingException
    {
        this(in);
    }

    /**
     * Returns "Cp1252" whichever constructor was used.
     */
    public String getEncoding()
    {
        return "Cp1252";
    }

    /**
     * Closing the reader closes the wrapped stream as well.
     */
    public void close() throws IOException
    {
        inputStream.close();
    }

    /**
     * Returns -1 on every call, so callers see end of input at once; ready agrees by returning
     * false.
     */
    public int read(char[] buf, int offset, int byteCount) throws IOException
    {
        return -1;
    }

    public boolean ready()
    {
        return false;
    }
}
