package com.bridalia.vant.gui.runner;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Ant Runner class to run a build.xml file with vant's ant.
 */
public class VantAntRunner
{
    /**
     * The child JVM starts this class, so one of the jars found in the Ant folder must provide it.
     */
    private static final String LAUNCHER_CLASS_NAME =
            "org.apache.tools.ant.launch.Launcher";

    /**
     * Find the java executable path of the jvm.
     * It is found in java.home value of system.property.
     *
     * @return the jvm path
     */
    private static String getJvmPath()
    {
        String javaHome = System.getProperty("java.home");

        return new File(javaHome, "bin/java").getAbsolutePath();
    }


    /**
     * Look for all jar files in a directory and place their absolute filepath
     * in a list.
     * @param dirHome Directory to look for jar files
     * @return list of jar file paths
     */
    private static List<String> getJarPaths(String dirHome)
    {
        /* Iterate over all files in the ant lib directory */
        File antHome = new File(dirHome);
        assert antHome.isDirectory();

        List<String> jarPaths = new ArrayList<String>();
        // Only regular files ending in ".jar" directly inside the folder are taken; subfolders are
        // not searched.
        for(File file : antHome.listFiles())
        {
            if(file.isDirectory()) continue;

            String fileName = file.getName();
            if(fileName.endsWith(".jar"))
            {
                jarPaths.add(file.getAbsolutePath());
            }
        }

        return jarPaths;
    }

    /**
     * Create a string for java to use as the -cp param
     * @param jarPaths Add each string to the classpath string by adding a path separator.
     * @return classpath string
     */
    private static String createClasspathString(List<String> jarPaths)
    {
        StringBuilder cbuf = new StringBuilder();

        // Every path, including the last, is followed by File.pathSeparatorChar, so on Windows
        // ["a.jar", "b.jar"] gives "a.jar;b.jar;" and an empty list gives "".
        for (String path : jarPaths)
            cbuf.append(path).append(File.pathSeparatorChar);

        return cbuf.toString();
    }


    /**
     * Creates a list of properties to be passed to the -D property space
     * like so, "-Dfoo=true"
     * @param propertyNames List of property names. Can be null.
     * @return List of property arguments.
     */
    private static List<String> createPropertyArgs(@CheckForNull List<String> propertyNames)
    {
        List<String> args = new ArrayList<String>();

        if(propertyNames != null)
        {
            for (String name : propertyNames)
                args.add("-D" + name);
        }

        return args;
    }

    /**
     * Execute an ant script in a separate java process.
     *
     * @param buildFile The build file to be run
     * @param targetNames The targets to run. If null, the script uses the
     * default target.
     * @param properties A set of property in the format key=value to
     * pass to ant
     * @param extraJars jar files to add to classpath
     * @return the combined output and error stream of the ant process
     * @throws java.io.IOException if the process fails to start
     */
    public static InputStream runAnt(File buildFile, @CheckForNull String targetNames,
            @CheckForNull List<String> properties,
            @CheckForNull List<String> extraJars) throws IOException
    {
        // Argument order matters: the java options and the launcher class come first, and
        // everything after the class name goes to Ant rather than to the JVM.
        String jvmPath = getJvmPath();
        List<String> jarPaths = getJarPaths(VantHomeLocator.getAntDirHome(VantHomeLocator.getVantHome()));
        // Extra jars go after Ant's own jars, so on a class name clash the class from Ant's jars
        // is found first.
        if(extraJars != null) jarPaths.addAll(extraJars);
        String classpath = createClasspathString(jarPaths);
        String buildFilePath = buildFile.getAbsolutePath();
        List<String> args = new ArrayList<String>();

        args.add(jvmPath);
        args.add("-cp");
        args.add(classpath);
        args.add(LAUNCHER_CLASS_NAME);
        // Properties go in before -buildfile; each entry is expected as key=value, giving for
        // example "-Dfoo=true".
        args.addAll(createPropertyArgs(properties));
        args.add("-buildfile");
        args.add(buildFilePath);

        // The target names are passed as one argument; with null, Ant runs the build file's
        // default target.
        if(targetNames != null)
            args.add(targetNames);

        ProcessBuilder pb = new ProcessBuilder(args);
        // Error output is merged into the returned stream, so the caller reads one stream and must
        // keep draining it or the child may block on a full pipe.
        pb.redirectErrorStream(true);
        Process antProcess = pb.start();

        return antProcess.getInputStream();
    }
}
