/*
 * Holds a total count and one list of columns, each readable only through a getter; when unset,
 * total reads 0 and source reads null.
 */
package com.elvinix.tagsay.data.bean.article;

import java.util.List;

/**
 * 站点列表的返回数据：总数和这一页的站点(旧版 ColumnFragment 读取)
 */
public class ArticleColumnListEntity {

    private int total;
    private List<ArticleColumnEntity> source;

    public int getTotal() {
        return total;
    }

    public List<ArticleColumnEntity> getSource() {
        return source;
    }
}
