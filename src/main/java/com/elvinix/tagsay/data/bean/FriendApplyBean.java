/*
 * ObjectBean whose FriendApplyEntity payload holds a list of FriendEntity entries. Each entry is a
 * flat set of string fields with plain getters and setters. Nothing here parses or checks a value:
 * id, status and addtime stay as whatever text was set.
 */
package com.elvinix.tagsay.data.bean;

import java.util.List;

/**
 * 验证用户接口的数据bean
 */

public class FriendApplyBean extends ObjectBean<FriendApplyBean.FriendApplyEntity> {

    /**
     * A non-static inner class, so code outside it needs an enclosing FriendApplyBean to construct
     * one, as in bean.new FriendApplyEntity().
     */
    public class FriendApplyEntity {
        /**
         * Null until setList is called; getList returns this same reference, not a copy.
         */
        private List<FriendEntity> list;

        public void setList(List<FriendEntity> list) {
            this.list = list;
        }

        public List<FriendEntity> getList() {
            return list;
        }

        /**
         * Also non-static, so each entry needs an enclosing FriendApplyEntity instance to be
         * created.
         */
        public class FriendEntity {

            /**
             * Status and addtime are strings, so any check on them compares text rather than
             * numbers.
             */
            private String addtime;
            private String head_img;
            private String id;
            private String linkman_card_id;
            private String nickname;
            private String status;
            private String to_msg;
            private String to_uid;
            private String uid;

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setTo_uid(String to_uid) {
                this.to_uid = to_uid;
            }

            public void setTo_msg(String to_msg) {
                this.to_msg = to_msg;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getUid() {
                return uid;
            }

            public String getTo_uid() {
                return to_uid;
            }

            public String getTo_msg() {
                return to_msg;
            }

            public String getStatus() {
                return status;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getNickname() {
                return nickname;
            }

            public String getLinkman_card_id() {
                return linkman_card_id;
            }

            public void setLinkman_card_id(String linkman_card_id) {
                this.linkman_card_id = linkman_card_id;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
