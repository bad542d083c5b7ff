/*
 * ObjectBean whose NowEntity payload holds a single int, now, which cannot exceed 2147483647.
 */
package com.elvinix.tagsay.data.bean;

/**
 * 服务器的当前时间解析bean
 */

public class NowBean extends ObjectBean<NowBean.NowEntity> {

    public class NowEntity {

        int now;

        public int getNow() {
            return now;
        }

        public void setNow(int now) {
            this.now = now;
        }
    }
}
