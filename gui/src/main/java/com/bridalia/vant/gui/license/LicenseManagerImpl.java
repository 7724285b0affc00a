package com.bridalia.vant.gui.license;

import com.bridalia.vant.gui.license.utils.ByteHex;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Checks a License against the product's public key
 */
public class LicenseManagerImpl extends LicenseManager
{
	/** The product's DSA public key (X.509 encoded), looked up next to this class. */
	static final String PUBLIC_KEY = "vant_public.key";

	/** The form of the expiration line, e.g. 2027-01-31. */
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	/** daysLeft for a license that never expires. */
	private static final int NO_EXPIRY = -2;

	private final License license;

	public LicenseManagerImpl(License license)
	{
		this.license = license;
	}

	/**
	 * A license without a signature, or with one that is no hex, is not valid.
	 * 
	 * @throws GeneralSecurityException if the public key cannot be found or used
	 */
	@Override
	public boolean isValid() throws GeneralSecurityException
	{
		byte[] publicKey = readPublicKey();
		String signature = license.getValue(License.SIGNATURE);

		if (signature == null)
			return false;

		try
		{
			return SignatureUtil.verify(license.getSignedText(), ByteHex.convert(signature), publicKey);
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
	}

	private static byte[] readPublicKey() throws GeneralSecurityException
	{
		InputStream in = LicenseManagerImpl.class.getResourceAsStream(PUBLIC_KEY);

		if (in == null)
			throw new KeyException("Public key not found");

		try
		{
			try
			{
				return in.readAllBytes();
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			throw new KeyException("Public key cannot be read", e);
		}
	}

	/**
	 * @return the whole days until the expiration date, -1 once it has passed, -2 when the license
	 *         has no expiration date; an expiration that is no date counts as passed
	 */
	@Override
	public int daysLeft()
	{
		String expiration = getExpiration();

		if (expiration == null)
			return NO_EXPIRY;

		try
		{
			Date end = new SimpleDateFormat(DATE_FORMAT).parse(expiration);
			long left = end.getTime() - System.currentTimeMillis();

			return left < 0 ? -1 : (int) TimeUnit.MILLISECONDS.toDays(left);
		}
		catch (ParseException e)
		{
			return -1;
		}
	}

	@Override
	public String getFeature(String featureName)
	{
		return license.getValue(featureName);
	}

	@Override
	public String getExpiration()
	{
		return license.getValue(License.EXPIRATION);
	}
}
