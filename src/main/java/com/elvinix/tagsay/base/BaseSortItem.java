/*
 * Plain item base that carries a type code and a sort timestamp, with constants and static getters
 * for its two type codes.
 */
package com.elvinix.tagsay.base;

public class BaseSortItem {
    public static final int     A_TYPE_SORT    = 0;
    public static final int     A_TYPE_ARTICLE = 5;
    /**
     * Defaults to 0, which equals A_TYPE_SORT, until setA_sort_type runs.
     */
    int     a_sort_type;
    long    a_sort_time;

    public static int getaTypeSort() {
        return A_TYPE_SORT;
    }

    public static int getaTypeArticle() {
        return A_TYPE_ARTICLE;
    }

    public int getA_sort_type() {
        return a_sort_type;
    }

    public void setA_sort_type(int a_sort_type) {
        this.a_sort_type = a_sort_type;
    }

    public long getA_sort_time() {
        return a_sort_time;
    }

    public void setA_sort_time(long a_sort_time) {
        this.a_sort_time = a_sort_time;
    }


}
