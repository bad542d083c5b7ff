package com.elvinix.tagsay.utils;

import com.elvinix.tagsay.data.bean.SortCartModel;

public class TransformObject<T> {

    private static TransformObject instance = null;

    public static TransformObject getInstance() {
        if (instance == null)
            instance = new TransformObject();
        return instance;
    }

    /**
     * The sort letter is the upper-cased first character of the pinyin, e.g. "zhang" gives "Z".
     * Empty, null or non A-Z results all group under "!".
     */
    public static void initSortLetters(SortCartModel sortCartModel, String name) {
        CharacterParser characterParser = CharacterParser.getInstance();
        String pinyin = characterParser.getSelling(name);

        if (pinyin == null || pinyin.equals("")) {
            sortCartModel.setSortLetters("!");
        } else {
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortCartModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortCartModel.setSortLetters("!");
            }
        }
    }
}
