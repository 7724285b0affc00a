package com.bridalia.vant.core.vfs.util;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class VfsUtils {
    /**
     * @param path a string that might need to be change to match the
     *             correct name for the operating system. That means that / and \ may
     *             be changed to the correct path separator characters.
     *             FIXME: UNC paths on Windows begin with "\\" and probably need different treatment
     */
    @NonNull
    public static List<String> tokenizePath(String path) {
        // neutralize the path separator character.
        return tokenizePath(neutralizeSeparatorChar(path), File.separator);
    }


    public static String neutralizeSeparatorChar(String path) {
        // Both '/' and '\\' become the platform separator, so mixed input tokenizes the same way.
        // On Unix a backslash inside a name is converted too.
        return path.replace('/', File.separatorChar)
                .replace('\\', File.separatorChar);
    }

    @NonNull
    private static List<String> tokenizePath(String path, String pathSep) {
        List<String> list = new ArrayList<String>();
        // StringTokenizer skips empty tokens: "/a//b/" gives [a, b], and an empty path gives an
        // empty list.
        StringTokenizer stok = new StringTokenizer(path, pathSep);
        while (stok.hasMoreTokens()) {
            list.add(stok.nextToken());
        }

        return list;
    }

    /**
     * Expects native separators, so on Windows "/x" is absolute only after neutralizing. The
     * drive-letter test applies on every OS, and Character.isLetter also accepts non-ASCII
     * letters.
     */
    public static boolean isAbsolutePath(String nativeRelPath) {
        // a leading separator is always absolute
        if (nativeRelPath.startsWith(File.separator)) {
            return true;
        }

        if (nativeRelPath.length() < 2) {
            return false;
        }

        // drive letter, e.g. "C:"
        if (Character.isLetter(nativeRelPath.charAt(0)) && nativeRelPath.charAt(1) == ':') {
            return true;
        }

        return false;
    }
}
