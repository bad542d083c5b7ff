/*
 * A directory node in a tree linked by pid, stored through xUtils and passed as a Parcelable.
 * Type, status, modifiable and is_preset are all strings, so their codes must be compared as text,
 * for example "2".equals(getType()) for a folder. The Parcel pair moves seven strings in one order
 * and leaves icon out; icon has neither a column nor a setter.
 */
package com.elvinix.tagsay.data.bean.nav;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 目录(空间树的一个节点)；pid 为上级目录，"0" 为首页。字段名即接口参数名，新增目录时整个实体按字段提交
 */
@Table(name = "NavEntity")
public class NavEntity implements Parcelable {

    @Column(name = "id", isId = true)
    private String id;
    @Column(name = "pid")
    private String pid;
    @Column(name = "type")
    private String type;//1/3/4 网页 2 目录 5 本地文件夹 6 名片 7 通讯录 100 我的制作 101 二维码
    @Column(name = "title")
    private String title;
    @Column(name = "status")
    private String status;
    @Column(name = "modifiable")
    private String modifiable;//"1" 可修改
    @Column(name = "is_preset")
    private String is_preset;//"1" 为预置目录
    private String icon;//图标地址，旧版分类格子显示；不随 Parcel 传递

    public NavEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns null on any copy rebuilt from a Parcel, since the Parcel constructor never assigns
     * icon.
     */
    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getModifiable() {
        return modifiable;
    }

    public void setModifiable(String modifiable) {
        this.modifiable = modifiable;
    }

    public String getIs_preset() {
        return is_preset;
    }

    public void setIs_preset(String is_preset) {
        this.is_preset = is_preset;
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
        // id goes first and is_preset seventh and last; any new field needs the same slot in the
        // constructor below.
        dest.writeString(this.id);
        dest.writeString(this.pid);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.status);
        dest.writeString(this.modifiable);
        dest.writeString(this.is_preset);
    }

    protected NavEntity(Parcel in) {
        // Reads the seven slots in write order. Swapping the pid and type reads here would put the
        // parent id into type.
        this.id = in.readString();
        this.pid = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.status = in.readString();
        this.modifiable = in.readString();
        this.is_preset = in.readString();
    }

    /**
     * Found by the platform through the name CREATOR, so it must stay public, static and final.
     */
    public static final Creator<NavEntity> CREATOR = new Creator<NavEntity>() {
        public NavEntity createFromParcel(Parcel source) {
            return new NavEntity(source);
        }

        public NavEntity[] newArray(int size) {
            return new NavEntity[size];
        }
    };
}
