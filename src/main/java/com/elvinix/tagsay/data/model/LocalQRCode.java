package com.elvinix.tagsay.data.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 本地保存的二维码；id 由数据库自增
 */
@Table(name = "LocalQRCode")
public class LocalQRCode {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "qr_data")
    private String qr_data;
    @Column(name = "remark")
    private String remark;
    @Column(name = "create_time")
    private String create_time;//毫秒
    @Column(name = "qrImgPath")
    private String qrImgPath;//二维码图片的本地路径

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQr_data() {
        return qr_data;
    }

    public void setQr_data(String qr_data) {
        this.qr_data = qr_data;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getQrImgPath() {
        return qrImgPath;
    }

    public void setQrImgPath(String qrImgPath) {
        this.qrImgPath = qrImgPath;
    }
}
