/*
 * Maps one locally saved enterprise to a row of the enterprise_detail table through xUtils
 * annotations, with a String primary key and all nineteen columns held as Strings. ProductDetail
 * extends it unchanged, so the product_detail table gets exactly these columns, and any field
 * added or renamed here changes both tables. The class holds only fields with plain getters and
 * setters; no value is checked or converted on the way in or out.
 */
package com.elvinix.tagsay.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 本地保存的企业
 */
@Table(name = "enterprise_detail")
public class EnterpriseDetail {

    /**
     * Primary key of the row, separate from uid and data_id, which are plain columns with no
     * uniqueness rule of their own.
     */
    @Column(isId = true, name = "id")
    private String id;
    @Column(name = "type")
    private String type;
    @Column(name = "uid")
    private String uid;
    /**
     * One String column despite the plural name; any list it carries is stored and read back as a
     * single text value.
     */
    @Column(name = "imgs")
    private String imgs;
    @Column(name = "name")
    private String name;
    @Column(name = "intro")
    private String intro;
    @Column(name = "content")
    private String content;
    /**
     * Also one String column, written and read whole; nothing in this class splits it into
     * separate ids.
     */
    @Column(name = "linkman_card_ids")
    private String linkman_card_ids;
    @Column(name = "url")
    private String url;
    /**
     * Stored as text rather than a boolean, so checks on it compare String values with equals.
     */
    @Column(name = "is_open")
    private String is_open;
    @Column(name = "tel")
    private String tel;
    @Column(name = "email")
    private String email;
    @Column(name = "company_address")
    private String company_address;
    /**
     * nav_id, data_id and data_type are Strings like the rest, so matching them against ids in
     * other tables is a text comparison.
     */
    @Column(name = "nav_id")
    private String nav_id;
    @Column(name = "data_id")
    private String data_id;
    @Column(name = "data_type")
    private String data_type;
    @Column(name = "save_name")
    private String save_name;
    /**
     * Held as a String, so sorting on this column as text puts "10" before "9"; numeric order
     * needs a conversion first.
     */
    @Column(name = "sort")
    private String sort;
    @Column(name = "position")
    private String position;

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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkman_card_ids() {
        return linkman_card_ids;
    }

    public void setLinkman_card_ids(String linkman_card_ids) {
        this.linkman_card_ids = linkman_card_ids;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getNav_id() {
        return nav_id;
    }

    public void setNav_id(String nav_id) {
        this.nav_id = nav_id;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getSave_name() {
        return save_name;
    }

    public void setSave_name(String save_name) {
        this.save_name = save_name;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
