package com.elvinix.tagsay.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 我的产品名片
 */
@Table(name = "product")
public class Product {

    @Column(isId = true, name = "id")
    private String id;
    @Column(name = "type")
    private String type;
    @Column(name = "name")
    private String name;
    @Column(name = "card_name")
    private String card_name;
    @Column(name = "icon")
    private String icon;
    @Column(name = "is_open")
    private String is_open;
    @Column(name = "open_fields")
    private String open_fields;
    @Column(name = "position")
    private String position;
    /**
     * 分享时的图片和简介（sort/article/ArticleShareFriendlistFragment），不入库
     */
    private String img;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getOpen_fields() {
        return open_fields;
    }

    public void setOpen_fields(String open_fields) {
        this.open_fields = open_fields;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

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
