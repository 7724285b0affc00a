package com.bridalia.vant.core.vfs.decompressors;

import com.bridalia.vant.core.vfs.Folder;

import edu.umd.cs.findbugs.annotations.DefaultAnnotationForParameters;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

/**
 * A decompressor that can handle zip, ear, war and jar files.
 */
@DefaultAnnotationForParameters(NonNull.class)
public class ZipDecompressor extends Decompressor
{
  /**
   * {@inheritDoc}
   */
  @Override
  protected boolean isArchiveValid(File f)
  {
    // Valid means java.util.zip can open the file and read its directory; no entry is inflated.
    ZipFile zf = null;
    try
    {
      zf = new ZipFile(f);     
    } catch (ZipException e) {
      return false;
    } catch (IOException e) {
      return false;
    } finally {
      try
      {
        if(zf != null)
          zf.close();
      } catch (IOException e) {
        // A failure on close also reports the archive as invalid.
        return false;
      }
    }
    
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean supportsExtension(String fileName)
  {
    // Case-sensitive suffix match, so "A.ZIP" is not supported.
    return fileName.endsWith(".zip")
        || fileName.endsWith(".ear")
        || fileName.endsWith(".jar")
        || fileName.endsWith(".war");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void decompress(File file, Folder dest) throws IOException
  {
    ZipFile zipFile = null;
    try {
      // The file stays open until every entry is processed, since the entry streams read from it.
      zipFile = new ZipFile(file);
      processZipFile(zipFile, dest);
    } finally {
      if (zipFile != null)
        zipFile.close();
    }
  }

  /**
   * Processes a zip file by recursively adding its contents to the
   * given dir structure.
   * @param zipFile A zip file being operated on.
   * @param dirStructure The dir object to which the contents
   * of the zip file should be added.
   */
  protected void processZipFile(ZipFile zipFile, Folder dirStructure)
  {
    // for each entry in the archive
    for(Enumeration<? extends ZipEntry> e = zipFile.entries(); e
        .hasMoreElements();)
    {
      ZipEntry entry = e.nextElement();
      try
      {
        // An entry that fails to open is skipped and the remaining entries are still processed.
        InputStream is= zipFile.getInputStream(entry);
        this.processEntry(is, dirStructure, entry.getName(), entry.isDirectory());
      } catch(IOException ignored){
      }
    }
  }

  @Override
  public void extractFileFromArchive(InputStream input, OutputStream output) throws IOException
  {
    try
    {
      IOUtils.copy(input, output);
    } finally {
      // Closes the input even on failure; the output is left for the caller to close.
      input.close();
    }
  }
}
