/*
 * Response wrapper whose data object, AddEntity, carries one id string for callers to read.
 */
package com.elvinix.tagsay.bean;

//对于是个对象的，直接使用ObjectBean
public class AddBean extends ObjectBean<AddBean.AddEntity>{
    public class AddEntity{
        String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
