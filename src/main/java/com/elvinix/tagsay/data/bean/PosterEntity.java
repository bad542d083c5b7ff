/*
 * One poster template category from the server: an id, a title and the list of image addresses
 * under it, all changeable through plain setters.
 */
package com.elvinix.tagsay.data.bean;

import java.util.List;

/**
 * 海报模板的一个分类：分类名和其下的图片地址
 */
public class PosterEntity {

    private String id;
    private String title;
    /**
     * The getter returns this stored list itself, and it is null until assigned.
     */
    private List<String> imgs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
}
