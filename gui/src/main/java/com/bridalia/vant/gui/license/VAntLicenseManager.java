/*
 * Sorts the license found under the home location into a LicenseStatus by loading it and checking
 * validity, then expiry, then evaluation type.
 */
package com.bridalia.vant.gui.license;

import com.bridalia.vant.gui.runner.VantHomeLocator;

import java.io.File;
import java.security.GeneralSecurityException;

/**
 * Handles checking of the license file
 */
public class VAntLicenseManager
{
	static final String LICENSE_FILE = "license.lic";

	public static LicenseStatus checkLicenseStatus()
	{
		File licenseFile = VantHomeLocator.getVantHome();

		try
		{
			License license = License.loadLicense(licenseFile);
			LicenseManager manager = new LicenseManagerImpl(license);

			if (!manager.isValid())
				return LicenseStatus.INVALID;

			int daysLeft = manager.daysLeft();
			// Any negative count except -2 counts as expired. Expiry is tested before evaluation,
			// so an expired evaluation license reports EXPIRED.
			if (daysLeft < 0 && daysLeft != -2)
				return LicenseStatus.EXPIRED;

			if (license.isEvaluation())
				return LicenseStatus.EVALUATION;

			return LicenseStatus.FULL;
		}
		catch (LicenseNotFoundException e)
		{
			return LicenseStatus.NOT_PRESENT;
		}
		catch (GeneralSecurityException e)
		{
			return LicenseStatus.INVALID;
		}
	}

}
