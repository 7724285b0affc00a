package com.bridalia.vant.gui.util;

import org.apache.commons.lang.StringUtils;

public class PropertyUtils
{
    /**
     * Check if a string represents a property. Only checks <i>if</i> the string could potentially be a property. It
     * does not validate the integrity of the string. For example, "foth ${&($(%}( waee" is also counted as a property.
     * @param val the string to verify the property with.
     * @return true if the string contains the ${ symbols
     */
    public static boolean containsProperty(String val)
    {
        return val.contains("${");
    }

    /**
     * returns true if the string contains the same number of open and close braces
     *
     * @param val the string in question
     * @return true if the string contains an equal number of open and close braces.
     */
    public static boolean hasBalancedBraces(String val)
    {
        // Only counts are compared, not order, so "}{" counts as balanced while "${a" does not.
        int openCount = StringUtils.countMatches(val, "{");
        int closeCount = StringUtils.countMatches(val, "}");

        return openCount == closeCount;
    }

    /**
     * Removes a trailing slash from the file path.
     * @param filePath a file path
     * @return the same path minus the trailing backslash or forward slash
     */
    public static String removeTrailingSlash(String filePath)
    {
        // At most one trailing slash is removed, so "dir//" becomes "dir/"; an empty string comes
        // back unchanged.
        if(!filePath.endsWith("/") && !filePath.endsWith("\\")) return filePath;

        return filePath.substring(0, filePath.length() - 1);
    }
}
