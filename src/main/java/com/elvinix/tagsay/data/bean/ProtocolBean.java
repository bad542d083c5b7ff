/*
 * Reply holding one agreement document: data carries its title and its content as strings.
 */
package com.elvinix.tagsay.data.bean;

/**
 * 协议内容
 */

public class ProtocolBean extends ObjectBean<ProtocolBean.ProtocolEntity> {

    public class ProtocolEntity {

        private String title;
        /**
         * Stored exactly as received; no formatting is applied here.
         */
        private String content;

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
    }
}
