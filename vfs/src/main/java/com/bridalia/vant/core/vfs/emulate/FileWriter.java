/*
 * OutputStreamWriter over a FileOutputStream, so constructing one refuses a directory with
 * FileNotFoundException and creates the file entry in the active Vfs if it is missing.
 */
package com.bridalia.vant.core.vfs.emulate;

import java.io.IOException;

public class FileWriter extends OutputStreamWriter
{
    public FileWriter(File file) throws IOException
    {
        super(new FileOutputStream(file));
    }

    public FileWriter(String name, boolean append) throws IOException
    {
        super(new FileOutputStream(name, append));
    }

    public FileWriter(String name) throws IOException
    {
        super(new FileOutputStream(name));
    }

    public FileWriter(File file, boolean append) throws IOException
    {
        super(new FileOutputStream(file, append));
    }
}
