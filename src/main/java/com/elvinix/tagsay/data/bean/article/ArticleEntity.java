/*
 * A saved article that is both an xUtils table row and an Android Parcelable, so the same object
 * can be written to the local database and passed between components. writeToParcel emits
 * seventeen strings, and the protected Parcel constructor reads them back in the identical order;
 * CREATOR is how the platform invokes that constructor. Every field, including times, position and
 * sort, is held as a String, so callers parse numbers themselves. avg_score is the one field with
 * neither a @Column annotation nor a setter.
 */
package com.elvinix.tagsay.data.bean.article;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 文章；保存到目录后存表，nav_id 为所在目录，data_id 为原文章的 id
 */
@Table(name = "ArticleEntity")
public class ArticleEntity implements Parcelable {

    @Column(name = "id", isId = true)
    private String id;
    @Column(name = "uid")
    private String uid;
    @Column(name = "data_id")
    private String data_id;
    @Column(name = "data_type")
    private String data_type;
    @Column(name = "nav_id")
    private String nav_id;
    @Column(name = "type")
    private String type;
    @Column(name = "title")
    private String title;
    @Column(name = "save_name")
    private String save_name;//保存时起的名字
    @Column(name = "content")
    private String content;
    @Column(name = "content_url")
    private String content_url;
    @Column(name = "url")
    private String url;
    @Column(name = "cover")
    private String cover;
    @Column(name = "position")
    private String position;
    /**
     * A String, so comparing it as text puts "10" before "9"; parse it before ordering
     * numerically.
     */
    @Column(name = "sort")
    private String sort;
    @Column(name = "create_time")
    private String create_time;//秒
    @Column(name = "update_time")
    private String update_time;

    /**
     * Needed explicitly because declaring the Parcel constructor removes Java's implicit
     * no-argument one; any code that builds an empty entity relies on it.
     */
    public ArticleEntity() {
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

    public String getNav_id() {
        return nav_id;
    }

    public void setNav_id(String nav_id) {
        this.nav_id = nav_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSave_name() {
        return save_name;
    }

    public void setSave_name(String save_name) {
        this.save_name = save_name;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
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
        // No file descriptors are written, so the flags mask is 0.
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes first and avg_score seventeenth. A new field must take the same slot in both
        // methods, or every later read lands one field off.
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.data_id);
        dest.writeString(this.data_type);
        dest.writeString(this.nav_id);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.save_name);
        dest.writeString(this.content);
        dest.writeString(this.content_url);
        dest.writeString(this.url);
        dest.writeString(this.cover);
        dest.writeString(this.position);
        dest.writeString(this.sort);
        dest.writeString(this.create_time);
        dest.writeString(this.update_time);
        dest.writeString(this.avg_score);
    }

    protected ArticleEntity(Parcel in) {
        // Each readString consumes the next slot. If, say, the data_id and data_type reads were
        // swapped here, the rebuilt entity would carry the type in data_id and the id in
        // data_type.
        this.id = in.readString();
        this.uid = in.readString();
        this.data_id = in.readString();
        this.data_type = in.readString();
        this.nav_id = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.save_name = in.readString();
        this.content = in.readString();
        this.content_url = in.readString();
        this.url = in.readString();
        this.cover = in.readString();
        this.position = in.readString();
        this.sort = in.readString();
        this.create_time = in.readString();
        this.update_time = in.readString();
        // avg_score must stay the final read to match its final write.
        this.avg_score = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must stay public,
     * static and final under this name.
     */
    public static final Creator<ArticleEntity> CREATOR = new Creator<ArticleEntity>() {
        public ArticleEntity createFromParcel(Parcel source) {
            return new ArticleEntity(source);
        }

        // Only allocates the array; each slot starts null.
        public ArticleEntity[] newArray(int size) {
            return new ArticleEntity[size];
        }
    };

    private String avg_score;//平均分，满分 10

    public String getAvg_score() {
        return avg_score;
    }
}
