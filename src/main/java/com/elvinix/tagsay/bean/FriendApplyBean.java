/*
 * Models a friend-application payload as ObjectBean content: FriendApplyEntity holds a list of
 * FriendEntity records, each a set of string fields with a getter and a setter for every one. Both
 * nested classes are non-static inner classes, so a FriendEntity can only be built inside a
 * FriendApplyEntity, which in turn needs a FriendApplyBean.
 */
package com.elvinix.tagsay.bean;

import java.util.List;

public class FriendApplyBean extends ObjectBean<FriendApplyBean.FriendApplyEntity> {

    public class FriendApplyEntity{
        /**
         * Stays null until setList is called, and getList hands back this same list reference, so
         * changes made through it reach this entity.
         */
        private List<FriendEntity> list;

        public void setList(List<FriendEntity> list){
            this.list = list;
        }

        public List<FriendEntity> getList(){
            return this.list;
        }

        public class FriendEntity{
            /**
             * Every field, including addtime and status, is kept as the raw string given to its
             * setter; nothing here parses or checks the values.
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


            public void setUid(String uid){
                this.uid = uid;
            }

            public void setTo_uid(String to_uid){
                this.to_uid = to_uid;
            }

            public void setTo_msg(String to_msg){
                this.to_msg = to_msg;
            }

            public void setStatus(String status){
                this.status = status;
            }

            public void setAddtime(String addtime){
                this.addtime = addtime;
            }

            public void setHead_img(String head_img){
                this.head_img = head_img;
            }

            public void setNickname(String nickname){
                this.nickname = nickname;
            }



            public String getUid(){
                return this.uid;
            }

            public String getTo_uid(){
                return this.to_uid;
            }

            public String getTo_msg(){
                return this.to_msg;
            }

            public String getStatus(){
                return this.status;
            }

            public String getAddtime(){
                return this.addtime;
            }

            public String getHead_img(){
                return this.head_img;
            }

            public String getNickname(){
                return this.nickname;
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
