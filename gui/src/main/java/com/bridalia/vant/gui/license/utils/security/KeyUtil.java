package com.bridalia.vant.gui.license.utils.security;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Turns encoded DSA keys back into keys
 */
public class KeyUtil
{
	private static final String algorithm = "DSA";

	/** static-only */
	private KeyUtil()
	{}

	/**
	 * @param encoded - a DSA private key in PKCS#8 encoding
	 * @return the private key
	 * @throws GeneralSecurityException if the bytes are no such key
	 */
	public static PrivateKey getPrivate(byte[] encoded) throws GeneralSecurityException
	{
		return KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(encoded));
	}

	/**
	 * @param encoded - a DSA public key in X.509 encoding
	 * @return the public key
	 * @throws GeneralSecurityException if the bytes are no such key
	 */
	public static PublicKey getPublic(byte[] encoded) throws GeneralSecurityException
	{
		return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(encoded));
	}
}
