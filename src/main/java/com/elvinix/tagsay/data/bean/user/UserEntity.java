package com.elvinix.tagsay.data.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;

/**
 * 用户信息实体，登录返回的数据；联系人(ContactEntity)和名片(CardEntity)在此之上各存一张表
 */
public class UserEntity implements Parcelable {
    @Column(name = "id", isId = true)
    private String id;//主键
    @Column(name = "uid")
    private String uid;
    @Column(name = "token")
    private String token;
    @Column(name = "account")
    private String account;
    @Column(name = "nickname")
    private String nickname;
    @Column(name = "realname")
    private String realname;
    @Column(name = "head_img")
    private String head_img;//头像
    @Column(name = "avatar")
    private String avatar;//头像(名片或网页传来的)
    @Column(name = "sex")
    private String sex;//性别
    @Column(name = "age")
    private String age;
    @Column(name = "zodiac")
    private String zodiac;
    @Column(name = "constellation")
    private String constellation;
    @Column(name = "address")
    private String address;
    @Column(name = "signature")
    private String signature;
    @Column(name = "qq")
    private String qq;
    @Column(name = "wechat")
    private String wechat;
    @Column(name = "microblog")
    private String microblog;
    @Column(name = "company")
    private String company;
    @Column(name = "position")
    private String position;
    @Column(name = "email")
    private String email;
    @Column(name = "mobile")
    private String mobile;
    @Column(name = "mobile2")
    private String mobile2;
    @Column(name = "tel")
    private String tel;
    @Column(name = "fax")
    private String fax;
    @Column(name = "website")
    private String website;
    @Column(name = "company_address")
    private String company_address;
    @Column(name = "business")
    private String business;
    @Column(name = "school")
    private String school;
    @Column(name = "entrance_year")
    private String entrance_year;
    @Column(name = "specialty")
    private String specialty;
    @Column(name = "hobby")
    private String hobby;
    @Column(name = "level")
    private String level;//认证等级
    @Column(name = "search_fields")
    private String search_fields;//可被搜索的字段，逗号分隔
    @Column(name = "everyone_visible_fields")
    private String everyone_visible_fields;//所有人可见的字段，逗号分隔
    @Column(name = "friend_visible_fields")
    private String friend_visible_fields;//好友可见的字段，逗号分隔
    @Column(name = "self_visible_fields")
    private String self_visible_fields;//仅自己可见的字段，逗号分隔

    /**
     * 未读消息数，只在登录返回时带上，不存表
     */
    private int unreadCount;

    public UserEntity() {
    }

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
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

    public String getMicroblog() {
        return microblog;
    }

    public void setMicroblog(String microblog) {
        this.microblog = microblog;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile2() {
        return mobile2;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getEntrance_year() {
        return entrance_year;
    }

    public void setEntrance_year(String entrance_year) {
        this.entrance_year = entrance_year;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSearch_fields() {
        return search_fields;
    }

    public void setSearch_fields(String search_fields) {
        this.search_fields = search_fields;
    }

    public String getEveryone_visible_fields() {
        return everyone_visible_fields;
    }

    public void setEveryone_visible_fields(String everyone_visible_fields) {
        this.everyone_visible_fields = everyone_visible_fields;
    }

    public String getFriend_visible_fields() {
        return friend_visible_fields;
    }

    public void setFriend_visible_fields(String friend_visible_fields) {
        this.friend_visible_fields = friend_visible_fields;
    }

    public String getSelf_visible_fields() {
        return self_visible_fields;
    }

    public void setSelf_visible_fields(String self_visible_fields) {
        this.self_visible_fields = self_visible_fields;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses write their own fields after these; the Parcel constructor reads them in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.token);
        dest.writeString(this.account);
        dest.writeString(this.nickname);
        dest.writeString(this.realname);
        dest.writeString(this.head_img);
        dest.writeString(this.avatar);
        dest.writeString(this.sex);
        dest.writeString(this.age);
        dest.writeString(this.zodiac);
        dest.writeString(this.constellation);
        dest.writeString(this.address);
        dest.writeString(this.signature);
        dest.writeString(this.qq);
        dest.writeString(this.wechat);
        dest.writeString(this.microblog);
        dest.writeString(this.company);
        dest.writeString(this.position);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
        dest.writeString(this.mobile2);
        dest.writeString(this.tel);
        dest.writeString(this.fax);
        dest.writeString(this.website);
        dest.writeString(this.company_address);
        dest.writeString(this.business);
        dest.writeString(this.school);
        dest.writeString(this.entrance_year);
        dest.writeString(this.specialty);
        dest.writeString(this.hobby);
        dest.writeString(this.level);
        dest.writeString(this.search_fields);
        dest.writeString(this.everyone_visible_fields);
        dest.writeString(this.friend_visible_fields);
        dest.writeString(this.self_visible_fields);
        dest.writeInt(this.unreadCount);
    }

    protected UserEntity(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.token = in.readString();
        this.account = in.readString();
        this.nickname = in.readString();
        this.realname = in.readString();
        this.head_img = in.readString();
        this.avatar = in.readString();
        this.sex = in.readString();
        this.age = in.readString();
        this.zodiac = in.readString();
        this.constellation = in.readString();
        this.address = in.readString();
        this.signature = in.readString();
        this.qq = in.readString();
        this.wechat = in.readString();
        this.microblog = in.readString();
        this.company = in.readString();
        this.position = in.readString();
        this.email = in.readString();
        this.mobile = in.readString();
        this.mobile2 = in.readString();
        this.tel = in.readString();
        this.fax = in.readString();
        this.website = in.readString();
        this.company_address = in.readString();
        this.business = in.readString();
        this.school = in.readString();
        this.entrance_year = in.readString();
        this.specialty = in.readString();
        this.hobby = in.readString();
        this.level = in.readString();
        this.search_fields = in.readString();
        this.everyone_visible_fields = in.readString();
        this.friend_visible_fields = in.readString();
        this.self_visible_fields = in.readString();
        this.unreadCount = in.readInt();
    }

    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
