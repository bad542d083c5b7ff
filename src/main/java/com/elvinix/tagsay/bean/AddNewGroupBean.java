/*
 * Typed reply for adding or editing a contact group: the shared envelope carries the status fields
 * and data holds one entity with the group id.
 */
package com.elvinix.tagsay.bean;

import com.elvinix.tagsay.data.bean.ObjectBean;

/**
 * 添加或修改联系人分组的返回：分组 id
 */
public class AddNewGroupBean extends ObjectBean<AddNewGroupBean.AddNewGroupEntity> {

    /**
     * A non-static inner class, so each entity belongs to an enclosing bean instance.
     */
    public class AddNewGroupEntity {
        private String id;

        public String getId() {
            return id;
        }
    }
}
