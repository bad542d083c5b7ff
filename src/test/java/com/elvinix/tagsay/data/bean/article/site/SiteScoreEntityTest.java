/*
 * Sets score strings on a SiteScoreEntity and checks that getScoreF parses numeric text exactly
 * and gives 0 for empty, non-numeric or null input.
 */
package com.elvinix.tagsay.data.bean.article.site;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The grade screen halves the user's score (out of 10) into stars. */
public class SiteScoreEntityTest {

	private static float scoreOf(String score) {
		SiteScoreEntity entity = new SiteScoreEntity();
		entity.setScore(score);
		return entity.getScoreF();
	}

	@Test
	public void scoreStringBecomesANumberAndAnythingElseZero() {
		assertEquals(7f, scoreOf("7"), 0f);
		assertEquals(8.5f, scoreOf("8.5"), 0f);
		assertEquals(0f, scoreOf(""), 0f);
		assertEquals(0f, scoreOf("abc"), 0f);
		// Null must not throw; it maps to 0 like any text that does not parse.
		assertEquals(0f, scoreOf(null), 0f);
	}
}
