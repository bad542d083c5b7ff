/*
 * ObjectBean whose payload holds a list of QRCodeRecordEntity items. The no-arg constructor only
 * calls super(). The list stays null until setList stores the given reference uncopied.
 */
package com.elvinix.tagsay.data.bean;

import java.util.List;

/**
 * 返回二维码数据接口
 */

public class QRCodeRecordListBean extends ObjectBean<QRCodeRecordListBean.QRCodeRecordListEntity> {

    public QRCodeRecordListBean(){
        super();
    }

    public class QRCodeRecordListEntity {

        private List<QRCodeRecordEntity> list;

        public void setList(List<QRCodeRecordEntity> list) {
            this.list = list;
        }

        public List<QRCodeRecordEntity> getList() {
            return list;
        }
    }
}
