/*
 * Carries one QR payload string, qr_data, as the content type of ObjectBean through the inner
 * DataEntity class.
 */
package com.elvinix.tagsay.bean;

public class QRCodeBean extends ObjectBean<QRCodeBean.DataEntity> {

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
