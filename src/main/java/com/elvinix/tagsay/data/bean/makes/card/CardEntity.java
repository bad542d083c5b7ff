/*
 * Holds one card's display and sharing data, so a card can be stored as a row of the xUtils
 * "cards" table, sent through an Android Parcel, or Java-serialized. Fields marked @Column map to
 * table columns, while isSel, isFriend and the share_* fields are not columns. writeToParcel and
 * the Parcel constructor work as a pair: each first hands the stream to UserEntity, then handles
 * sixteen strings in one fixed order, so the two must change together. ContactCardEntity and
 * CollectionCardEntity reuse this layout unchanged.
 */
package com.elvinix.tagsay.data.bean.makes.card;

import android.os.Parcel;

import com.baoyz.pg.Parcelable;
import com.elvinix.tagsay.data.bean.makes.MakeAble;
import com.elvinix.tagsay.data.bean.user.UserEntity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The com.baoyz.pg annotation sits alongside the hand-written android.os.Parcelable code;
 * CardEntity$$Parcelable extends this class and swaps the parcel path for PGUtils.
 */
@Table(name = "cards")
@Parcelable
public class CardEntity extends UserEntity implements MakeAble, Serializable, android.os.Parcelable {

    @Column(name = "is_open")
    private String is_open;
    /**
     * This field is neither a column nor written to the parcel, so a card read back from the table
     * or from a Parcel starts with false.
     */
    private boolean isSel;//设置见面卡时是否选中
    @Column(name = "card_name")
    private String card_name;
    @Column(name = "open_fields")
    private String open_fields;
    @Column(name = "type")
    private String type;
    @Column(name = "device_id")
    private String device_id;
    @Column(name = "saved")
    private String saved; //是否收藏
    @Column(name = "tpl")
    private String tpl; //模板
    @Column(name = "bg_img")
    private String bg_img;
    @Column(name = "font_color")
    private String font_color;
    @Column(name = "wx_qrcode")
    private String  wx_qrcode;
    @Column(name = "is_share_fields")
    private String is_share_fields;

    private String isFriend;

    private String share_title;
    private String share_desc;
    private String share_link;
    private String share_imgUrl;

    public boolean isSel() {
        return isSel;
    }

    public void setIsSel(boolean isSel) {
        this.isSel = isSel;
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

    /**
     * Cards hold no nav id: the getter returns null whatever was set, and the setter drops its
     * argument.
     */
    @Override
    public String getNav_id() {
        return null;
    }

    @Override
    public void setNav_id(String nav_id) {

    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getOpen_fields() {
        return open_fields;
    }

    public void setOpen_fields(String open_fields) {
        this.open_fields = open_fields;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getSaved() {
        return saved;
    }

    public void setSaved(String saved) {
        this.saved = saved;
    }

    public String getTpl() {
        return tpl;
    }

    public void setTpl(String tpl) {
        this.tpl = tpl;
    }

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public String getWx_qrcode() {
        return wx_qrcode;
    }

    public void setWx_qrcode(String wx_qrcode) {
        this.wx_qrcode = wx_qrcode;
    }

    public String getIs_share_fields() {
        return is_share_fields;
    }

    public void setIs_share_fields(String is_share_fields) {
        this.is_share_fields = is_share_fields;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getShare_imgUrl() {
        return share_imgUrl;
    }

    public void setShare_imgUrl(String share_imgUrl) {
        this.share_imgUrl = share_imgUrl;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    /**
     * Zero says the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * UserEntity writes its part first, then the sixteen strings follow in exactly the order the
     * Parcel constructor reads them; writeString accepts null, so unset fields come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.is_open);
        dest.writeString(this.card_name);
        dest.writeString(this.open_fields);
        dest.writeString(this.type);
        dest.writeString(this.device_id);
        dest.writeString(this.saved);
        dest.writeString(this.tpl);
        dest.writeString(this.bg_img);
        dest.writeString(this.font_color);
        dest.writeString(this.wx_qrcode);
        dest.writeString(this.is_share_fields);
        dest.writeString(this.isFriend);
        dest.writeString(this.share_title);
        dest.writeString(this.share_desc);
        dest.writeString(this.share_link);
        dest.writeString(this.share_imgUrl);
    }

    /**
     * CardEntity$$Parcelable calls this constructor implicitly before PGUtils fills the fields.
     */
    public CardEntity() {
    }

    /**
     * Reads must follow the write order: super(in) consumes UserEntity's part, then each
     * readString takes the next string. If writeToParcel gained a string after type without a
     * matching read here, device_id would receive that string and every later field would shift by
     * one.
     */
    protected CardEntity(Parcel in) {
        super(in);
        this.is_open = in.readString();
        this.card_name = in.readString();
        this.open_fields = in.readString();
        this.type = in.readString();
        this.device_id = in.readString();
        this.saved = in.readString();
        this.tpl = in.readString();
        this.bg_img = in.readString();
        this.font_color = in.readString();
        this.wx_qrcode = in.readString();
        this.is_share_fields = in.readString();
        this.isFriend = in.readString();
        this.share_title = in.readString();
        this.share_desc = in.readString();
        this.share_link = in.readString();
        this.share_imgUrl = in.readString();
    }

    /**
     * Builds a plain CardEntity. ContactCardEntity and CollectionCardEntity declare creators of
     * their own, so they come back as themselves.
     */
    public static final android.os.Parcelable.Creator<CardEntity> CREATOR = new android.os.Parcelable.Creator<CardEntity>() {
        public CardEntity createFromParcel(Parcel source) {
            return new CardEntity(source);
        }

        public CardEntity[] newArray(int size) {
            return new CardEntity[size];
        }
    };
}
