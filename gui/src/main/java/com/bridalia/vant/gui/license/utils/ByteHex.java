package com.bridalia.vant.gui.license.utils;

import java.io.ByteArrayOutputStream;

/**
 * This Class can be used to convert a byte[] to a Hex String and the other way
 * around.
 * 
 */
public final class ByteHex
{
	/**
	 * Upper-case digits, so convert(byte[]) always emits "0"-"9" and "A"-"F".
	 */
	private static final char HEX_DIGITS[] = 
		{ '0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * Convert <code>byte[]</code> to a Hex String
	 * 
	 * @param val <code>byte[]</code> to convert
	 * @return the converted Hex String
	 */
	public static String convert(byte[] val)
	{
		StringBuffer buf = new StringBuffer(val.length * 2);

		for (int i = 0; i < val.length; i++)
		{
			// The mask stops a negative byte's sign extension from indexing past the table, e.g.
			// 0xA7 gives 'A' then '7'.
			buf.append(HEX_DIGITS[(val[i] >> 4) & 0x0f]);
			buf.append(HEX_DIGITS[val[i] & 0x0f]);

		}

		return (buf.toString());
	}

	/**
	 * Convert Hex String to a <code>byte[]</code>
	 * 
	 * @param str String to convert
	 * @return the converted <code>byte[]</code>
	 */
	public static byte[] convert(String str)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte bval;

		// Two characters make one byte; an empty string gives an empty array.
		for (int i = 0;i < str.length(); i+=2)
		{
			char ch = str.charAt(i);
			bval = 0;

			if (ch >= '0' && ch <= '9')
			{
				bval += (ch - '0') * 16;
			}
			else if (ch >= 'a' && ch <= 'f')
			{
				bval += (ch - 'a' + 10) * 16;
			}
			else if (ch >= 'A' && ch <= 'F')
			{
				bval += (ch - 'A' + 10) * 16;
			}
			else
			{
				throw new IllegalArgumentException();
			}

			// An odd-length string fails here and does not drop the last digit.
			if (i + 1 >= str.length())
			{
				throw new IllegalArgumentException();
			}

			ch = str.charAt(i + 1);

			if (ch >= '0' && ch <= '9')
			{
				bval += (ch - '0');
			}
			else if (ch >= 'a' && ch <= 'f')
			{
				bval += (ch - 'a' + 10);
			}
			else if (ch >= 'A' && ch <= 'F')
			{
				bval += (ch - 'A' + 10);
			}
			else
			{
				throw new IllegalArgumentException();    
			}

			// bval wraps past 127, e.g. "FF" makes -1, and write keeps the low 8 bits, so the
			// output byte is 0xFF.
			out.write(bval);
		}

		return (out.toByteArray());
	}
}
