/*
 * Bundles one response of saved content: folders in nav_list, articles, saved cards in infoList,
 * and a total count.
 */
package com.elvinix.tagsay.data.bean.article;

import com.elvinix.tagsay.bean.CardInfoEntity;
import com.elvinix.tagsay.data.bean.nav.NavEntity;

import java.util.List;

/**
 * 保存的内容：目录和保存在其中的文章；两个列表在设置前都为 null
 */
public class ArticleListEntity {

    private List<NavEntity> nav_list;
    private List<ArticleEntity> articleList;
    private List<CardInfoEntity> infoList;//保存的产品码、企业码
    /**
     * Getter only, like infoList; an unset total reads 0 and an unset infoList reads null.
     */
    private int total;

    public List<CardInfoEntity> getInfoList() {
        return infoList;
    }

    public int getTotal() {
        return total;
    }

    public List<NavEntity> getNav_list() {
        return nav_list;
    }

    public void setNav_list(List<NavEntity> nav_list) {
        this.nav_list = nav_list;
    }

    public List<ArticleEntity> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<ArticleEntity> articleList) {
        this.articleList = articleList;
    }
}
