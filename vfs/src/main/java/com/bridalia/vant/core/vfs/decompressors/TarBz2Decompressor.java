package com.bridalia.vant.core.vfs.decompressors;

import com.bridalia.vant.core.vfs.Folder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.tools.bzip2.CBZip2InputStream;

/**
 * Reuses tar entry handling; only the bzip2 wrapping differs.
 */
public class TarBz2Decompressor extends TarDecompressor
{

	public boolean supportsExtension(String fileName)
	{
		return fileName.endsWith(".tar.bz2");
	}
	

	@Override
	public void decompress(File file, Folder dest) throws IOException
	{
		InputStream is = new BufferedInputStream(new FileInputStream(file));
		try
		{
			// Both magic bytes are consumed before wrapping, so the bzip2 stream starts right after
			// them.
			int b1 = is.read(); // The first 2 chars of a bzip file should be BZ
			int b2 = is.read();
			
			// Input without the BZ header adds nothing to dest.
			if((b1 == 'B') && (b2 == 'Z'))
			{
				processTarFile(new CBZip2InputStream(is), dest);
			} 
		}
		finally
		{
			// processTarFile closes the stream it reads; one it never got is closed here.
			is.close();
		}
	}

	@Override
	protected boolean isArchiveValid(File f)
	{
		FileInputStream fis = null;
		CBZip2InputStream bzStream = null;
		boolean result = false;
		try
		{
		  fis = new FileInputStream(f);
	    int b1 = fis.read(); // The first 2 chars of a bzip file should be BZ
	    int b2 = fis.read();
	    if(b1 == 'B' && b2 == 'Z')
	    {
	      // Valid here means the BZ prefix plus a stream that can be constructed; no entries are
	      // read.
	      bzStream = new CBZip2InputStream(fis);
	      result = true;
	    }
		}
	  catch (NullPointerException e) {
      return false;
    } catch (FileNotFoundException e) {
      return false;
    } catch (IOException e) {
      return false;
    } finally {
      try
      {
        if(bzStream != null)
          bzStream.close();
        if(fis != null)
          fis.close();
      } catch (IOException e) {
         // A failure on close also reports the file as invalid.
         return false;
      }
    }
  
		return result;
  }
}
