/*
 * Login response whose data object carries the user id, an appsecret string and an unread count.
 */
package com.elvinix.tagsay.bean;

import com.elvinix.tagsay.data.bean.ObjectBean;

public class DeviceLoginBean extends ObjectBean<DeviceLoginBean.DeviceLoginEntity>{
    /**
     * Inner, not static, so an instance needs an enclosing DeviceLoginBean; unreadCount reads 0
     * and the strings null until set.
     */
    public class DeviceLoginEntity{
        private String uid;
        private String appsecret;
        private int unreadCount;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAppsecret() {
            return appsecret;
        }

        public void setAppsecret(String appsecret) {
            this.appsecret = appsecret;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }

    }

}
