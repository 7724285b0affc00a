/*
 * InputStreamReader over a FileInputStream, so construction throws FileNotFoundException when the
 * file is missing from the active Vfs.
 */
package com.bridalia.vant.core.vfs.emulate;

import java.io.FileNotFoundException;

public class FileReader extends InputStreamReader
{
    public FileReader(File file) throws FileNotFoundException
    {
        super(new FileInputStream(file));
    }

    public FileReader(String filePath) throws FileNotFoundException
    {
        super(new FileInputStream(filePath));
    }
}
