/*
 * Models the message-center reply, whose data groups three lists: system notices, friend requests
 * and group join requests. Each of the three item classes extends BaseSortItem and reports its own
 * timestamp field through getA_sort_time. All three convert that field with the shared parseTime
 * helper, so code working with BaseSortItem gets one numeric time from any of them. The read flags
 * differ in type between notices and friend requests.
 */
package com.elvinix.tagsay.data.bean;

import com.elvinix.tagsay.base.BaseSortItem;

import java.util.List;

/**
 * 消息列表：系统通知、好友申请、入群申请
 */

public class NoticeBean extends ObjectBean<NoticeBean.NoticeListEntity> {

    /**
     * The times arrive as epoch seconds in digit strings; an empty or other value sorts as 0.
     */
    static long parseTime(String time) {
        // trim lets a padded value such as " 1500 " parse as 1500. A sign is accepted, so "-5"
        // gives -5. Null, empty text, letters, or digits beyond the long range all give 0, the
        // last because parseLong throws NumberFormatException.
        try {
            return time == null ? 0 : Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The three lists are independent, and any of them may be null if the reply lacks it.
     */
    public class NoticeListEntity {

        private List<NoticeEntity> noticeList;
        private List<ApplyEntity> applyList;
        private List<GroupApplyEntity> groupApplyList;

        public List<NoticeEntity> getNoticeList() {
            return noticeList;
        }

        public void setNoticeList(List<NoticeEntity> noticeList) {
            this.noticeList = noticeList;
        }

        public List<ApplyEntity> getApplyList() {
            return applyList;
        }

        public void setApplyList(List<ApplyEntity> applyList) {
            this.applyList = applyList;
        }

        public List<GroupApplyEntity> getGroupApplyList() {
            return groupApplyList;
        }

        public void setGroupApplyList(List<GroupApplyEntity> groupApplyList) {
            this.groupApplyList = groupApplyList;
        }
    }

    /**
     * 系统通知；is_read 为 0 未读、1 已读
     */
    public class NoticeEntity extends BaseSortItem {

        private String id;
        private String type;//1 通知详情 2 不跳转 3 认证
        private String title;
        private String intro;
        private String push_time;
        /**
         * An int here, while ApplyEntity keeps is_read as a String, so notices compare with 0 and
         * friend requests with "0".
         */
        private int is_read;

        /**
         * Sorted by push_time.
         */
        @Override
        public long getA_sort_time() {
            // A missing or unparseable push_time gives 0, which places the item before any real
            // timestamp in an ascending order.
            return parseTime(push_time);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getPush_time() {
            return push_time;
        }

        /**
         * Changing push_time changes what getA_sort_time returns, so an already sorted list may
         * need sorting again.
         */
        public void setPush_time(String push_time) {
            this.push_time = push_time;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            // Only changes this object; nothing in this class reports the change anywhere else.
            this.is_read = is_read;
        }
    }

    /**
     * 好友申请；status 为 0 等待验证、1 已添加，其他为已拒绝；is_read 为 "0" 未读
     */
    public class ApplyEntity extends BaseSortItem {

        private String id;
        private String uid;
        private String to_uid;
        private String to_msg;
        private String to_sex;
        private String nickname;
        private String head_img;
        private String linkman_card_id;
        /**
         * Held as a string, so the states are compared as "0" and "1".
         */
        private String status;
        private String is_read;
        private String addtime;

        /**
         * Sorted by addtime.
         */
        @Override
        public long getA_sort_time() {
            // Same fallback as notices: a bad or missing addtime sorts as 0.
            return parseTime(addtime);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getTo_uid() {
            return to_uid;
        }

        public void setTo_uid(String to_uid) {
            this.to_uid = to_uid;
        }

        public String getTo_msg() {
            return to_msg;
        }

        public void setTo_msg(String to_msg) {
            this.to_msg = to_msg;
        }

        public String getTo_sex() {
            return to_sex;
        }

        public void setTo_sex(String to_sex) {
            this.to_sex = to_sex;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getLinkman_card_id() {
            return linkman_card_id;
        }

        public void setLinkman_card_id(String linkman_card_id) {
            this.linkman_card_id = linkman_card_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            // Changes the sort time of this item as well.
            this.addtime = addtime;
        }
    }

    /**
     * 入群申请；from_uid 为申请人，status 为 0 等待验证、1 已添加，其他为已拒绝
     */
    public class GroupApplyEntity extends BaseSortItem {

        private String id;
        /**
         * Identifies the applicant, unlike ApplyEntity, which uses uid and to_uid.
         */
        private String from_uid;
        private String nickname;
        private String head_img;
        private String to_msg;
        private String remark;
        /**
         * A string compared as "0" or "1", like the friend-request status.
         */
        private String status;
        private String create_time;

        /**
         * Sorted by create_time.
         */
        @Override
        public long getA_sort_time() {
            // Each entity maps its own time field, here create_time, onto the common sort value.
            return parseTime(create_time);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFrom_uid() {
            return from_uid;
        }

        public void setFrom_uid(String from_uid) {
            this.from_uid = from_uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getTo_msg() {
            return to_msg;
        }

        public void setTo_msg(String to_msg) {
            this.to_msg = to_msg;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            // Changes the sort time of this item as well.
            this.create_time = create_time;
        }
    }
}
