/*
 * Adapts the emulated Writer onto an emulated OutputStream by turning character writes into byte
 * writes on the wrapped stream. Each constructor passes the stream to the Writer base and keeps it
 * in outputStream. The char-array and string writes build a String and encode it with
 * String.getBytes(), which uses the platform default charset. The single-character write and
 * append(char) pass the value to the stream unchanged. The append overloads go through the write
 * methods, and flush and close are forwarded to the stream.
 */
package com.bridalia.vant.core.vfs.emulate;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

//TODO: Make a real output stream writer.
public class OutputStreamWriter extends Writer
{

    private OutputStream outputStream;

    public OutputStreamWriter(OutputStream outputStream, String charsetName) throws UnsupportedEncodingException
    {
        super(outputStream);
        this.outputStream = outputStream;
    }

    public OutputStreamWriter(OutputStream outputStream, Charset charset)
    {
        super(outputStream);
        this.outputStream = outputStream;
    }

    public OutputStreamWriter(OutputStream outputStream)
    {
        super(outputStream);
        this.outputStream = outputStream;
    }

    public OutputStreamWriter(OutputStream outputStream, CharsetEncoder encoder)
    {
        super(outputStream);
        this.outputStream = outputStream;
    }

    public String getEncoding()
    {
        // TODO: Stub. Maybe fix this?
        return "Cp1252";
    }

    void flushBuffer() throws IOException
    {

    }

    /**
     * Hands c to the stream's write(int) as it is, with no charset step, unlike the array and
     * string overloads.
     */
    public void write(int c) throws IOException
    {
        outputStream.write(c);
    }

    public void write(char[] cbuf, int off, int len) throws IOException
    {
        // Copies len chars starting at off into a String and writes its encoded bytes; for example
        // off 1 and len 2 on {'a','b','c'} writes the bytes of "bc".
        outputStream.write(new String(cbuf, off, len).getBytes());
    }

    public void write(String str, int off, int len) throws IOException
    {
        // The end index is off + len, so off 2 and len 3 on "abcdef" writes "cde"; a range past
        // the end throws StringIndexOutOfBoundsException from substring.
        outputStream.write(str.substring(off, off + len).getBytes());
    }

    @Override
    public Writer append(CharSequence csq) throws IOException
    {
        write(csq.toString());
        return this;
    }

    @Override
    public Writer append(CharSequence csq, int start, int end) throws IOException
    {
        // Turns the exclusive end into a length: start 1 and end 4 gives len 3, which writes chars
        // 1 to 3.
        write(csq.toString(), start, end - start);
        return this;
    }

    @Override
    public Writer append(char c) throws IOException
    {
        // The char widens to an int and goes through write(int), so it skips encoding.
        write(c);
        return this;
    }

    public void write(char[] chars) throws IOException
    {
        outputStream.write(new String(chars).getBytes());
    }

    @Override
    public void write(String str) throws IOException
    {
        outputStream.write(str.getBytes());
    }

    public void flush() throws IOException
    {
        outputStream.flush();
    }

    public void close() throws IOException
    {
        // The constructors store whatever stream they are given, so this guard makes close a no-op
        // when that stream was null.
        if (outputStream != null)
            outputStream.close();
    }
}
