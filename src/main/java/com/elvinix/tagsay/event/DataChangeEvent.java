/*
 * Carries a data-change notice: an int type code, an optional id, and one payload chosen by the
 * constructor, either a follow type or a string that goes to the remark name, group id or hobbies
 * field depending on the type. Fields the chosen constructor does not set stay null or 0, and the
 * setters let any of them be changed afterwards.
 */
package com.elvinix.tagsay.event;

import com.elvinix.tagsay.data.SystemConst;

public class DataChangeEvent {

    private int type;
    private String id;
    private String remarkName;
    private int followType;
    private String groupId;
    private String hobbys;

    public DataChangeEvent(int type) {
        this.type = type;
    }

    public DataChangeEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }

    /**
     * The second string lands in the field that matches type, e.g. UPDATA_CONTACT_GROUP fills
     * groupId; for any other type it is dropped.
     */
    public DataChangeEvent(int type, String id, String id2) {
        this.type = type;
        this.id = id;
        if (type == SystemConst.UPDATA_REMARK_INFO) {
            remarkName = id2;
        } else if (type == SystemConst.UPDATA_CONTACT_GROUP){
            groupId = id2;
        } else if (type == SystemConst.UPDATA_HOBBY){
            hobbys = id2;
        }
    }

    /**
     * Leaves remarkName, groupId and hobbys null.
     */
    public DataChangeEvent(int type, String id, int followType) {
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
