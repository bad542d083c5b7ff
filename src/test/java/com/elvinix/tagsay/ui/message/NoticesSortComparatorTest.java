/*
 * Checks that NoticesSortComparator orders BaseSortItems by a_sort_time, largest first, including
 * the extreme values Long.MIN_VALUE and Long.MAX_VALUE. The items go in out of order.
 */
package com.elvinix.tagsay.ui.message;

import static org.junit.Assert.assertEquals;

import com.elvinix.tagsay.base.BaseSortItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The message list shows notices and applies newest first. */
public class NoticesSortComparatorTest {

	private static BaseSortItem at(long time) {
		BaseSortItem item = new BaseSortItem();
		item.setA_sort_time(time);
		return item;
	}

	@Test
	public void newestFirstEvenAtTheEndsOfTheRange() {
		List<BaseSortItem> list = new ArrayList<BaseSortItem>();
		// Subtracting Long.MIN_VALUE from 100 overflows to a negative long, so these extreme
		// values catch an ordering based on the difference of times.
		list.add(at(Long.MIN_VALUE));
		list.add(at(100));
		list.add(at(Long.MAX_VALUE));
		list.add(at(5));
		Collections.sort(list, new NoticesSortComparator());
		assertEquals(Long.MAX_VALUE, list.get(0).getA_sort_time());
		assertEquals(100, list.get(1).getA_sort_time());
		assertEquals(5, list.get(2).getA_sort_time());
		assertEquals(Long.MIN_VALUE, list.get(3).getA_sort_time());
	}
}
