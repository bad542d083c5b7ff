/*
 * ObjectBean whose DataEntity payload holds one string, qr_data. The explicit constructor only
 * calls the superclass constructor.
 */
package com.elvinix.tagsay.data.bean;

/**
 * 获取二维码数据接口
 */

public class QRCodeBean extends ObjectBean<QRCodeBean.DataEntity> {

    public QRCodeBean() {
        super();
    }

    public class DataEntity {

        String qr_data;

        public String getQr_data() {
            return qr_data;
        }

        public void setQr_data(String qr_data) {
            this.qr_data = qr_data;
        }
    }
}
