package com.bridalia.vant.core.vfs.decompressors;

import com.bridalia.vant.core.vfs.Folder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Reuses tar entry handling; only the gzip wrapping differs.
 */
public class TarGzDecompressor extends TarDecompressor
{

	public boolean supportsExtension(String fileName)
	{
		return fileName.endsWith(".tar.gz") || fileName.endsWith(".tgz");
	}

	@Override
	public void decompress(File file, Folder dest) throws IOException
	{
		// processTarFile closes the stream.
		processTarFile(new GZIPInputStream(new FileInputStream(file)), dest);
	}

	/**
	 * Valid means the file starts with a gzip header; no entries are read.
	 */
	@Override
	protected boolean isArchiveValid(File f)
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(f);
			return fis.read() == 0x1f && fis.read() == 0x8b;
		} catch (IOException e) {
			return false;
		} finally {
			try
			{
				if(fis != null)
					fis.close();
			} catch (IOException e) {
				return false;
			}
		}
	}
}
