/*
 * Extends the easeui EaseCard with contact-list sorting and selection state. Sort letters, group,
 * role, type, time, follow type, sort and level are strings stored as given, and three boolean
 * flags track the check, empty-group and select states. The @Parcelable mark pairs it with
 * SortCartModel$$Parcelable, and it also implements Serializable.
 */
package com.elvinix.tagsay.bean;

import com.baoyz.pg.Parcelable;
import com.easemob.easeui.model.EaseCard;

import java.io.Serializable;

@Parcelable
public class SortCartModel extends EaseCard implements Serializable {

    private String sortLetters;
    private String role;
    private String sortGroup;
    private String type;
    private String time;
    private String follow_type;
    private String sort;
    private String level;
    /**
     * All three flags default to false. Their accessors use mixed names (ischeck/setIscheck,
     * isNullGroup/setIsNullGroup, isSelect/setIsSelect), so look them up by these exact names.
     */
    private boolean ischeck;
    private boolean isNullGroup;
    private boolean isSelect = false;


    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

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

    public void setIsNullGroup(boolean isNullGroup) {
        this.isNullGroup = isNullGroup;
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

    /**
     * Unlike in FileEntity, time here is a plain string with no formatting step.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }


    /**
     * Prints this class's own fields first, then a line break, then the EaseCard values read
     * through its getters, so the output reflects both layers of the object.
     */
    @Override
    public String toString() {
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
                ", isSelect=" + isSelect + ",\n"+
                " cardName=" + getCardName() +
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
