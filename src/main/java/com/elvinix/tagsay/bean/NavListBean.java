/*
 * Describes a navigation payload for ObjectBean: DataEntity carries the list of NavListEntity
 * items and two sort strings, and NavListEntity is a sortable, cloneable item whose fields are all
 * strings. The outer class also declares five string constants, "1" through "5".
 */
package com.elvinix.tagsay.bean;

import com.elvinix.tagsay.base.BaseSortItem;

import java.util.List;

public class NavListBean extends ObjectBean<NavListBean.DataEntity> {
    /**
     * These values are Strings, so comparisons against them need equals rather than ==.
     */
    public static final String OnlineDoc="1";
    public static final String OfflineDoc="2";
    public static final String OfflineProduct="3";
    public static final String OfflineCompany="4";
    public static final String OfflineDir="5";


    /**
     * This is an inner class, so it needs an enclosing NavListBean. nav_foot_sort and
     * nav_middle_sort stay plain strings, and nav_list is returned as the stored reference.
     */
    public class DataEntity {
        private String nav_foot_sort;
        private List<NavListEntity> nav_list;
        private String nav_middle_sort;

        public void setNav_list(List<NavListEntity> nav_list) {
            this.nav_list = nav_list;
        }

        public List<NavListEntity> getNav_list() {
            return this.nav_list;
        }

        public String getNav_foot_sort() {
            return nav_foot_sort;
        }

        public void setNav_foot_sort(String nav_foot_sort) {
            this.nav_foot_sort = nav_foot_sort;
        }

        public String getNav_middle_sort() {
            return nav_middle_sort;
        }

        public void setNav_middle_sort(String nav_middle_sort) {
            this.nav_middle_sort = nav_middle_sort;
        }
    }

    /**
     * An inner class extending BaseSortItem. Every field is a String with its own getter and
     * setter, and no value is parsed or checked.
     */
    public class NavListEntity extends BaseSortItem implements Cloneable{
        private String id;
        private String pid;
        private String type;
        private String icon;
        private String title;
        private String modifiable;
        private String is_preset;
        private String status;
        private String save_name;

        /**
         * Widens clone to public and passes the call to the superclass clone. If that call reaches
         * Object.clone, the Cloneable marker is what keeps it from throwing
         * CloneNotSupportedException, and the result is a shallow copy whose fields point at the
         * same String objects.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setModifiable(String modifiable) {
            this.modifiable = modifiable;
        }

        public void setIs_preset(String is_preset) {
            this.is_preset = is_preset;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getId() {
            return this.id;
        }

        public String getPid() {
            return this.pid;
        }

        public String getSave_name() {
            return save_name;
        }

        public void setSave_name(String save_name) {
            this.save_name = save_name;
        }

        public String getType() {
            return this.type;
        }

        public String getIcon() {
            return this.icon;
        }

        public String getTitle() {
            return this.title;
        }

        public String getModifiable() {
            return this.modifiable;
        }

        public String getIs_preset() {
            return this.is_preset;
        }

        public String getStatus() {
            return this.status;
        }
    }
}
