package com.elvinix.tagsay.data.bean;

import java.util.List;

/**
 * 用户的名片列表
 */

public class CardListBean extends ObjectBean<CardListBean.CardListEntity> {

    public class CardListEntity {

        private List<CommonCardEntity> personal;//个人名片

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
