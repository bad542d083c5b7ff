/*
 * Flat holder for one card's details, with every value stored as a String and one setter and one
 * getter per field. It carries no logic: values go in through setters and come out unchanged
 * through getters. The Parcelable companion class moves the same fields through an Android Parcel.
 */
package com.elvinix.tagsay.bean;

import com.baoyz.pg.Parcelable;

/**
 * The annotation pairs this class with CardInfoEntity$$Parcelable, which extends it and copies
 * these fields into and out of a Parcel through PGUtils.
 */
@Parcelable
public class CardInfoEntity {
    /**
     * Every field is a String and stays null until its setter runs; nothing in this class checks
     * or converts values.
     */
    private String id;
    private String type;
    private String uid;
    private String imgs;
    private String name;
    private String intro;
    private String content;
    /**
     * Held as a single string rather than a list, so this class does no parsing of it.
     */
    private String linkman_card_ids;
    private String url;
    /**
     * A String, so checks on it compare text rather than a boolean.
     */
    private String is_open;
    private String tel;
    private String email;
    private String company_address;
    private String nav_id;
    private String data_id;
    private String data_type;
    private String save_name;
    private String sort;
    private String position;

    /**
     * Setters store the argument as is, null included, with no trimming or validation.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLinkman_card_ids(String linkman_card_ids) {
        this.linkman_card_ids = linkman_card_ids;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public void setNav_id(String nav_id) {
        this.nav_id = nav_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setSave_name(String save_name) {
        this.save_name = save_name;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Getters return the stored value directly, or null when the matching setter was never called.
     */
    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getImgs() {
        return imgs;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getContent() {
        return content;
    }

    public String getLinkman_card_ids() {
        return linkman_card_ids;
    }

    public String getUrl() {
        return url;
    }

    public String getIs_open() {
        return is_open;
    }

    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public String getCompany_address() {
        return company_address;
    }

    public String getNav_id() {
        return nav_id;
    }

    public String getData_id() {
        return data_id;
    }

    public String getData_type() {
        return data_type;
    }

    public String getSave_name() {
        return save_name;
    }

    public String getSort() {
        return sort;
    }

    public String getPosition() {
        return position;
    }
}
