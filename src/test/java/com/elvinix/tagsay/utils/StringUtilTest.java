package com.elvinix.tagsay.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The checks and text rules that screens use to decide what to show and send. */
public class StringUtilTest {

	@Test
	public void emptyAndZeroChecks() {
		assertTrue(StringUtil.isEmptyOrNull(null));
		assertTrue(StringUtil.isEmptyOrNull(""));
		// no trimming, and the text "null" (a failed script's result) is not empty
		assertFalse(StringUtil.isEmptyOrNull(" "));
		assertFalse(StringUtil.isEmptyOrNull("null"));

		// The text "0" counts as empty here, as does null, but any other number does not.
		assertTrue(StringUtil.isEmptyOrZero("0"));
		assertTrue(StringUtil.isEmptyOrZero(null));
		assertFalse(StringUtil.isEmptyOrZero("10"));

		// isHadEmptyOrNull is true when any argument is empty, and isAllEmptyOrNull only when
		// every argument is.
		assertTrue(StringUtil.isHadEmptyOrNull("a.txt", ""));
		assertFalse(StringUtil.isHadEmptyOrNull("a.txt", "/sdcard/a.txt"));
		assertTrue(StringUtil.isAllEmptyOrNull(null, "", null));
		assertFalse(StringUtil.isAllEmptyOrNull(null, "http://a.example"));

		// Null and empty arguments are skipped in order. If none is left, the result is the empty
		// string, not null.
		assertEquals("nick", StringUtil.getFirstNotNullStr(null, "", "nick", "other"));
		assertEquals("", StringUtil.getFirstNotNullStr(null, ""));

		assertTrue(StringUtil.isNum("65535"));
		assertFalse(StringUtil.isNum("12a"));
		// An empty string is not a number.
		assertFalse(StringUtil.isNum(""));
	}

	@Test
	public void textRules() {
		assertEquals("Name", StringUtil.captureName("name"));
		// Tags and script contents are both dropped, &nbsp; becomes a space and &amp; becomes an
		// ampersand.
		assertEquals("标题 正文 & more",
				StringUtil.delHTMLTag("<p>标题<script>var a=1;</script></p><br/>&nbsp;<b>正文</b> &amp; more"));
		assertNull(StringUtil.delHTMLTag(null));
		assertEquals("<div>中文</div>\\n", StringUtil.unicode2UTF8("\\u003cdiv\\u003e\\u4e2d\\u6587</div>\\n"));
	}
}
