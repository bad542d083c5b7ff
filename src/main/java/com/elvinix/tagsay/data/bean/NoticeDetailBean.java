/*
 * Reply with the full text of one system notice. data holds the id, title, body and push time, all
 * as strings. The time is left raw rather than parsed as the notice list does for sorting.
 */
package com.elvinix.tagsay.data.bean;

/**
 * 系统消息详情
 */

public class NoticeDetailBean extends ObjectBean<NoticeDetailBean.NoticeDetailEntity> {

    public class NoticeDetailEntity {

        private String id;
        private String title;
        private String content;
        /**
         * No numeric view of this time is offered here.
         */
        private String push_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPush_time() {
            return push_time;
        }

        public void setPush_time(String push_time) {
            this.push_time = push_time;
        }
    }
}
