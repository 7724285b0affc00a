package com.bridalia.vant.core.vfs.decompressors;

import com.bridalia.vant.core.vfs.Folder;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForParameters;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

/**
 * An object that can decompress archives of a specific file type.
 */
@DefaultAnnotationForParameters ( NonNull.class )
public abstract class Decompressor
{
  /**
   * Array of existing decompressor objects.
   */
  static final Decompressor[] decompressors;
  
  // Lookups return the first match in this order, so an earlier entry wins when several accept the
  // same name.
  static
  {
    decompressors = new Decompressor[]{ new ZipDecompressor(),
                                        new TarDecompressor(),
                                        new TarGzDecompressor(),
                                        new TarBz2Decompressor()};
  }

  /**
   * @param file The file that may or may not be decompressed.
   * @return True iff the given file can be decompressed by some of the given
   * decompressors.
   */
  public static boolean isDecompressorAvailable(File file)
  {
    // Unlike getDecompressorForFile, this also checks the contents through isArchiveValid.
    for(Decompressor d : decompressors)
      if (d.canDecompress(file))
        return true;
    return false;
  }

  /**
   * @param fileName The name of the file whose decompressor we're interested
   * in.
   * @return The decompressor that can decompress the given file, or null if
   * no such decompressor exists.
   */
  @CheckForNull
  public static Decompressor getDecompressorForFile(String fileName)
  {
    // Matches by name only; the file's contents are not looked at.
    for(Decompressor d : decompressors)
      if(d.supportsExtension(fileName))
        return d;
    return null;
  }

  /**
   * @param file A file that may or may not be decompressed.
   * @return True iff the given file can be decompressed by this object.
   */
  public boolean canDecompress(File file)
  {
    // The cheap name check comes first, so isArchiveValid only opens files with a supported name.
    if(!supportsExtension(file.getName()))
      return false;
    return isArchiveValid(file);
  }
  
  /**
   * Processes an entry in the archive.
   * @param input The file inside the archive.
   * @param parent The directory to which the file is to be extracted to.
   * @param fileName The name of the file.
   * @param isDirectory Whether the entry is a directory or not.
   */
  protected void processEntry(InputStream input, Folder parent, String fileName, boolean isDirectory)
  {
    // Only the last path component, e.g. "a/b/c.txt" gives "c.txt".
    String name = FilenameUtils.getName(fileName);

    if (isDirectory)
      addDirsToArchive(fileName, parent);
    else
      addFileToArchive(fileName, name, input, parent);
  }

  /**
   * Adds new folders to the folder tree.
   *
   * @param fileName File Name including path of the folder to be added.
   *                 Relative to the archive root.
   * @param parent Folder whose children we'll add the directories to.
   * @return The last folder to have been created / found. The last of the folders.
   */
  @NonNull
  protected Folder addDirsToArchive(String fileName, Folder parent)
  {
    // Empty segments from leading or doubled slashes are skipped below, e.g. "/a//b/" yields only
    // a and b.
    String[] dirs = fileName.split("/");
    Map currentLevel = parent.innerInitChildren();
    Folder curObj = parent;

    for(String dirName : dirs)
    {
      if(dirName.length() <=  0)
        continue;

      // Any existing child under this name must be a Folder, or the cast fails.
      Folder subDir = (Folder) currentLevel.get(dirName);
      if(subDir == null)
      {
        // This is a new directory. Create it.
        subDir = new Folder(dirName, curObj, curObj.getVfs());
        // A reserved name such as ".." still gives a Folder to descend into, but it is not put
        // into currentLevel.
        if(Folder.isChildNameValid(dirName))
          currentLevel.put(dirName, subDir);
      }

      curObj = subDir;
      currentLevel = subDir.innerInitChildren();
    }

    // Returns parent itself when fileName has no non-empty segment.
    return curObj;
  }

