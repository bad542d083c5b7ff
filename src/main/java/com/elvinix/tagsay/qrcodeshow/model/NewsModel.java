/*
 * Plain holder for one title and link pair. The setters return this so calls chain, for example
 * new NewsModel().setNewsTitle(t).setNewsUrl(u); the empty constructor leaves both fields null.
 */
package com.elvinix.tagsay.qrcodeshow.model;

/**
 * 企业码、产品码的一条动态：标题与链接（content 中以 JSON 数组保存）
 */
public class NewsModel {
    private String newsTitle;
    private String newsUrl;

    public NewsModel() {
    }

    public NewsModel(String newsTitle, String newsUrl) {
        this.newsTitle = newsTitle;
        this.newsUrl = newsUrl;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public NewsModel setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
        return this;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public NewsModel setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
        return this;
    }
}
