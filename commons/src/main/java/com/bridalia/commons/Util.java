/*
 * Range and index checks that return false for null containers or out-of-range values rather than
 * throwing.
 */
package com.bridalia.commons;

import java.util.Collection;

public class Util {
	
	/**
	 * Both bounds are inclusive, so between(5, 1, 5) is true.
	 */
	public static boolean between(int value, int min, int max) {
		return (value >= min && value <= max);
	}
	
	public static boolean isIndexValid(Object[] array, int index) {
		if (array != null && (index >= 0 && index < array.length)) {
			return true;
		}
		return false;
	}
	
	public static boolean isIndexValid(Collection<?> collection, int index) {
		if (collection != null && (index >= 0 && index < collection.size())) {
			return true;
		}
		return false;
	}

}
