package com.elvinix.tagsay.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Links are picked out of shared or copied text, and inputs are checked before a save. */
public class UriUtilTest {

	@Test
	public void findsAndChecksLinks() {
		// The link ends at the space, so its query parameters stay and the trailing text is
		// dropped.
		assertEquals("https://mp.example/s?id=1&a=2",
				UriUtil.getUrl("【好文】分享给你 https://mp.example/s?id=1&a=2 （长按复制）"));
		assertEquals("http://www.example.com/a", UriUtil.getUrl("看看 www.example.com/a 吧"));
		assertNull(UriUtil.getUrl("没有链接"));

		// Any scheme counts, not only http, while a bare file path and null do not.
		assertTrue(UriUtil.isUrl("weixin://dl/scan"));
		assertTrue(UriUtil.isUrl("http://a.example/b.png"));
		assertFalse(UriUtil.isUrl("/sdcard/a.png"));
		assertFalse(UriUtil.isUrl(null));

		assertTrue(UriUtil.isEmail("li.si+card@mail.example.com"));
		assertFalse(UriUtil.isEmail("li.si@mail"));
	}
}
