/*
 * Reply listing the user's cards in three groups: personal cards, product codes and enterprise
 * codes. All three groups share one entity type, whose fields cover every kind, so a caller reads
 * the fields that fit each card's type.
 */
package com.elvinix.tagsay.data.bean;

import java.util.List;

/**
 * 用户的名片列表
 */

public class CardListBean extends ObjectBean<CardListBean.CardListEntity> {

    public class CardListEntity {

        /**
         * Each list stays null unless assigned, and only personal has a setter.
         */
        private List<CommonCardEntity> personal;//个人名片
        private List<CommonCardEntity> product;//产品码
        private List<CommonCardEntity> enterprise;//企业码

        /**
         * The getters return the stored lists themselves, not copies.
         */
        public List<CommonCardEntity> getProduct() {
            return product;
        }

        public List<CommonCardEntity> getEnterprise() {
            return enterprise;
        }

        public List<CommonCardEntity> getPersonal() {
            return personal;
        }

        public void setPersonal(List<CommonCardEntity> personal) {
            this.personal = personal;
        }
    }

    public class CommonCardEntity {

        private String head_img;
        private String realname;
        private String nickname;
        private String company;
        private String id;
        /**
         * Compared as text, so "1" and "2" must match exactly.
         */
        private String type;//1 产品 2 企业，其余为个人名片
        private String name;
        private String icon;
        private String position;
        private String card_name;
        /**
         * A trailing comma is expected: "mobile,email," split on "," gives [mobile, email],
         * because Java's split drops trailing empty strings.
         */
        private String open_fields;//公开的字段，以逗号结尾分隔

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getPosition() {
            return position;
        }

        public String getCard_name() {
            return card_name;
        }

        public String getOpen_fields() {
            return open_fields;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }
    }
}
