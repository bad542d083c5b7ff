/*
 * stringToInt returns the leading integer of its text, with quotes ignored. It returns 0 when
 * there is no leading integer or it does not fit in an int.
 */
package com.elvinix.tagsay.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The type number of a scanned QR code's URL is read with stringToInt. */
@RunWith(RobolectricTestRunner.class)
public class SundriesUtilsTest {

	@Test
	public void readsTheIntegerPartOrZero() {
		assertEquals(7, SundriesUtils.stringToInt("7"));
		assertEquals(-3, SundriesUtils.stringToInt("-3"));
		assertEquals(42, SundriesUtils.stringToInt("'42'"));
		// The fraction is cut off, so 12.5 gives 12, while .5 has no integer part and gives 0.
		assertEquals(12, SundriesUtils.stringToInt("12.5"));
		assertEquals(0, SundriesUtils.stringToInt(".5"));
		assertEquals(0, SundriesUtils.stringToInt(null));
		assertEquals(0, SundriesUtils.stringToInt(""));
		assertEquals(0, SundriesUtils.stringToInt("card"));
		// Eleven digits exceed Integer.MAX_VALUE (2147483647), so the result is 0 rather than an
		// overflowed value.
		assertEquals(0, SundriesUtils.stringToInt("12345678901"));
	}
}
