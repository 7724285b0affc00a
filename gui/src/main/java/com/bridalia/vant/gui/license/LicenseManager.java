package com.bridalia.vant.gui.license;

import java.security.GeneralSecurityException;

/**
 * Manager class to work with a License
 */
public abstract class LicenseManager
{
	/**
	 * Signature or key failures may surface as an exception instead of false.
	 */
	public abstract boolean isValid() throws GeneralSecurityException;

	public abstract int daysLeft();

	public abstract String getFeature(String featureName);

	public abstract String getExpiration();
}
