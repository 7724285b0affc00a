/*
 * Runs a real build in a child JVM through VantAntRunner.runAnt and checks its output. The test
 * lays out a home folder holding the Ant jars found on the test class path in ant-1.6.5, and
 * writes a build file whose default target differs from the one requested. For the call it points
 * java.class.path at start_vant.jar inside that home, and it restores the value in a finally block
 * because the property is JVM-wide. The child's output stream is read to its end, then checked for
 * the target heading, the expanded property and success, and the disk is checked for the folder
 * the build made.
 */
package com.bridalia.vant.gui.runner;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.tools.ant.launch.Launcher;
import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Execute Script's runner runs the real Ant of the home's ant-1.6.5 folder in a child JVM.
 */
public class VantAntRunnerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void runsTheBuildWithTargetAndProperty() throws Exception
	{
		// The home as `mvn package` lays it out, made from the Ant jars on the test class path.
		File home = tmp.newFolder("vant");
		File antDir = new File(home, "ant-1.6.5");
		antDir.mkdir();
		for (Class<?> c : new Class<?>[] { Project.class, Launcher.class })
		{
			// The code source location of each class is the jar it was loaded from, which is
			// copied into the home's Ant folder under its own name.
			File jar = new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
			Files.copy(jar.toPath(), new File(antDir, jar.getName()).toPath());
		}

		File build = new File(tmp.getRoot(), "build.xml");
		FileWriter out = new FileWriter(build);
		// Target t is not the default, so a "t:" heading in the output shows that the requested
		// target ran; its echo shows whether property p arrived.
		out.write("<project default='other'><target name='other'/><target name='t'>"
			+ "<echo message='p is ${p}'/><mkdir dir='made'/></target></project>");
		out.close();

		String classPath = System.getProperty("java.class.path");
		// Only the class path entry's location matters here, pointing into the new home;
		// start_vant.jar itself is never written.
		System.setProperty("java.class.path", new File(home, "start_vant.jar").getPath());
		String output;
		try
		{
			InputStream in = VantAntRunner.runAnt(build, "t", Arrays.asList("p=v"), null);
			// Reading every byte waits until the child closes its output.
			output = new String(in.readAllBytes(), Charset.defaultCharset());
		}
		finally
		{
			System.setProperty("java.class.path", classPath);
		}

		// The heading "t:" starts a line of Ant's output, hence the leading newline, which keeps
		// the match from hitting other text.
		assertTrue(output, output.contains("\nt:"));
		assertTrue(output, output.contains("p is v"));
		assertTrue(output, output.contains("BUILD SUCCESSFUL"));
		assertTrue(new File(tmp.getRoot(), "made").isDirectory());
	}
}
