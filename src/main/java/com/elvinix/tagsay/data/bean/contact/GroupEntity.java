/*
 * A contact group stored in the contactGroup table, plus two in-memory flags used for list
 * display. The six annotated String fields map to columns, with id as the primary key. isSel and
 * isNullGroup carry no annotation and start as false on each new object.
 */
package com.elvinix.tagsay.data.bean.contact;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 联系人分组
 */
@Table(name = "contactGroup")
public class GroupEntity {

    @Column(name = "id", isId = true)
    private String id;
    @Column(name = "name")
    private String name;
    @Column(name = "type")
    private String type;
    @Column(name = "role")
    private String role;
    @Column(name = "sortGroup")
    private String sortGroup;//newfriend、star、home、colleague 各有图标
    @Column(name = "sortLetters")
    private String sortLetters;

    /**
     * 界面状态，不存表：是否选中、是否为末尾的"新增分组"项
     */
    private boolean isSel;
    /**
     * Defaults to false, so ordinary groups need no call; only the placeholder entry sets it to
     * true.
     */
    private boolean isNullGroup;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSortGroup() {
        return sortGroup;
    }

    public void setSortGroup(String sortGroup) {
        this.sortGroup = sortGroup;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setIsSel(boolean isSel) {
        this.isSel = isSel;
    }

    public boolean isNullGroup() {
        return isNullGroup;
    }

    public void setIsNullGroup(boolean isNullGroup) {
        this.isNullGroup = isNullGroup;
    }
}
