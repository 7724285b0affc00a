/*
 * Reads lines of the given stream as name=value pairs, skipping lines whose trimmed text starts
 * with '#' or '!'. Each name is appended to the list in read order, and its value is stored in the
 * properties, so a repeated name appears twice in the list but keeps only its last value.
 */
package com.bridalia.vant.gui.license.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Properties;

public class FileUtil {

	private InputStream inputStream;

	public FileUtil(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public void read(List<String> aList, Properties aData)
			throws IOException {
		String line;
		String name;
		String value;
		int iEqual;

		if (inputStream == null) {
			throw new IOException("There is nothing to read from ...");
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));

		while ((line = reader.readLine()) != null) {
			if ((line.trim().indexOf('#') != 0)
					&& (line.trim().indexOf('!') != 0)) {
				iEqual = line.indexOf('=');

				// A line with no '=', or one starting with '=', becomes a name with an empty
				// value; for example "=x" gives the name "=x".
				if (iEqual > 0) {
					name = line.substring(0, iEqual).trim();
					value = line.substring(iEqual + 1).trim();
				} else {
					name = line.trim();
					value = "";
				}

				aList.add(name);
				aData.setProperty(name, value);
			}
		}
	}
}
