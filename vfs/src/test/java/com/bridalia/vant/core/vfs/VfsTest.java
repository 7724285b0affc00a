/*
 * Drives the VFS through the emulated File and streams: browsing real folders and archives under a
 * temporary base dir, virtual changes grouped into one undo step, roots whose names share a
 * prefix, writer slicing, and rejection of bad names, missing files and paths outside every root.
 * setUp makes a fresh Vfs active in Core before each test and tearDown resets it, so no test sees
 * another's state.
 */
package com.bridalia.vant.core.vfs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bridalia.vant.core.Core;
import com.bridalia.vant.core.vfs.emulate.File;
import com.bridalia.vant.core.vfs.emulate.ByteArrayOutputStream;
import com.bridalia.vant.core.vfs.emulate.FileInputStream;
import com.bridalia.vant.core.vfs.emulate.OutputStreamWriter;
import com.bridalia.vant.core.vfs.undo.UndoManager;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.tools.bzip2.CBZip2OutputStream;
import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The VFS as the program sets it up: a new Vfs with its base dir, made active in Core.
 */
public class VfsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private java.io.File base;
    private Vfs vfs;

    @Before
    public void setUp() throws IOException {
        // Canonical form gives one spelling of the base path for the java.io.File calls on the
        // disk and for the emulated paths built from it.
        base = tmp.getRoot().getCanonicalFile();
        vfs = new Vfs();
        vfs.setBaseDir(base);
        Core.setActiveVfs(vfs);
    }

    @After
    public void tearDown() {
        Core.resetVfs();
    }

    /**
     * Builds an emulated File under the base dir; the name "" gives the base dir itself.
     */
    private File vfile(String name) {
        return new File(base.getPath(), name);
    }

    /**
     * Sorted, so assertions do not depend on the order the listing returns.
     */
    private static String[] names(File f) {
        return new TreeSet<String>(Arrays.asList(f.list())).toArray(new String[0]);
    }

    /**
     * Writes an archive with one empty entry; closing the TarOutputStream also closes the given
     * stream.
     */
    private static void tar(OutputStream out, String entry) throws IOException {
        TarOutputStream tar = new TarOutputStream(out);
        tar.putNextEntry(new TarEntry(entry));
        tar.closeEntry();
        tar.close();
    }

    @Test
    public void browsesFoldersAndArchives() throws IOException {
        new java.io.File(base, "a.txt").createNewFile();
        new java.io.File(base, "sub").mkdir();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new java.io.File(base, "z.zip")));
        zip.putNextEntry(new ZipEntry("in/zipped.txt"));
        zip.close();
        tar(new FileOutputStream(new java.io.File(base, "t.tar")), "tarred.txt");
        tar(new GZIPOutputStream(new FileOutputStream(new java.io.File(base, "t.tar.gz"))), "gzipped.txt");
        // Ant's CBZip2OutputStream omits the leading BZ signature, so those two bytes are written
        // by hand first.
        FileOutputStream bz = new FileOutputStream(new java.io.File(base, "t.tar.bz2"));
        bz.write('B');
        bz.write('Z');
        tar(new CBZip2OutputStream(bz), "bzipped.txt");

        File dir = new File(base.getPath());
        assertTrue(dir.isDirectory());
        // Six entries: a.txt, sub and the four archives.
        assertEquals(6, dir.listFiles().length);
        assertTrue(vfile("a.txt").isFile() && !vfile("a.txt").isArchive());
        assertTrue(vfile("sub").isDirectory());
        // Each archive lists its entries but still reports isDirectory false.
        for(String archive : new String[] { "z.zip", "t.tar", "t.tar.gz", "t.tar.bz2" })
            assertTrue(archive, vfile(archive).isArchive() && !vfile(archive).isDirectory());
        // The zip holds no explicit entry for the folder "in", yet the VFS shows one for the path
        // in/zipped.txt.
        assertArrayEquals(new String[] { "in" }, names(vfile("z.zip")));
        assertTrue(vfile("z.zip/in/zipped.txt").isFile());
        assertArrayEquals(new String[] { "tarred.txt" }, names(vfile("t.tar")));
        assertArrayEquals(new String[] { "gzipped.txt" }, names(vfile("t.tar.gz")));
        assertArrayEquals(new String[] { "bzipped.txt" }, names(vfile("t.tar.bz2")));
    }

    @Test
    public void changesStayVirtualAndUndoAsOneStep() throws IOException {
        new java.io.File(base, "old.txt").createNewFile();
        new java.io.File(base, "sub").mkdir();
        new java.io.File(base, "sub/inner.txt").createNewFile();
        String[] before = names(vfile(""));

        UndoManager undo = vfs.getUndoManager();
        // The four changes between startCollecting and stopCollecting become one undo step, as the
        // stack size of 1 checked later shows.
        undo.startCollecting();
        assertTrue(new File("a/b").mkdirs()); // relative to the base dir
        assertTrue(vfile("a/b/n.txt").createNewFile());
        assertTrue(vfile("old.txt").delete());
        assertTrue(vfile("sub").renameTo(vfile("moved")));
        undo.stopCollecting();

        assertArrayEquals(new String[] { "a", "moved" }, names(vfile("")));
        assertTrue(vfile("a/b/n.txt").isFile());
        assertTrue(vfile("moved/inner.txt").isFile());
        assertFalse(vfile("sub").exists());
        // The disk still holds only the files made before collecting; the changes live in the VFS.
        assertArrayEquals(new String[] { "old.txt", "sub" }, new TreeSet<String>(Arrays.asList(base.list())).toArray(new String[0])); // the disk

        undo.getOperationHistory().undo();
        assertArrayEquals(before, names(vfile("")));
        assertTrue(vfile("sub/inner.txt").isFile());
        assertFalse(vfile("moved").exists());

        // Redo, then undo again, checks that the collected step goes both ways.
        undo.getOperationHistory().redo();
        assertTrue(vfile("moved/inner.txt").isFile());
        assertEquals(1, undo.getOperationHistory().getUndoStack().size());
        undo.getOperationHistory().undo();
        assertArrayEquals(before, names(vfile("")));

        // The element for old.txt is taken before it is deleted and a folder is made under its
        // name, to check that the folder is not the same element.
        FSElement old = vfs.getPath(vfile("old.txt").getPath());
        undo.startCollecting();
        assertTrue(vfile("old.txt").delete());
        assertTrue(vfile("old.txt").mkdir());
        undo.stopCollecting();
        assertFalse(old.stillExists());
        undo.getOperationHistory().undo();
        assertTrue(vfile("old.txt").isFile());
    }

    @Test
    public void rootsWhosePathsShareAPrefixKeepTheirOwnFolders() throws IOException {
        new java.io.File(base, "a/b").mkdirs();
        new java.io.File(base, "a/b/inb.txt").createNewFile();
        new java.io.File(base, "ab").mkdir();
        new java.io.File(base, "ab/inab.txt").createNewFile();
        RootManager roots = vfs.getRootManager();
        // Both orders are tried, clearing the roots first, because "a" is a prefix of "ab"; each
        // root must keep its own files either way.
        for(String[] order : new String[][] { { "a", "ab" }, { "ab", "a" } }) {
            for(RootFolder root : roots.getRoots())
                roots.removeRoot(root);
            for(String name : order)
                assertTrue(roots.addRoot(name, new java.io.File(base, name)) != null);
            assertArrayEquals(new String[] { "inb.txt" }, names(vfile("a/b")));
            assertArrayEquals(new String[] { "inab.txt" }, names(vfile("ab")));
        }
    }

    @Test
    public void writersTakeTheirSliceInCharacters() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        OutputStreamWriter writer = new OutputStreamWriter(bytes);
        // Offsets and counts are in characters, so write(string, 1, 2) drops the whole first
        // character and gives "ab"; append takes start and end, so (1, 3) gives "ef".
        writer.write("\u00e9ab", 1, 2);
        writer.write("\u00e9cd".toCharArray(), 1, 2);
        writer.append("\u00e9ef", 1, 3);
        assertEquals("abcdef", bytes.toString());
    }

    @Test
    public void rejectsBadNamesMissingFilesAndUncoveredPaths() throws IOException {
        try {
            // A name with a leading space makes createNewFile throw and mkdir return false.
            vfile(" bad").createNewFile();
            fail();
        } catch(IOException expected) {
        }
        assertFalse(vfile(" bad").mkdir());
        try {
            new FileInputStream(vfile("missing.txt"));
            fail();
        } catch(FileNotFoundException expected) {
        }

        // A single root at the base dir leaves its sibling "elsewhere" outside every root.
        for(RootFolder root : vfs.getRootManager().getRoots())
            vfs.getRootManager().removeRoot(root);
        assertTrue(vfs.getRootManager().addRoot("data", base) != null);
        String outside = new java.io.File(base.getParentFile(), "elsewhere").getPath();
        // A path outside every root resolves to null, and mkdirs on it returns false.
        assertNull(vfs.getPath(outside));
        assertFalse(new File(outside).mkdirs());
        assertTrue(vfile("inside").mkdirs());
        // The ".." is resolved first, so only y/z is made and x never exists.
        assertTrue(new File("x/../y/z").mkdirs());
        assertTrue(vfile("y/z").isDirectory());
        assertFalse(vfile("x").exists());
    }
}
