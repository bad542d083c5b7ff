/*
 * Typed reply for adding or editing a contact: the shared envelope carries the status fields and
 * data holds one entity with the contact id.
 */
package com.elvinix.tagsay.bean;

import com.elvinix.tagsay.data.bean.ObjectBean;

/**
 * 添加或修改联系人的返回：联系人 id
 */
public class ContactAddBean extends ObjectBean<ContactAddBean.ContactAddEntity> {

    public class ContactAddEntity {
        private String id;

        public String getId() {
            return id;
        }
    }
}
