/*
 * Checks CharacterParser's conversion of names to pinyin, and the order PinyinComparator puts sort
 * letters in. The ordering test uses anonymous SortAble items that carry only sort letters.
 */
package com.elvinix.tagsay.utils;

import static org.junit.Assert.assertEquals;

import com.elvinix.tagsay.data.model.able.SortAble;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Contact lists are indexed by the pinyin of names and ordered by their sort letters. */
public class PinyinOrderTest {

	@Test
	public void namesBecomePinyin() {
		CharacterParser parser = CharacterParser.getInstance();
		assertEquals("zhangsan", parser.getSelling("张三"));
		assertEquals("lvxiaolong", parser.getSelling("吕小龙"));
		// Latin letters and digits pass through unchanged, and only the Chinese character is
		// converted.
		assertEquals("Tom1li", parser.getSelling("Tom1李"));
		// Null gives an empty string, not null.
		assertEquals("", parser.getSelling(null));
	}

	@Test
	public void atFirstThenStarThenLettersThenTheRest() {
		List<SortAble> list = new ArrayList<>();
		for (String letters : new String[]{"#", "ZHANGSAN", "*", "LISI", "!", "@0", "LIBAI"}) {
			list.add(item(letters));
		}
		Collections.sort(list, new PinyinComparator());
		List<String> order = new ArrayList<>();
		for (SortAble item : list) {
			order.add(item.getSortLetters());
		}
		// The item starting with @ comes first, then *, then letter items alphabetically, then the
		// other symbols with ! before #.
		assertEquals(Arrays.asList("@0", "*", "LIBAI", "LISI", "ZHANGSAN", "!", "#"), order);
	}

	/**
	 * getSort returns null, so the comparator must order by getSortLetters alone.
	 */
	private static SortAble item(final String letters) {
		return new SortAble() {
			@Override
			public String getSort() {
				return null;
			}

			@Override
			public String getSortLetters() {
				return letters;
			}
		};
	}
}
