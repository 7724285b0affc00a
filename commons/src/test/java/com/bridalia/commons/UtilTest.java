/*
 * Checks that Util.between counts both bounds as inside and rejects a value when the bounds come
 * in reverse order, and that Util.isIndexValid accepts only indexes inside an array or list.
 */
package com.bridalia.commons;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class UtilTest {

	@Test
	public void betweenIncludesBothBounds() {
		assertTrue(Util.between(1, 1, 3));
		assertTrue(Util.between(3, 1, 3));
		assertFalse(Util.between(4, 1, 3));
		// With the lower bound above the upper bound, no value fits.
		assertFalse(Util.between(2, 3, 1));
	}

	@Test
	public void isIndexValidRefusesNullNegativeAndPastTheEnd() {
		assertTrue(Util.isIndexValid(new Object[] { "a" }, 0));
		assertFalse(Util.isIndexValid((Object[]) null, 0));
		assertFalse(Util.isIndexValid(new Object[] { "a" }, -1));
		assertFalse(Util.isIndexValid(new Object[] { "a" }, 1));
		assertTrue(Util.isIndexValid(Arrays.asList("a", "b"), 1));
		assertFalse(Util.isIndexValid(Arrays.asList("a", "b"), 2));
	}
}
