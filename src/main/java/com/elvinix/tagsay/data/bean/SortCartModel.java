/*
 * Card entry for sorted, grouped lists. It extends EaseCard with ordering text (sortLetters,
 * sortGroup, sort), descriptive strings and three independent boolean flags. It is Serializable
 * and marked @Parcelable, pairing with SortCartModel$$Parcelable. toString prints its own fields
 * and then every inherited EaseCard getter, which makes it useful when logging a whole entry.
 */
package com.elvinix.tagsay.data.bean;

import com.baoyz.pg.Parcelable;
import com.easemob.easeui.model.EaseCard;

import java.io.Serializable;

/**
 * 可排序的名片实体
 */
@Parcelable
public class SortCartModel extends EaseCard implements  Serializable{
    private String sortLetters;  //显示的数据
    private String role;
    private String sortGroup;


    private String type;


    private String time;
    private String follow_type;
    /**
     * Time, sort and level are kept as strings with no conversion, so they hold whatever text a
     * caller sets.
     */
    private String sort;
    private String level;
    //是否选择了
    private boolean ischeck;
    private boolean isNullGroup;
    private boolean isSelect=false;




    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The setter is named setIsSelect while the getter is isSelect, so the names do not form a
     * matching JavaBean pair.
     */
    public void setIsSelect(boolean select) {
        this.isSelect = select;
    }

    /**
     * The getter is lower-case ischeck() with no "is" or "get" prefix, so the only access path is
     * through this exact method and setIscheck.
     */
    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }


    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSortGroup() {
        return sortGroup;
    }

    public void setSortGroup(String sortGroup) {
        this.sortGroup = sortGroup;
    }

    public boolean isNullGroup() {
        return isNullGroup;
    }

    public void setIsNullGroup(boolean nullGroup) {
        isNullGroup = nullGroup;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public String toString() {
        // The "\n" splits the output into two lines: this class's own fields first, then the
        // values read through EaseCard getters.
        return " SortCartModel{" +
                "sortLetters='" + sortLetters + '\'' +
                ", role='" + role + '\'' +
                ", sortGroup='" + sortGroup + '\'' +
                ", type='" + type + '\'' +
                ", time='" + time + '\'' +
                ", follow_type='" + follow_type + '\'' +
                ", sort='" + sort + '\'' +
                ", level='" + level + '\'' +
                ", ischeck=" + ischeck +
                ", isNullGroup=" + isNullGroup +
                ", isSelect=" + isSelect +
                ",\n cardName=" + getCardName() +
                ", qrCodeId=" + getQrCodeId() +
                ", expressioName=" + getExpressioName() +
                ", qrType=" + getQrType() +
                ", title=" + getTitle() +
                ", congent=" + getCongent() +
                ", imgUrl=" + getImgUrl() +
                ", toChatHead=" + getToChatHead() +
                ", toChatUserNickname=" + getToChatUserNickname() +
                ", toChatUserId=" + getToChatUserId() +
                ", myHead=" + getMyHead() +
                ", myUserNickname=" + getMyUserNickname() +
                ", myUserId=" + getMyUserId() +
                ", chatType=" + getChatType() +
                '}';
    }
}
