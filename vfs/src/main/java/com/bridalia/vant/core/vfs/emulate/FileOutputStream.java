/*
 * OutputStream that makes sure an entry exists at the target path when it is constructed. A
 * directory is refused with FileNotFoundException; otherwise File.createNewFile adds the file if
 * it is missing. Writes use the OutputStream base methods, and close does nothing.
 */
package com.bridalia.vant.core.vfs.emulate;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileOutputStream extends OutputStream
{
    private final File startingFile;

    public FileOutputStream( String name ) throws FileNotFoundException
    {
        this( new File( name ) );
    }

    public FileOutputStream( String name, boolean append )
            throws FileNotFoundException
    {
        this( name );
    }

    public FileOutputStream( File file ) throws FileNotFoundException
    {
        this.startingFile = file;

        // The directory check runs first, so a folder is never passed to createNewFile. An
        // IOException from createNewFile, such as one for a parent that is not a folder, is caught
        // and the stream is still built.
        checkIfDir();
        try
        {
            startingFile.createNewFile();
        }
        catch ( IOException e )
        {
        }
    }

    public FileOutputStream( File file, boolean append )
            throws FileNotFoundException
    {
        this( file );
    }

    private void checkIfDir() throws FileNotFoundException
    {
        if ( startingFile.isDirectory() )
            throw new FileNotFoundException( startingFile.getName() + "is a directory" );
    }

	@Override
	public void close() throws IOException {
	}
}
