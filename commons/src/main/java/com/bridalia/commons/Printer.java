/*
 * Prints arrays and string collections to standard output, one element per line; the collection
 * overload copies into a String array and reuses the array printer.
 */
package com.bridalia.commons;

import edu.umd.cs.findbugs.annotations.DefaultAnnotationForParameters;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.Collection;

@DefaultAnnotationForParameters(NonNull.class)
public class Printer {

	public static void print(String[] strings) {
		for (String string : strings) {
			System.out.println(string);
		}
	}

	public static void print(Object[] objects) {
		for (Object object : objects) {
			// A null element throws NullPointerException here, while the String overload prints it
			// as null.
			System.out.println(object.toString());
		}
	}

	public static void print(Collection<String> collection) {
		print(collection.toArray(new String[collection.size()]));
	}

}
