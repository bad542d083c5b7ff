/*
 * A two-column xUtils table row with a String id as primary key and a title, each passed through
 * its getter and setter without checks.
 */
package com.elvinix.tagsay.data.bean.article;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 订阅文件夹；订阅的 dir_id 指向它的 id
 */
@Table(name = "SubDirEntity")
public class SubDirEntity {

    @Column(name = "id", isId = true)
    private String id;
    @Column(name = "title")
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
