/*
 * Holds a user's navigation entries plus two sort strings, and hands the list out through
 * Sortutils.sortNavList together with the middle sort string.
 */
package com.elvinix.tagsay.data.bean.nav;

import com.elvinix.tagsay.base.BaseSortItem;
import com.elvinix.tagsay.utils.Sortutils;

import java.util.List;

public class NavListEntity extends BaseSortItem implements Cloneable {


    private String uid;
    private List<NavEntity> nav_list;

    private String nav_foot_sort;
    private String nav_middle_sort;

    public void setNav_list(List<NavEntity> nav_list) {
        this.nav_list = nav_list;
    }

    /**
     * Each call returns whatever Sortutils.sortNavList produces from the stored list and
     * nav_middle_sort; nav_foot_sort plays no part here.
     */
    public List<NavEntity> getNav_list() {
        return Sortutils.sortNavList(nav_list, nav_middle_sort);
    }


    public String getNav_foot_sort() {
        return nav_foot_sort;
    }

    public void setNav_foot_sort(String nav_foot_sort) {
        this.nav_foot_sort = nav_foot_sort;
    }

    public String getNav_middle_sort() {
        return nav_middle_sort;
    }

    public void setNav_middle_sort(String nav_middle_sort) {
        this.nav_middle_sort = nav_middle_sort;
    }
}
