package com.bridalia.vant.core.vfs.util;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Converts between native paths and file: URIs for the emulated File, without looking at the
 * disk, so a path that exists only in the VFS converts too.
 */
public final class UriUtils {
    private UriUtils() {
    }

    /**
     * Returns the native path of a file: URI, decoded, with native separators; "/C:/x" gives
     * "C:\x" where the separator is a backslash.
     * 
     * @throws IllegalArgumentException
     *             if the URI is not a hierarchical file: URI
     */
    public static String fromURI(URI uri) {
        if(!"file".equalsIgnoreCase(uri.getScheme()) || uri.getPath() == null)
            throw new IllegalArgumentException("Not a file URI: " + uri);

        String path = uri.getPath();
        if(File.separatorChar == '\\' && path.length() > 2 && path.charAt(0) == '/' && path.charAt(2) == ':')
            path = path.substring(1);

        return path.replace('/', File.separatorChar);
    }

    /**
     * Returns the file: URI of an absolute native path, percent-encoded and with '/' separators;
     * "" gives "file:/".
     */
    public static URI toURI(String path) {
        path = path.replace('\\', '/');
        if(!path.startsWith("/"))
            path = "/" + path;

        try {
            return new URI("file", null, path, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }
}
