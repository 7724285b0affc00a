package com.bridalia.vant.gui.runner;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.File;

/**
 * Locates the vant home folder by examining the java classpath.
 * The class can also find the ant path home.
 */
public class VantHomeLocator
{
    private static final String VANT_JAR = "start_vant.jar";
    private static final String ANT_FOLDER = "ant-1.6.5";

    /**
     * Trawls the classpath for the location of {@link #VANT_JAR}. Returns the folder where that jar belongs.
     * @return the location of the vant home folder.
     */
    @SuppressWarnings({"MultipleReturnPointsPerMethod"})
    @NonNull
    public static File getVantHome()
    {
        File vantHome = null;
        String classpath = System.getProperty("java.class.path");
        // Entries are split on File.pathSeparator; the first one ending with the vant jar name wins,
        // and its parent folder is the vant home.
        String[] jarPaths = classpath.split(File.pathSeparator);

        for (String jarFile : jarPaths) {
            if (!jarFile.endsWith(VANT_JAR)) continue;
            vantHome = new File(jarFile).getParentFile();
            assert vantHome.isDirectory();
            break;
        }

        assert vantHome != null;
        return vantHome;
    }

    static String getAntDirHome(File vantHome)
    {
        // Ant is expected in a fixed folder directly under the vant home; the directory check runs
        // only when assertions are enabled.
        File antHome = new File(vantHome, ANT_FOLDER);

        assert antHome.isDirectory();
        return antHome.getAbsolutePath();
    }
}
