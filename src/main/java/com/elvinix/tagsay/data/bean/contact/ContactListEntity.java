/*
 * Contact list payload: the contacts, their groups and an apply count, with the count held as a
 * String. Setters store references directly, so callers share the lists they pass in.
 */
package com.elvinix.tagsay.data.bean.contact;

import java.util.List;

public class ContactListEntity {

    private String applyCount;
    private List<ContactEntity> list;
    private List<GroupEntity> groupList;

    public void setApplyCount(String applyCount) {
        this.applyCount = applyCount;
    }

    public void setList(List<ContactEntity> list) {
        this.list = list;
    }

    public void setGroupList(List<GroupEntity> groupList) {
        this.groupList = groupList;
    }

    public String getApplyCount() {
        return applyCount;
    }

    public List<ContactEntity> getList() {
        return list;
    }

    public List<GroupEntity> getGroupList() {
        return groupList;
    }
}
