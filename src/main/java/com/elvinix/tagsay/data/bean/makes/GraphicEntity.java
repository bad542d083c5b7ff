/*
 * A made item, either a graphic or a reprint, kept as an xUtils row, passed as a Parcelable and
 * handled through MakeAble. The accessors marked @Override (id, nav_id, is_open, type) are the
 * ones MakeAble requires; the rest are plain. isGraphic and isReprint compare type with the exact
 * strings "7" and "8". writeToParcel and the Parcel constructor move eleven strings in one shared
 * order.
 */
package com.elvinix.tagsay.data.bean.makes;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 我的制作：图文(type "7")和转载(type "8")。字段名即接口参数名，保存时整个实体按字段提交
 */
@Table(name = "GraphicEntity")
public class GraphicEntity implements MakeAble, Parcelable {

    @Column(name = "id", isId = true)
    private String id;
    @Column(name = "uid")
    private String uid;
    @Column(name = "nav_id")
    private String nav_id;
    /**
     * Kept as a String; its values are not checked here.
     */
    @Column(name = "is_open")
    private String is_open;
    @Column(name = "type")
    private String type;
    @Column(name = "title")
    private String title;
    @Column(name = "cover")
    private String cover;
    @Column(name = "content")
    private String content;
    @Column(name = "content_url")
    private String content_url;//链接图文的地址
    @Column(name = "create_time")
    private String create_time;//秒
    @Column(name = "update_time")
    private String update_time;//秒

    /**
     * Written out because the Parcel constructor would otherwise leave the class with no
     * no-argument constructor.
     */
    public GraphicEntity() {
    }

    /**
     * 图文
     */
    public boolean isGraphic() {
        // Putting the constant first in equals makes a null type return false rather than throw;
        // "07" or " 7" also give false, since the match is exact.
        return "7".equals(type);
    }

    /**
     * 转载
     */
    public boolean isReprint() {
        // A type matching neither "7" nor "8" makes both checks false, so an item can be neither
        // kind but never both.
        return "8".equals(type);
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id leads and update_time takes the eleventh and last slot; any new field needs the same
        // slot in the constructor.
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.nav_id);
        dest.writeString(this.is_open);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        dest.writeString(this.content);
        dest.writeString(this.content_url);
        dest.writeString(this.create_time);
        dest.writeString(this.update_time);
    }

    protected GraphicEntity(Parcel in) {
        // Reads the slots in write order. Reading is_open before nav_id, for example, would swap
        // their values in the rebuilt item.
        this.id = in.readString();
        this.uid = in.readString();
        this.nav_id = in.readString();
        this.is_open = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.cover = in.readString();
        this.content = in.readString();
        this.content_url = in.readString();
        this.create_time = in.readString();
        this.update_time = in.readString();
    }

    /**
     * The platform looks up this public static final field by the name CREATOR to rebuild items
     * and arrays.
     */
    public static final Creator<GraphicEntity> CREATOR = new Creator<GraphicEntity>() {
        public GraphicEntity createFromParcel(Parcel source) {
            return new GraphicEntity(source);
        }

        public GraphicEntity[] newArray(int size) {
            return new GraphicEntity[size];
        }
    };
}
