/*
 * Checks the start-up licence status and the values read from a licence file, with the program
 * home set to a temporary folder by adding a jar path to java.class.path. The setup and teardown
 * change and restore a system-wide property, so the saved value must be put back after each test.
 * Each test writes the licence file itself, with a signature that does not verify.
 */
package com.bridalia.vant.gui.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.GeneralSecurityException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The start-up licence check, with the program home in a temporary folder.
 */
public class VAntLicenseManagerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The class path as it was before the test, restored afterwards.
	 */
	private String classPath;

	@Before
	public void startFromTempHome()
	{
		// VantHomeLocator finds the home as the folder of start_vant.jar on the class path.
		classPath = System.getProperty("java.class.path");
		// The jar itself need not exist.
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

		// A licence file whose signature doesn't verify gives INVALID rather than NOT_PRESENT.
		assertEquals(LicenseStatus.INVALID, VAntLicenseManager.checkLicenseStatus());
	}

	@Test
	public void expiryAndEvaluationComeFromTheLicenseLines() throws Exception
	{
		// Evaluation without an expiration gives -2; an expiration in the past or one that can't
		// be read gives -1.
		assertEquals(-2, manager("evaluation=true\n").daysLeft());
		assertTrue(License.loadLicense(tmp.getRoot()).isEvaluation());
		assertEquals(-1, manager("expiration=2000-01-01\n").daysLeft());
		assertEquals(-1, manager("expiration=soon\n").daysLeft());
		assertTrue(manager("expiration=2099-01-01\nevaluation=false\n").daysLeft() > 0);
		assertFalse(License.loadLicense(tmp.getRoot()).isEvaluation());
		try
		{
			// Checking the signature throws a GeneralSecurityException here instead of returning a
			// result.
			manager("").isValid();
			fail("the product's public key is not shipped");
		}
		catch (GeneralSecurityException expected)
		{}
	}

	private LicenseManager manager(String lines) throws Exception
	{
		FileWriter out = new FileWriter(new File(tmp.getRoot(), VAntLicenseManager.LICENSE_FILE));
		// A signature line is always appended, so only the lines under test change.
		out.write(lines + "signature=00\n");
		out.close();
		return new LicenseManagerImpl(License.loadLicense(tmp.getRoot()));
	}
}
