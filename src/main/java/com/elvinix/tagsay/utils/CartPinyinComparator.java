/*
 * Sorts SortCartModel entries by wrapping each one's sort letters in a small SortAble and passing
 * the pair to one shared PinyinComparator. The ordering rule itself lives entirely in that
 * comparator.
 */
package com.elvinix.tagsay.utils;

import com.elvinix.tagsay.data.bean.SortCartModel;

import java.util.Comparator;

/**
 * 名片夹条目按拼音排序字母排序, 次序同 PinyinComparator
 */
public class CartPinyinComparator implements Comparator<SortCartModel> {

    private final PinyinComparator comparator = new PinyinComparator();

    @Override
    public int compare(final SortCartModel o1, final SortCartModel o2) {
        return comparator.compare(new Letters(o1.getSortLetters()), new Letters(o2.getSortLetters()));
    }

    /**
     * Carries only the sort letters. A new pair of these is made on each compare call.
     */
    private static class Letters implements com.elvinix.tagsay.data.model.able.SortAble {
        private final String letters;

        Letters(String letters) {
            this.letters = letters;
        }

        @Override
        public String getSort() {
            return null;
        }

        @Override
        public String getSortLetters() {
            return letters;
        }
    }
}
