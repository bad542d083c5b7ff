/*
 * A tag row in the TagsEntity table, with a String id as primary key and a name; the accessors
 * pass values through unchanged.
 */
package com.elvinix.tagsay.data.bean.article.tags;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 订阅标签
 */
@Table(name = "TagsEntity")
public class TagsEntity {

    @Column(name = "id", isId = true)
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
