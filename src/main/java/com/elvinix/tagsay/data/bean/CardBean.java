/*
 * ObjectBean whose payload is its own nested CardEntity, which only holds a list of the makes.card
 * CardEntity type under personal.
 */
package com.elvinix.tagsay.data.bean;

import java.util.List;

/**
 * 联系人主页个人信息实体
 */

public class CardBean extends ObjectBean<CardBean.CardEntity> {

    /**
     * The nested class shares its simple name with makes.card.CardEntity, so the list element type
     * must stay fully qualified.
     */
    public static class CardEntity {
        private List<com.elvinix.tagsay.data.bean.makes.card.CardEntity> personal;


        public void setPersonal(List<com.elvinix.tagsay.data.bean.makes.card.CardEntity> personal) {
            this.personal = personal;
        }

        public List<com.elvinix.tagsay.data.bean.makes.card.CardEntity> getPersonal() {
            return personal;
        }
    }
}
