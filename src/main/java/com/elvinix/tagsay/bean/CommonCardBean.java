/*
 * Models the reply for looking up a shared card. The envelope's data is one CommonCardEntity of
 * flat string fields, plus a list of linked personal cards, each giving an avatar, a nickname and
 * a mobile number. Only the card entity has setters, so a loaded card can be edited in place,
 * while the linked entries are read-only.
 */
package com.elvinix.tagsay.bean;

import com.elvinix.tagsay.data.bean.ObjectBean;

import java.util.List;

/**
 * 企业码、产品码（getCommonCard）：名称、简介、链接、展示图、动态（type 2 时 content 为 JSON）与关联的个人名片
 */
public class CommonCardBean extends ObjectBean<CommonCardBean.CommonCardEntity> {

    public class CommonCardEntity {
        private String id;
        private String type;
        private String uid;
        private String icon;
        private String imgs;
        private String name;
        private String intro;
        /**
         * Kept as raw text; no method here decodes it, whatever the type.
         */
        private String content;
        private String url;
        /**
         * A string flag rather than a boolean, so callers compare its text.
         */
        private String saved;
        /**
         * There is no setter, so only code inside this class or reflection can assign the list; it
         * stays null if never filled.
         */
        private List<LinkmanCardListEntity> linkman_card_list;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSaved() {
            return saved;
        }

        public void setSaved(String saved) {
            this.saved = saved;
        }

        /**
         * Returns the stored list itself, not a copy, and may return null.
         */
        public List<LinkmanCardListEntity> getLinkman_card_list() {
            return linkman_card_list;
        }
    }

    /**
     * Another non-static inner class whose fields have getters only.
     */
    public class LinkmanCardListEntity {
        private String head_img;
        private String nickname;
        private String mobile;

        public String getHead_img() {
            return head_img;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
