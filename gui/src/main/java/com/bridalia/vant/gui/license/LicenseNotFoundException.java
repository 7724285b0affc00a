/*
 * Signals that no license could be loaded, with a default message when none is given.
 */
package com.bridalia.vant.gui.license;

public class LicenseNotFoundException extends Exception
{
	private static final String MSG = "License Not Found";

	public LicenseNotFoundException(String string)
	{
		super(string);
	}

	public LicenseNotFoundException()
	{
		super(MSG);
	}

}
