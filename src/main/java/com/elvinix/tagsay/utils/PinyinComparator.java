/*
 * Orders SortAble items by their sort letters. Each item is first ranked by the first character
 * ('@' 0, '*' 1, A to Z in either case 2, anything else 3, null or empty 4), and items of the same
 * rank are then ordered by String.compareTo.
 */
package com.elvinix.tagsay.utils;

import com.elvinix.tagsay.data.model.able.SortAble;

import java.util.Comparator;

/**
 * 按拼音排序字母排序：以 "@" 开头的在最前，其次 "*"（好友、客服），再按 A-Z，
 * "#" 和其他非字母开头的（如 "!"）在最后
 */
public class PinyinComparator implements Comparator<SortAble> {

    @Override
    public int compare(SortAble o1, SortAble o2) {
        String l1 = o1.getSortLetters();
        String l2 = o2.getSortLetters();
        int r1 = rank(l1);
        int r2 = rank(l2);
        if (r1 != r2) {
            // Ranks lie from 0 to 4, so subtracting them cannot overflow.
            return r1 - r2;
        }
        // Only items of rank 4 can reach this with a null string, and they all count as equal.
        if (l1 == null || l2 == null) {
            return 0;
        }
        // Case-sensitive: "B" (66) sorts before "a" (97) even though both have rank 2.
        return l1.compareTo(l2);
    }

    private static int rank(String letters) {
        if (letters == null || letters.length() == 0) {
            // Null or empty letters sort after "#" and after every other non-letter.
            return 4;
        }
        char first = Character.toUpperCase(letters.charAt(0));
        if (first == '@') {
            return 0;
        } else if (first == '*') {
            return 1;
        } else if (first >= 'A' && first <= 'Z') {
            return 2;
        }
        return 3;
    }
}
