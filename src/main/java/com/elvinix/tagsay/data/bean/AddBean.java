/*
 * ObjectBean whose payload type AddEntity carries one string id, read and written through plain
 * accessors.
 */
package com.elvinix.tagsay.data.bean;

public class AddBean extends ObjectBean<AddBean.AddEntity> {

    public class AddEntity {
        String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
