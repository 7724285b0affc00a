package com.bridalia.vant.gui.license;

import com.bridalia.vant.gui.license.utils.ByteHex;
import com.bridalia.vant.gui.license.utils.security.KeyUtil;

import java.security.GeneralSecurityException;
import java.security.Signature;

/**
 * Signs strings and verifies their signatures
 */
public class SignatureUtil
{
	/**
	 * Keys passed to sign and verify must be DSA keys in the form KeyUtil accepts.
	 */
	private static final String algorithm = "DSA";

	/** static-only */
	private SignatureUtil()
	{}

	/**
	 * sign a string with a private key
	 * 
	 * @param text - the string to sign
	 * @param keyBytes - the private key to sign the string with
	 * @return the hex-encoded signature
	 * @throws GeneralSecurityException
	 */
	public static String sign(String text, byte[] keyBytes) throws GeneralSecurityException
	{
		// A new Signature per call keeps these static methods independent of one another across
		// threads.
		Signature dsa = Signature.getInstance(algorithm);
		dsa.initSign(KeyUtil.getPrivate(keyBytes));
		// Both methods encode text with the platform default charset, so signer and verifier must
		// agree on it.
		dsa.update(text.getBytes());
		// Returns hex, but verify takes raw bytes, so callers decode the hex before verifying.
		return ByteHex.convert(dsa.sign());
	}

	/**
	 * verify the authenticity of a signature for a String
	 * 
	 * @param text - the signed string
	 * @param signature - the signature to check
	 * @param keyBytes - the public key to check the signature with
	 * @return true if the signature is valid
	 * @throws GeneralSecurityException
	 */
	public static boolean verify(String text, byte[] signature, byte[] keyBytes)
		throws GeneralSecurityException
	{
		Signature dsa = Signature.getInstance(algorithm);
		dsa.initVerify(KeyUtil.getPublic(keyBytes));
		dsa.update(text.getBytes());
		return dsa.verify(signature);

	}

}
