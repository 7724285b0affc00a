package com.bridalia.vant.core.vfs.decompressors;

import com.bridalia.vant.core.vfs.Folder;

import edu.umd.cs.findbugs.annotations.DefaultAnnotationForParameters;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;

@DefaultAnnotationForParameters ( NonNull.class )
public class TarDecompressor extends Decompressor
{

  // Any name ending in .tar is accepted; contents are only checked while the entries are read.
  @Override
  protected boolean isArchiveValid(File f)
  {
    return true;
  }
  
  @Override
  public void extractFileFromArchive(InputStream input, OutputStream output) throws IOException
  {
    // processTarFile passes its TarInputStream, positioned at the current entry; any other stream
    // writes nothing.
    if(input instanceof TarInputStream)
      ((TarInputStream)input).copyEntryContents(output);
  }

  @Override
	public void decompress(File file, Folder dest) throws IOException
	{
		processTarFile(new FileInputStream(file), dest);
	}

  /**
   * Processes a tar file.
   * @param entries An input stream pointing a the tar file's stream.
   * @param dirStructure The folder to which contents of the archive will go.
   */
	protected void processTarFile(InputStream entries, Folder dirStructure)
  {
    TarInputStream is = new TarInputStream(entries);
    
    try {
      // for each entry in the archive
      TarEntry nextEntry = null;
      // An IOException ends the loop, and the entries read so far stay in dirStructure.
      while((nextEntry = is.getNextEntry()) != null)
        processEntry(is, dirStructure, nextEntry.getName(), nextEntry.isDirectory());  
    } catch (IOException ignored) {
    } finally {
      try {
        // decompress relies on this close to release the FileInputStream it opened.
        is.close();
      } catch (IOException e) {
        // Nothing much we can do.
      }
    }
  }

  @Override
	public boolean supportsExtension(String fileName)
	{
		return fileName.endsWith(".tar");
	}

}
