package com.bridalia.vant.core.vfs.util;

import com.bridalia.vant.core.vfs.exceptions.VfsException;

import java.util.Locale;

/**
 * Matches the running JVM against OS criteria. The system properties are read once, when the class
 * loads, and lowercased with Locale.US so that matching does not depend on the default locale.
 */
public class Os {

    private static final String OS_NAME = System.getProperty("os.name")
            .toLowerCase(Locale.US);
    private static final String OS_ARCH = System.getProperty("os.arch")
            .toLowerCase(Locale.US);
    private static final String OS_VERSION = System.getProperty("os.version")
            .toLowerCase(Locale.US);
    private static final String PATH_SEP = System.getProperty("path.separator");


    /**
     * Determines if the current OS matches the given OS family.
     *
     * @param family The OS family
     * @return true if the OS matches
     */
    public static boolean isFamily(String family) {
        return isOs(family, null, null, null);
    }

    /**
     * Determines if the current OS matches the given OS name.
     *
     * @param name The OS name
     * @return true if the OS matches
     */
    public static boolean isName(String name) {
        return isOs(null, name, null, null);
    }

    /**
     * Determines if the current OS matches the given OS architecture.
     *
     * @param arch The OS architecture
     * @return true if the OS matches
     */
    public static boolean isArch(String arch) {
        return isOs(null, null, arch, null);
    }

    /**
     * Determines if the current OS matches the given OS version.
     *
     * @param version The OS version
     * @return true if the OS matches
     */
    public static boolean isVersion(String version) {
        return isOs(null, null, null, version);
    }

    /**
     * Determines if the current OS matches the given OS family, name,
     * architecture and version
     *
     * @param family  The OS family
     * @param name    The OS name
     * @param arch    The OS architecture
     * @param version The OS version
     * @return true if the OS matches
     */
    public static boolean isOs(String family, String name, String arch, String version) {
        boolean retValue = false;

        // If all four criteria are null, the result is false, not true.
        if (family != null || name != null || arch != null || version != null) {
            boolean isFamily = true;
            boolean isName = true;
            boolean isArch = true;
            boolean isVersion = true;

            if (family != null) {
                if (family.equals("windows")) {
                    isFamily = OS_NAME.indexOf("windows") > -1;
                } else if (family.equals("os/2")) {
                    isFamily = OS_NAME.indexOf("os/2") > -1;
                } else if (family.equals("netware")) {
                    isFamily = OS_NAME.indexOf("netware") > -1;
                } else if (family.equals("dos")) {
                    // "dos" means any platform with ";" as the path separator other than netware,
                    // so it also holds on Windows.
                    isFamily = PATH_SEP.equals(";") && !isFamily("netware");
                } else if (family.equals("mac")) {
                    isFamily = OS_NAME.indexOf("mac") > -1;
                } else if (family.equals("tandem")) {
                    isFamily = OS_NAME.indexOf("nonstop_kernel") > -1;
                } else if (family.equals("unix")) {
                    // "unix" means ":" as the path separator and not openvms. A mac counts only if
                    // its name ends with "x", as in "mac os x".
                    isFamily = PATH_SEP.equals(":")
                            && !isFamily("openvms")
                            && (!isFamily("mac") || OS_NAME.endsWith("x"));
                } else if (family.equals("win9x")) {
                    isFamily = isFamily("windows")
                            && (OS_NAME.indexOf("95") >= 0 || OS_NAME.indexOf("98") >= 0
                                || OS_NAME.indexOf("me") >= 0
                                || OS_NAME.indexOf("ce") >= 0);
                } else if (family.equals("z/os")) {
                    isFamily = OS_NAME.indexOf("z/os") > -1 || OS_NAME.indexOf("os/390") > -1;
                } else if (family.equals("os/400")) {
                    isFamily = OS_NAME.indexOf("os/400") > -1;
                } else if (family.equals("openvms")) {
                    isFamily = OS_NAME.indexOf("openvms") > -1;
                } else {
                    // Family keys must match one of these lowercase strings exactly. Any other
                    // value throws instead of returning false.
                    throw new VfsException("Don't know how to detect os family \""
                                           + family + "\"");
                }
            }
            // Name, arch and version use exact equality against the lowercased properties, so a
            // caller passing "Linux" never matches.
            if (name != null) {
                isName = name.equals(OS_NAME);
            }
            if (arch != null) {
                isArch = arch.equals(OS_ARCH);
            }
            if (version != null) {
                isVersion = version.equals(OS_VERSION);
            }

            // Every criterion given must hold. Criteria passed as null count as matched.
            retValue = isFamily && isName && isArch && isVersion;
        }
        return retValue;
    }
}
