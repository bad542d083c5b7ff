/*
 * Maps one contact to a row of the friend table through xUtils annotations, with a String primary
 * key and nineteen String columns in all. OffFriend and UnFriend extend it without adding fields,
 * so the off_friend and un_friend tables share exactly these columns. A field added or renamed
 * here therefore changes all three tables at once, and every value passes through untouched by
 * plain getters and setters.
 */
package com.elvinix.tagsay.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 好友
 */
@Table(name = "friend")
public class Friend {

    /**
     * Row key of this table, distinct from uid and linkman_uid, which are ordinary columns with no
     * uniqueness rule here.
     */
    @Column(isId = true, name = "id")
    private String id;
    @Column(name = "uid")
    private String uid;
    @Column(name = "linkman_uid")
    private String linkman_uid;
    /**
     * mobile, email, qq and wechat are stored exactly as given, with no format check anywhere in
     * this class.
     */
    @Column(name = "mobile")
    private String mobile;
    @Column(name = "email")
    private String email;
    @Column(name = "realname")
    private String realname;
    @Column(name = "head_img")
    private String head_img;
    @Column(name = "company")
    private String company;
    @Column(name = "residence")
    private String residence;
    @Column(name = "qq")
    private String qq;
    @Column(name = "wechat")
    private String wechat;
    @Column(name = "remark")
    private String remark;
    /**
     * Held as a String, the same type as the id of Group, so any match between the two is a text
     * comparison.
     */
    @Column(name = "group_id")
    private String group_id;
    /**
     * One String column; any list it carries is stored and returned as a single text value, not
     * split here.
     */
    @Column(name = "linkman_card_ids")
    private String linkman_card_ids;
    /**
     * is_friend, follow_type and level are kept as text, so tests on them need String equals; ==
     * compares references and can fail for equal values.
     */
    @Column(name = "is_friend")
    private String is_friend;
    @Column(name = "follow_type")
    private String follow_type;
    /**
     * Text column: ordering by it as a String puts "10" before "9", so numeric ordering needs
     * parsing first.
     */
    @Column(name = "sort")
    private String sort;
    @Column(name = "nickname")
    private String nickname;
    @Column(name = "level")
    private String level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLinkman_uid() {
        return linkman_uid;
    }

    public void setLinkman_uid(String linkman_uid) {
        this.linkman_uid = linkman_uid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getLinkman_card_ids() {
        return linkman_card_ids;
    }

    public void setLinkman_card_ids(String linkman_card_ids) {
        this.linkman_card_ids = linkman_card_ids;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public String getFollow_type() {
        return follow_type;
    }

    public void setFollow_type(String follow_type) {
        this.follow_type = follow_type;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
