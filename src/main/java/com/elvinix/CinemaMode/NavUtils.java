/*
 * Looks up the id of the first stored navigation entry whose type equals filter, returning null
 * when the stored list is null or nothing matches.
 */
package com.elvinix.CinemaMode;

import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.utils.SharedUtil;

import java.util.List;

/**
 * Desc:获取导航id
 */
public class NavUtils {
    public static String getNavId(String filter) {
        String id = null;
        List<NavEntity> list = SharedUtil.getNavList().getNav_list();
        if (list != null) {
            for (NavEntity navListEntity : list) {
                if (filter.equals(navListEntity.getType())) {
                    id = navListEntity.getId();
                    break;
                }
            }
        }
        return id;
    }
}
