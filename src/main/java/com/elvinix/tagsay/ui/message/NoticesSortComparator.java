/*
 * Orders sort items newest first by comparing a_sort_time with the arguments swapped.
 */
package com.elvinix.tagsay.ui.message;

import com.elvinix.tagsay.base.BaseSortItem;

import java.util.Comparator;

public class NoticesSortComparator implements Comparator<BaseSortItem> {

	// 按时间倒序
	@Override
	public int compare(BaseSortItem lhs, BaseSortItem rhs) {
		return Long.compare(rhs.getA_sort_time(), lhs.getA_sort_time());
	}

}
