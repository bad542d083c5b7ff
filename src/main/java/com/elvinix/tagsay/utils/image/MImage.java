/*
 * Plain holder for one image string, with getter and setter.
 */
package com.elvinix.tagsay.utils.image;

/**
 * 图片选择列表中的一张网络图片
 */
public class MImage {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
