/*
 * Payload that holds a list of ChatGroupEntity groups. The setter stores the caller's list
 * reference and the getter returns it unchanged, which may be null.
 */
package com.elvinix.tagsay.data.bean.contact;

import com.elvinix.tagsay.data.model.ChatGroupEntity;

import java.util.List;

public class ChatGroupListEntity {
    private List<ChatGroupEntity> groups;

    public List<ChatGroupEntity> getGroups() {
        return groups;
    }

    public void setGroups(List<ChatGroupEntity> groups) {
        this.groups = groups;
    }
}
