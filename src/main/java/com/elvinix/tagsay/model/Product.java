/*
 * Business card for a product: inherits every Enterprise column but is saved in the product table,
 * and adds img and content, which carry no column annotation.
 */
package com.elvinix.tagsay.model;

import org.xutils.db.annotation.Table;

/**
 * 我的产品名片: 与我的企业名片同样的列，存在自己的表中
 */
@Table(name = "product")
public class Product extends Enterprise {

    /**
     * 分享时的图片和简介（sort/article/ArticleShareFriendlistFragment），不入库
     */
    private String img;
    private String content;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
