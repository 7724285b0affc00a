/*
 * Rewrites a file path in terms of an ant property whose value is a prefix of it, turning the path
 * into "${prop}" plus the unmatched rest. convert strips a leading "." plus separator, then
 * shortens the path one segment at a time from the end. At each step it asks getKeyOfValue for a
 * property whose normalised value equals the current prefix, and it returns the original path when
 * no prefix matches.
 */
package com.bridalia.vant.gui.antprops;

import com.bridalia.vant.core.vfs.util.VfsUtils;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForParameters;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

@DefaultAnnotationForParameters(NonNull.class)
public class PathToPropertyConvertor {

    private static final String basedirString = "." + File.separatorChar;


    @NonNull
    public static String convert(Hashtable<String, String> props, String path) {
        String normalisedPath = VfsUtils.neutralizeSeparatorChar(path);

        boolean basedirStripped = false;
        if (normalisedPath.startsWith(basedirString)) {
            basedirStripped = true;
            normalisedPath = normalisedPath.substring(basedirString.length());
        }

        while (normalisedPath.length() > 0) {
            String prop = getKeyOfValue(props, normalisedPath);

            // Example with "/" as separator and src mapped to "./src": "./src/main/A.java" tries
            // "src/main/A.java", then "src/main", then "src", which matches; startIndex is 3 plus
            // 2 for the stripped "./", giving "${src}/main/A.java".
            if (prop != null) {
                int startIndex = normalisedPath.length();
                if (basedirStripped) {
                    startIndex += basedirString.length();
                }
                final String rest = path.substring(startIndex);
                return "${" + prop + "}" + rest; //NON-NLS
            }
            // if path ends with separator char, chop it off
            if (normalisedPath.endsWith(File.separator)) {
                normalisedPath = StringUtils.chop(normalisedPath);
            } else {
                final int index = indexOfPrevSeparator(normalisedPath);
                // A separator at index 0 is not a cut point, so a path reduced to one leading
                // segment with no match is returned unchanged.
                if (index > 0) {
                    normalisedPath = StringUtils.mid(normalisedPath, 0, index);
                } else {
                    return path;
                }
            }
        }

        return path;
    }


    private static int indexOfPrevSeparator(String s) {
        final int lastIndex = StringUtils.lastIndexOf(s, File.separatorChar);
        if (lastIndex > 0) {
            return lastIndex;
        }
        return -1;
    }


    @CheckForNull
    private static String getKeyOfValue(Hashtable<String, String> table, String s) {
        if (!StringUtils.isEmpty(s)) {
            // If several properties share a matching value, the key returned depends on the
            // table's iteration order.
            for (Map.Entry<String, String> entry : table.entrySet()) {
                String value = VfsUtils.neutralizeSeparatorChar(entry.getValue());
                if (value.startsWith(basedirString)) {
                    value = value.substring(basedirString.length());
                }
                if (s.equals(value)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }
}