  /**
   * Adds a new file to the folder tree.
   *
   * @param fileName File Name including path.
   * @param name file Name.
   * @param input The input stream associated with the file.
   * @param parent Folder whose children we're adding the files to.
   */
  private void addFileToArchive(String fileName, String name,
                                InputStream input, Folder parent)
  {
    // The directory part keeps its trailing slash, e.g. "a/b/c.txt" gives "a/b/".
    String path = FilenameUtils.getPath(fileName);
    Folder currentFolder = addDirsToArchive(path, parent);

    // Skip entries that already exist in the folder.
    if (currentFolder.getChild(name) != null)
      return;
    
    // If the file name is reserved (e.g. .. folder), skip the writing of this
    // file.
    if(!Folder.isChildNameValid(name))
      return;

    // Nested archives are picked by name here; their contents are checked only after extraction.
    Decompressor decompFile = Decompressor.getDecompressorForFile(name);
    if(decompFile != null)
      // File is an archive
      extractArchiveWithinArchive(input, currentFolder, name, decompFile);
    else if(Folder.isChildNameValid(name))
      // File is not an archive
      currentFolder.innerPutFile(name);
  }

  /**
   * Decompresses the file given using the decompressor given and returns an object
   * pointing to the extracted file.
   * @param input The file to be decompressed.
   * @param decompFile The decompressor used to decompress the file.
   * @return An object pointing to the extracted file inside the temp dir.
   */
  @CheckForNull
  private File extractFile(InputStream input, Decompressor decompFile) throws IOException
  {
    // The output is closed in finally so the temp file is complete before the caller validates it.
    BufferedOutputStream output = null;
    File extractedFile = null;
    try
    {
      // Names look like VAnt_<random>.tmp in java.io.tmpdir.
      extractedFile = File.createTempFile("VAnt_", ".tmp", new File(System.getProperty("java.io.tmpdir")));
      output = new BufferedOutputStream(new FileOutputStream(extractedFile));
      decompFile.extractFileFromArchive(input, output);
    } catch(IOException e) {
      // The caller never gets the path of a copy that broke off, so it is removed here.
      if(output != null)
        output.close();
      if(extractedFile != null)
        extractedFile.delete();
      throw e;
    } finally {
      if(output != null)
        output.close();
    }

    return extractedFile;
  }

  /**
   * Adds a new Archive sitting inside another archive that's being decompressed.
   *
   * @param input The input stream associated with the actual archive file.
   * @param parent The parent folder to which the archive will be added.
   * @param name Name of the archive.
   * @param decompFile Decompressor that'll decompress the archive file.
   */
  private void extractArchiveWithinArchive(InputStream input, Folder parent, String name,
                                                 Decompressor decompFile)
  {
    File extractedFile = null;
    try
    {
      extractedFile = extractFile(input, decompFile);
      // A copy that isn't a valid archive is added as a plain file instead.
      if (extractedFile != null && decompFile.isArchiveValid(extractedFile))
      {
        // If decompress throws after this, the catch adds a plain file only when getChild finds
        // nothing under name.
        Folder dir = parent.innerPutArchiveFolder(name);
        decompFile.decompress(extractedFile, dir);
      }
      else
        parent.innerPutFile(name);
    } catch (IOException e) {
      // File must not have been successfully put into the VFS: If the file is still not in the VFS, lets add it
      if(parent.getChild(name) == null)
        parent.innerPutFile(name);
    } finally {
      // delete the extracted file from temp folder
      if(extractedFile != null)
      {
        // The temp copy is removed whether extraction succeeded or not.
        extractedFile.delete();
        assert !extractedFile.exists();
      }
    }
  }

  /**
   * Extracts a single file into a target destination.
   * @param input The file to be extracted.
   * @param output The file target.
   * @throws IOException
   */
  public abstract void extractFileFromArchive(InputStream input, OutputStream output) throws IOException;

  /**
   * @param name Name of the passed archive file to be decompressed.
   * @return True iff the file specified can be decompressed by this decompressor.
   */
  public abstract boolean supportsExtension(String name);

  /**
   * Decompresses an archive and puts it into a destination folder.
   * @param archive The archive to decompress.
   * @param dest The destination to put the archive into.
   */
  public abstract void decompress(File archive, Folder dest) throws IOException;

  /**
   * @param f File to be checked.
   * @return True if the archive passed is a valid archive.
   */
  protected abstract boolean isArchiveValid(File f);
}
