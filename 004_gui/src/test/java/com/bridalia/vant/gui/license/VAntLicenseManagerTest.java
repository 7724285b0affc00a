package com.bridalia.vant.gui.license;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 1: the start-up licence check, with the program home in a temporary folder.
 */
public class VAntLicenseManagerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String classPath;

	@Before
	public void startFromTempHome()
	{
		// VantHomeLocator finds the home as the folder of start_vant.jar on the class path.
		classPath = System.getProperty("java.class.path");
		System.setProperty("java.class.path", classPath + File.pathSeparator
			+ new File(tmp.getRoot(), "start_vant.jar").getPath());
	}

	@After
	public void restoreClassPath()
	{
		System.setProperty("java.class.path", classPath);
	}

	@Test
	public void startStopsWithoutAValidLicense() throws IOException
	{
		assertEquals(LicenseStatus.NOT_PRESENT, VAntLicenseManager.checkLicenseStatus());

		FileWriter out = new FileWriter(new File(tmp.getRoot(), VAntLicenseManager.LICENSE_FILE));
		out.write("licensee=Someone\nexpiration=2099-01-01\nsignature=302C02140A0B\n");
		out.close();

		assertEquals(LicenseStatus.INVALID, VAntLicenseManager.checkLicenseStatus());
	}
}
