/*
 * InputStream whose File and String constructors check that the target exists in the active Vfs
 * and throw FileNotFoundException if it does not. Reads fall through to the InputStream base
 * methods.
 */
package com.bridalia.vant.core.vfs.emulate;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;

public class FileInputStream extends InputStream
{
    public FileInputStream(File file) throws FileNotFoundException {
        if(file == null || !file.exists()) {
            // A null file gives an exception with an empty message instead of a
            // NullPointerException.
            String fileName = file != null ? file.getName() : "";

            throw new FileNotFoundException(fileName);
        }
    }

    public FileInputStream(String name) throws FileNotFoundException {
        this(name != null ? new File(name) : null);
    }

    public FileInputStream(FileDescriptor fileDescriptor)
            throws FileNotFoundException
    {
    }
}
