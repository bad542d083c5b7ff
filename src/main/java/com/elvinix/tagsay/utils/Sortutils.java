/*
 * Reorders a list in place to follow a saved comma-separated id order. Each element's id is
 * collected first. Elements are then ranked by the position of their id in the order string, and
 * ids not in it go last. Ties keep their original order, so the result is stable.
 */
package com.elvinix.tagsay.utils;

import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.data.bean.nav.NavEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按保存的顺序（逗号分隔的 id，如 "4,2,8"）排列列表
 */
public class Sortutils {

    /**
     * 导航标签排序，原列表就地重排并返回；不在顺序中的排在后面，保持原来的先后
     */
    public static List<NavEntity> sortNavList(List<NavEntity> list, String sort) {
        // A null list is returned as null. Otherwise the same list object comes back, reordered.
        if (list != null) {
            List<String> ids = new ArrayList<>();
            for (NavEntity item : list) {
                ids.add(item.getId());
            }
            // ids.get(i) is the id of list.get(i). sortByIds relies on the two lists lining up
            // index by index.
            sortByIds(list, ids, sort);
        }
        return list;
    }

    /**
     * 订阅号排序，规则同 sortNavList
     */
    public static List<SubArticleColumnEntity> sortSubscribeList(List<SubArticleColumnEntity> list, String sort) {
        // Collects the subscription ids the same way as sortNavList before sharing the ordering.
        if (list != null) {
            List<String> ids = new ArrayList<>();
            for (SubArticleColumnEntity item : list) {
                ids.add(item.getId());
            }
            sortByIds(list, ids, sort);
        }
        return list;
    }

    private static <T> void sortByIds(List<T> list, final List<String> ids, String sort) {
        // An empty order or a list of fewer than two items is left unchanged.
        if (StringUtil.isEmptyOrNull(sort) || list.size() < 2) {
            return;
        }
        final Map<String, Integer> order = new HashMap<>();
        // Example: "4,2,8" maps 4 to 0, 2 to 1 and 8 to 2. Ids are trimmed, so "4, 2" also works.
        String[] values = sort.split(",");
        for (int i = 0; i < values.length; i++) {
            String id = values[i].trim();
            // A repeated id keeps its first position. For example, in "4,2,4" the id 4 stays at 0.
            if (!order.containsKey(id)) {
                order.put(id, i);
            }
        }
        List<Integer> positions = new ArrayList<>();
        // Positions are sorted instead of the elements, so each element's id can be found through
        // its original index.
        for (int i = 0; i < list.size(); i++) {
            positions.add(i);
        }
        Collections.sort(positions, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                int ra = rank(ids.get(a));
                int rb = rank(ids.get(b));
                // Compares ranks with < instead of subtracting, because Integer.MAX_VALUE minus a
                // small rank would overflow. Example: ids [8,3,2,4] with "4,2,8" give ranks 2,
                // MAX, 1, 0, so the order is 4, 2, 8, 3.
                return ra != rb ? (ra < rb ? -1 : 1) : a - b;
            }

            private int rank(String id) {
                Integer index = id == null ? null : order.get(id);
                // Ids that are null or not in the order string rank Integer.MAX_VALUE. They go
                // last, ordered among themselves by original position.
                return index == null ? Integer.MAX_VALUE : index;
            }
        });
        List<T> sorted = new ArrayList<>();
        for (int position : positions) {
            sorted.add(list.get(position));
        }
        // Refilled in place, so callers that hold the same list see the new order.
        list.clear();
        list.addAll(sorted);
    }
}
