/*
 * Event object describing a data change. Its type selects the kind of change and decides which of
 * the other fields a constructor fills. Each constructor sets type first, and any field it does
 * not set stays null, or 0 for followType. The setters allow any field to be changed afterwards.
 */
package com.elvinix.tagsay.bean;

import com.elvinix.tagsay.data.SystemConst;

public class DataChangeEventBean {
    private int type; //更新类型
    private String id;
    private String remarkName;
    private int followType;
    private String groupId;
    private String hobbys;


    public DataChangeEventBean(int type) {
        this.type = type;
    }
    public DataChangeEventBean(int type,String id) {
        this.type = type;
        this.id = id;
    }
    /**
     * info is routed by type. For UPDATA_CONTACT_GROUP with info "g1", groupId becomes "g1" while
     * remarkName and hobbys stay null. For a type matching none of the three constants, info is
     * dropped.
     */
    public DataChangeEventBean(int type,String id,String info) {
        this.type = type;
        this.id = id;
        if (type == SystemConst.UPDATA_REMARK_INFO){
            this.remarkName = info;
        }else if (type == SystemConst.UPDATA_CONTACT_GROUP){
            this.groupId = info;
        }else if (type == SystemConst.UPDATA_HOBBY){
            this.hobbys = info;
        }
    }
    /**
     * followType is kept as an int here, and 0 is what the other constructors leave in it.
     */
    public DataChangeEventBean(int type,String id,int followType) {
        this.type = type;
        this.id = id;
        this.followType = followType;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getRemarkName() {
        return remarkName;
    }
    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
    public int getFollowType() {
        return followType;
    }
    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getHobbys() {
        return hobbys;
    }

    public void setHobbys(String hobbys) {
        this.hobbys = hobbys;
    }
}
