package com.elvinix.tagsay.data.bean.article;

/**
 * 订阅页的轮播图：一个站点加上轮播页的地址
 */
public class BannerEntity extends ArticleColumnEntity {

    private String slide_url;

    public String getSlide_url() {
        return slide_url;
    }

    public void setSlide_url(String slide_url) {
        this.slide_url = slide_url;
    }
}
