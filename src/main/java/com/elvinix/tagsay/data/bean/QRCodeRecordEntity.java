/*
 * One scan-history row stored by the xUtils database layer. The table is keyed on the scanned text
 * itself, so one row exists per distinct text. The server id, owner uid, title and display URL are
 * kept alongside the key.
 */
package com.elvinix.tagsay.data.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 扫码记录；本地表以 qr_data 为主键，同一内容再扫只更新时间，id 是服务器记录的 id
 */
@Table(name = "QRCodeRecordEntity")
public class QRCodeRecordEntity {

    /**
     * isId makes the raw scanned content the primary key, so this field identifies the row.
     */
    @Column(name = "qr_data", isId = true)
    private String qr_data;
    /**
     * The server's record id, separate from the local key.
     */
    @Column(name = "id")
    private String id;
    @Column(name = "uid")
    private String uid;
    @Column(name = "title")
    private String title;
    @Column(name = "show_url")
    private String show_url;
    /**
     * Seconds, not milliseconds: multiply by 1000 before comparing with System.currentTimeMillis
     * or building a Date, so 1500 s is 1500000 ms.
     */
    @Column(name = "create_time")
    private long create_time;//秒

    public String getQr_data() {
        return qr_data;
    }

    public void setQr_data(String qr_data) {
        this.qr_data = qr_data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShow_url() {
        return show_url;
    }

    public void setShow_url(String show_url) {
        this.show_url = show_url;
    }

    public long getCreate_time() {
        return create_time;
    }

    /**
     * Expects seconds; passing System.currentTimeMillis() directly would store a value 1000 times
     * too large.
     */
    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
