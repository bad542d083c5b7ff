/*
 * Maps a contact group to a row of the contact_group_local table through xUtils annotations: a
 * String primary key and a name, both plain fields with a getter and setter.
 */
package com.elvinix.tagsay.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 联系人分组
 */
@Table(name = "contact_group_local")
public class Group {

    @Column(isId = true, name = "id")
    private String id;
    @Column(name = "name")
    private String name;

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
}
