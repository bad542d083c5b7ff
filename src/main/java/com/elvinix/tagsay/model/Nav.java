/*
 * Maps a local navigation folder to a row of the nav table through xUtils annotations, with id as
 * the primary key and every column held as a String. Implementing Cloneable lets callers copy a
 * folder field by field before changing it.
 */
package com.elvinix.tagsay.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 本地导航（文件夹）
 */
@Table(name = "nav")
public class Nav implements Cloneable {

    @Column(isId = true, name = "id")
    private String id;
    @Column(name = "pid")
    private String pid;
    @Column(name = "type")
    private String type;
    @Column(name = "title")
    private String title;
    @Column(name = "status")
    private String status;
    @Column(name = "modifiable")
    private String modifiable;
    @Column(name = "is_preset")
    private String is_preset;
    @Column(name = "icon")
    private String icon;

    public String getIcon() {
        return icon;
    }

    /**
     * Object.clone makes a shallow field-by-field copy; since every field is an immutable String,
     * setters on the copy never affect the original. Because Nav implements Cloneable the
     * exception is never thrown here, yet callers must still catch it and cast the Object result.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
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
}
