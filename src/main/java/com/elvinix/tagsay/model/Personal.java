/*
 * Holds one card or profile record as an xUtils database entity. The @Table and @Column
 * annotations bind each field to a column of the personal table, and the accessors below are the
 * only way other code reads or changes the values. Setters store whatever they receive with no
 * checks, so null and empty strings go straight into the row. Every column except type is a
 * String, including numeric-looking ones such as age, so callers do any parsing. toString renders
 * all fields for logging and debugging.
 */
package com.elvinix.tagsay.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The table name here must match the one used by any query against this entity; renaming the class
 * does not change it.
 */
@Table(name = "personal")
public class Personal {

    /**
     * isId marks this String field as the row's primary key column; nothing in this class
     * generates or checks it, so callers supply the value.
     */
    @Column(isId = true, name = "id")
    private String id;//记录id
    @Column(name = "company")
    private String company;//公司
    @Column(name = "position")
    private String position;//职位
    @Column(name = "card_name")
    private String card_name;//名片名称
    /**
     * The visibility flag is a String, not a boolean, so the code that writes it decides which
     * values are valid, not this class.
     */
    @Column(name = "is_open")
    private String is_open;//名片是否可见
    /**
     * Kept as one String column with no parsing here; any inner format belongs to the code that
     * writes and reads it.
     */
    @Column(name = "open_fields")
    private String open_fields;

    //个人信息
    @Column(name = "type")
    private int type;
    @Column(name = "signature")
    private String signature;//个人签名
    @Column(name = "mobile")
    private String mobile;
    /**
     * A second phone number in its own column; nothing here links it to mobile or requires mobile
     * to be filled first.
     */
    @Column(name = "mobile2")
    private String mobile2;
    @Column(name = "realname")
    private String realname;
    @Column(name = "qq")
    private String qq;
    @Column(name = "wechat")
    private String wechat;
    @Column(name = "microblog")
    private String microblog;//微博
    @Column(name = "sex")
    private String sex;//性别
    /**
     * Age is stored as text, so sorting or comparing rows by this column compares strings, for
     * example "9" sorts after "10".
     */
    @Column(name = "age")
    private String age;//年龄
    @Column(name = "zodiac")
    private String zodiac;//生肖
    @Column(name = "constellation")
    private String constellation;//星座
    @Column(name = "address")
    private String address;//居住地址
    @Column(name = "native_place")
    private String native_place;//家乡
    @Column(name = "specialty")
    private String specialty;//特长
    @Column(name = "school")
    private String school;//学校
    @Column(name = "hobby")
    private String hobby;//爱好
    @Column(name = "head_img")
    private String head_img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public void setOpen_fields(String open_fields) {
        this.open_fields = open_fields;
    }

    /**
     * type is the only int column, so an entity whose setter is never called keeps the Java
     * default of 0 rather than null.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setMicroblog(String microblog) {
        this.microblog = microblog;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNative_place(String native_place) {
        this.native_place = native_place;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    /**
     * Writes a field declared near the end of the class; Java lets a method use a field declared
     * later, so these three setters work like the others.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIs_open() {
        return is_open;
    }

    public String getOpen_fields() {
        return open_fields;
    }

    public int getType() {
        return type;
    }

    public String getSignature() {
        return signature;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile2() {
        return mobile2;
    }

    public String getRealname() {
        return realname;
    }

    public String getQq() {
        return qq;
    }

    public String getWechat() {
        return wechat;
    }

    public String getMicroblog() {
        return microblog;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getZodiac() {
        return zodiac;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getAddress() {
        return address;
    }

    public String getNative_place() {
        return native_place;
    }

    public String getSchool() {
        return school;
    }

    public String getSpecialty() {
        return specialty;
    }

    public String getHobby() {
        return hobby;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAccount() {
        return account;
    }

    public String getLevel() {
        return level;
    }

    /**
     * nickname, account and level are annotated columns like the fields at the top, even though
     * they are declared after the accessors.
     */
    @Column(name = "nickname")
    private String nickname;//昵称
    @Column(name = "account")
    private String account;
    @Column(name = "level")
    private String level;

    @Override
    public String toString() {
        // Built by concatenation, so an unset String field prints the text null inside quotes,
        // such as nickname='null', while type prints unquoted as a number, such as type=0.
        return "Personal{" +
                "id='" + id + '\'' +
                ", company='" + company + '\'' +
                ", position='" + position + '\'' +
                ", card_name='" + card_name + '\'' +
                ", is_open='" + is_open + '\'' +
                ", open_fields='" + open_fields + '\'' +
                ", type=" + type +
                ", signature='" + signature + '\'' +
                ", mobile='" + mobile + '\'' +
                ", mobile2='" + mobile2 + '\'' +
                ", realname='" + realname + '\'' +
                ", qq='" + qq + '\'' +
                ", wechat='" + wechat + '\'' +
                ", microblog='" + microblog + '\'' +
                ", sex='" + sex + '\'' +
                ", age='" + age + '\'' +
                ", zodiac='" + zodiac + '\'' +
                ", constellation='" + constellation + '\'' +
                ", address='" + address + '\'' +
                ", native_place='" + native_place + '\'' +
                ", specialty='" + specialty + '\'' +
                ", school='" + school + '\'' +
                ", hobby='" + hobby + '\'' +
                ", head_img='" + head_img + '\'' +
                ", nickname='" + nickname + '\'' +
                ", account='" + account + '\'' +
                ", level='" + level + '\'' +
                '}';
    }
}
