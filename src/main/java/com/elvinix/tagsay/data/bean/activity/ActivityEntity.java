/*
 * Describes one event: its title, cover and text, the event window and the sign-up window, the
 * sign-up rules, and the details of the contact person. The object is stored as a database row
 * keyed on its server id. It implements MakeAble, so code typed against that interface can read
 * and set id, nav_id, is_open and type. It is also Parcelable, so it can be passed through Intents
 * and Bundles. writeToParcel and the Parcel constructor must handle the fields in one fixed order.
 */
package com.elvinix.tagsay.data.bean.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvinix.tagsay.data.bean.makes.MakeAble;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 活动(type "10")；时间均为秒。字段名即接口参数名，保存时整个实体按字段提交；没有联系人名片时用 realname 等字段作联系人
 */
@Table(name = "ActivityEntity")
public class ActivityEntity implements MakeAble, Parcelable {

    /**
     * The server id is also the local primary key, so the table holds one row per event id.
     */
    @Column(name = "id", isId = true)
    private String id;
    @Column(name = "uid")
    private String uid;
    @Column(name = "nav_id")
    private String nav_id;
    @Column(name = "is_open")
    private String is_open;
    @Column(name = "type")
    private String type;
    @Column(name = "title")
    private String title;
    @Column(name = "cover")
    private String cover;
    @Column(name = "place")
    private String place;
    @Column(name = "content")
    private String content;
    /**
     * Seconds since the epoch, like the other three time fields; 3600 means one hour after the
     * epoch and becomes 3600000 for a millisecond Date.
     */
    @Column(name = "start_time")
    private long start_time;
    @Column(name = "end_time")
    private long end_time;
    @Column(name = "apply_start_time")
    private long apply_start_time;
    /**
     * Nothing in this class relates the sign-up window to the event window; any ordering rule
     * between the four times lives with the caller.
     */
    @Column(name = "apply_end_time")
    private long apply_end_time;
    @Column(name = "sign_up")
    private int sign_up;//1 需要报名
    /**
     * Check for a limit above 0 before comparing counts: a limit of 0 with 50 sign-ups is not
     * full.
     */
    @Column(name = "mem_limit")
    private int mem_limit;//人数上限，0 为不限
    /**
     * Kept unparsed in the database and in the parcel; callers decode the JSON array themselves.
     */
    @Column(name = "sign_up_extend_form")
    private String sign_up_extend_form;//报名表单项，JSON 数组
    @Column(name = "linkman_card_id")
    private String linkman_card_id;//联系人名片 id
    @Column(name = "head_img")
    private String head_img;
    /**
     * These contact fields are plain copies held on the event, independent of the card named by
     * linkman_card_id.
     */
    @Column(name = "realname")
    private String realname;
    @Column(name = "mobile")
    private String mobile;
    @Column(name = "company")
    private String company;
    @Column(name = "address")
    private String address;
    @Column(name = "email")
    private String email;
    @Column(name = "account")
    private String account;
    @Column(name = "qq")
    private String qq;
    @Column(name = "wechat")
    private String wechat;
    @Column(name = "remark")
    private String remark;

    /**
     * The public no-argument constructor lets reflective code, such as the database layer, create
     * instances; it must stay if other constructors are added.
     */
    public ActivityEntity() {
    }

    /**
     * This getter and setter, and those for nav_id, is_open and type, implement MakeAble.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getNav_id() {
        return nav_id;
    }

    @Override
    public void setNav_id(String nav_id) {
        this.nav_id = nav_id;
    }

    @Override
    public String getIs_open() {
        return is_open;
    }

    @Override
    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getApply_start_time() {
        return apply_start_time;
    }

    public void setApply_start_time(long apply_start_time) {
        this.apply_start_time = apply_start_time;
    }

    public long getApply_end_time() {
        return apply_end_time;
    }

    public void setApply_end_time(long apply_end_time) {
        this.apply_end_time = apply_end_time;
    }

    public int getSign_up() {
        return sign_up;
    }

    public void setSign_up(int sign_up) {
        this.sign_up = sign_up;
    }

    public int getMem_limit() {
        return mem_limit;
    }

    public void setMem_limit(int mem_limit) {
        this.mem_limit = mem_limit;
    }

    public String getSign_up_extend_form() {
        return sign_up_extend_form;
    }

    public void setSign_up_extend_form(String sign_up_extend_form) {
        this.sign_up_extend_form = sign_up_extend_form;
    }

    public String getLinkman_card_id() {
        return linkman_card_id;
    }

    public void setLinkman_card_id(String linkman_card_id) {
        this.linkman_card_id = linkman_card_id;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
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

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the parcel.
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is written in a fixed order that the Parcel constructor mirrors; a new field
        // must be written and read at the same position in both, for example after remark in each.
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.nav_id);
        dest.writeString(this.is_open);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        dest.writeString(this.place);
        dest.writeString(this.content);
        // Times use writeLong and the sign-up numbers use writeInt. Pairing a writeInt here with a
        // readLong in the constructor would shift every field read after it.
        dest.writeLong(this.start_time);
        dest.writeLong(this.end_time);
        dest.writeLong(this.apply_start_time);
        dest.writeLong(this.apply_end_time);
        dest.writeInt(this.sign_up);
        dest.writeInt(this.mem_limit);
        dest.writeString(this.sign_up_extend_form);
        dest.writeString(this.linkman_card_id);
        dest.writeString(this.head_img);
        dest.writeString(this.realname);
        dest.writeString(this.mobile);
        dest.writeString(this.company);
        dest.writeString(this.address);
        dest.writeString(this.email);
        dest.writeString(this.account);
        dest.writeString(this.qq);
        dest.writeString(this.wechat);
        dest.writeString(this.remark);
    }

    /**
     * Reached through CREATOR; reads each value in exactly the order writeToParcel wrote it.
     */
    protected ActivityEntity(Parcel in) {
        // Parcel.readString returns null for a string written as null, so null fields survive the
        // round trip.
        this.id = in.readString();
        this.uid = in.readString();
        this.nav_id = in.readString();
        this.is_open = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.cover = in.readString();
        this.place = in.readString();
        this.content = in.readString();
        // Primitive fields are never null; a time left unset travels as 0.
        this.start_time = in.readLong();
        this.end_time = in.readLong();
        this.apply_start_time = in.readLong();
        this.apply_end_time = in.readLong();
        this.sign_up = in.readInt();
        this.mem_limit = in.readInt();
        this.sign_up_extend_form = in.readString();
        this.linkman_card_id = in.readString();
        this.head_img = in.readString();
        this.realname = in.readString();
        this.mobile = in.readString();
        this.company = in.readString();
        this.address = in.readString();
        this.email = in.readString();
        this.account = in.readString();
        this.qq = in.readString();
        this.wechat = in.readString();
        this.remark = in.readString();
    }

    /**
     * The platform finds this through a public static final field named CREATOR when rebuilding
     * the object from a parcel.
     */
    public static final Creator<ActivityEntity> CREATOR = new Creator<ActivityEntity>() {
        public ActivityEntity createFromParcel(Parcel source) {
            return new ActivityEntity(source);
        }

        // Used when an array of these is unparcelled; the elements start as null and are filled
        // one by one.
        public ActivityEntity[] newArray(int size) {
            return new ActivityEntity[size];
        }
    };
}
