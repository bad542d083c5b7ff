/*
 * Orders BaseSortItem values by a_sort_time with larger values first; Long.compare avoids the
 * overflow a subtraction-based comparison could hit.
 */
package com.elvinix.tagsay.messages;

import com.elvinix.tagsay.base.BaseSortItem;

import java.util.Comparator;

public class NoticesSortComparator implements Comparator<BaseSortItem> {


    @Override
    public int compare(BaseSortItem lhs, BaseSortItem rhs) {
        long cls = lhs.getA_sort_time();
        long crs = rhs.getA_sort_time();
        // newest first
        return Long.compare(crs, cls);
    }
}
