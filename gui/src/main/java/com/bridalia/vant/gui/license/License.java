package com.bridalia.vant.gui.license;

import com.bridalia.vant.gui.license.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A license read from the license file: ordered name=value lines, the last of them the signature
 * of all the others.
 */
public class License
{
	/** The line holding the hex signature; it is not part of the signed text. */
	static final String SIGNATURE = "signature";

	static final String EVALUATION = "evaluation";

	static final String EXPIRATION = "expiration";

	/** The names in the order the file gives them. */
	private final List<String> names = new ArrayList<String>();

	private final Properties values = new Properties();

	private License()
	{}

	/**
	 * Reads {@link VAntLicenseManager#LICENSE_FILE} from the vant home folder.
	 * 
	 * @param vantHome - the folder holding the license file
	 * @return the license it holds
	 * @throws LicenseNotFoundException if there is no license file or it cannot be read
	 */
	public static License loadLicense(File vantHome) throws LicenseNotFoundException
	{
		File file = new File(vantHome, VAntLicenseManager.LICENSE_FILE);

		if (!file.isFile())
			throw new LicenseNotFoundException();

		License license = new License();
		try
		{
			InputStream in = new FileInputStream(file);
			try
			{
				new FileUtil(in).read(license.names, license.values);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			throw new LicenseNotFoundException(e.getMessage());
		}

		return license;
	}

	/**
	 * @return the value of a line, or null if the license has no such line
	 */
	String getValue(String name)
	{
		return values.getProperty(name);
	}

	/**
	 * @return every line but the signature, as name=value, each ended by a line feed
	 */
	String getSignedText()
	{
		StringBuilder text = new StringBuilder();

		for (String name : names)
		{
			if (!SIGNATURE.equals(name))
				text.append(name).append('=').append(values.getProperty(name)).append('\n');
		}

		return text.toString();
	}

	public boolean isEvaluation()
	{
		return Boolean.parseBoolean(getValue(EVALUATION));
	}
}
