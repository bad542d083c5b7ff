package com.elvinix.tagsay.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The identity check before an approval upload: region, birth date and check digit. */
public class IDCardUtilTest {

	@Test
	public void acceptsValidNumbers() {
		assertTrue(IDCardUtil.isIDCard("11010519491231002X"));
		assertTrue(IDCardUtil.isIDCard("11010519491231002x"));
		assertTrue(IDCardUtil.isIDCard("110105200002290013"));
		assertTrue(IDCardUtil.isIDCard("110105491231002"));
	}

	@Test
	public void rejectsInvalidNumbers() {
		// wrong check digit
		assertFalse(IDCardUtil.isIDCard("110105194912310021"));
		// each of these has the right check digit for its first 17 digits
		assertFalse(IDCardUtil.isIDCard("110105194902300020"));
		assertFalse(IDCardUtil.isIDCard("990105194912310023"));
		assertFalse(IDCardUtil.isIDCard("110105999912310028"));
		assertFalse(IDCardUtil.isIDCard("1101051949123100"));
		assertFalse(IDCardUtil.isIDCard(null));
	}
}
