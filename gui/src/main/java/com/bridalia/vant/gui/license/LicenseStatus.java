package com.bridalia.vant.gui.license;

/**
 * Result of checkLicenseStatus, from a missing file through to full use.
 */
public enum LicenseStatus
{
	/** No license file was found */
	NOT_PRESENT,

	/** Failed validation checks */
	INVALID,

	/** valid but expired */
	EXPIRED,

	/** valid but evaluation */
	EVALUATION,

	/** valid but not expired or evaluation */
	FULL
}
