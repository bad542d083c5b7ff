package com.elvinix.tagsay.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The digests that sign requests and hide the IM password, against known values. */
public class DecryptToolsTest {

	@Test
	public void givesTheKnownHexDigests() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DecryptTools.MD5("abc"));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", DecryptTools.SHA1("abc"));
		// the signature of a sorted parameter string is its SHA-1, which a server can compute too
		assertEquals("6c6dec48b907c6f026f204c94f129d78fd11c202",
				DecryptTools.getSignature("nonce=1&timestamp=2&token="));
		// text is digested as UTF-8
		assertEquals("758853cd8372228d5a449f4626631b41", DecryptTools.MD5("名片"));
	}
}
