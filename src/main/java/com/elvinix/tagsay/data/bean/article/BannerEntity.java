/*
 * Adds slide_url and slide_img to every inherited column field. slide_img is exposed only through
 * getSlideImg, with no setter, while slide_url has both accessors.
 */
package com.elvinix.tagsay.data.bean.article;

import com.elvinix.tagsay.view.CycleViewPager.BannerAble;

/**
 * 订阅页的轮播图：一个站点加上轮播页的地址和轮播图片
 */
public class BannerEntity extends ArticleColumnEntity implements BannerAble {

    private String slide_url;
    private String slide_img;

    public String getSlide_url() {
        return slide_url;
    }

    public void setSlide_url(String slide_url) {
        this.slide_url = slide_url;
    }

    /** 轮播图片 */
    public String getSlideImg() {
        return slide_img;
    }
}
