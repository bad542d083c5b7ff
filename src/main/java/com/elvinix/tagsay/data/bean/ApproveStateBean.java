/*
 * Reply for the most recent verification request: data holds the verification kind and its review
 * status, both kept as numeric strings.
 */
package com.elvinix.tagsay.data.bean;

/**
 * 最近一次认证状态
 */

public class ApproveStateBean extends ObjectBean<ApproveStateBean.ApproveStateEntity> {

    public class ApproveStateEntity {

        /**
         * Package-private rather than private, so code in this package can also read the fields
         * directly.
         */
        String type;//0手机 1实名 2学历
        String status;//-1失败 0待审核 1通过

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
