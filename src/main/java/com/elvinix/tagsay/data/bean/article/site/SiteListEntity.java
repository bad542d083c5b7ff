/*
 * Carries one page of a site listing: the page number p, the sites, and any carousel slides as
 * BannerEntity items. Fields are stored and returned as given, without copying or checks.
 */
package com.elvinix.tagsay.data.bean.article.site;

import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.BannerEntity;

import java.util.List;

/**
 * 某标签下的站点列表，p 为页码；请求带 extend=slides 时有轮播图
 */
public class SiteListEntity {

    private int p;
    private List<ArticleColumnEntity> sites;
    /**
     * Null until set, so guard before iterating.
     */
    private List<BannerEntity> slides;

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public List<ArticleColumnEntity> getSites() {
        return sites;
    }

    public void setSites(List<ArticleColumnEntity> sites) {
        this.sites = sites;
    }

    public List<BannerEntity> getSlides() {
        return slides;
    }

    public void setSlides(List<BannerEntity> slides) {
        this.slides = slides;
    }
}
