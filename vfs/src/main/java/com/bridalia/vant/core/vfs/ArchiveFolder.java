/*
 * Presents an archive file as a folder in the virtual tree. When Folder.getChildren first needs
 * the children, loadChildren creates an empty map and calls loadFromFS, which here hands the
 * archive to a decompressor chosen by the file's name.
 */
package com.bridalia.vant.core.vfs;

import com.bridalia.vant.core.vfs.decompressors.Decompressor;

import java.io.File;
import java.io.IOException;

public class ArchiveFolder extends Folder {
    public ArchiveFolder(String name, Folder parent, Vfs vfs) {
        super(name, parent, vfs);
    }
    
    private void loadFromArchive(File archiveFile) {
        // With no decompressor for this name, the folder stays with no children.
        Decompressor decompressor = Decompressor.getDecompressorForFile(archiveFile.getName());
        if(decompressor != null)
            try {
                decompressor.decompress(archiveFile, this);
            } catch(IOException ex) {
                assert false;
            }
    }

    @Override
    protected void loadFromFS(File realElement) {
        loadFromArchive(realElement);
    }
    
}
