/*
 * Read-only holder of a column list and its total; getSource returns articlegroupList itself, or
 * null if it was never filled.
 */
package com.elvinix.tagsay.bean;

import java.util.List;

public class ArticleColumnListEntity {
    private String r;
    private String p;
    private int total;
    private List<ArticleColumnEntity> articlegroupList;

    public List<ArticleColumnEntity> getSource() {
        return articlegroupList;
    }

    public int getTotal() {
        return total;
    }
}
