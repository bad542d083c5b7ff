/*
 * Models a contact-list response whose data object carries an applyCount string, the contact rows
 * and the contact groups. Each contact row, a ListEntity, holds profile fields and its own list of
 * public cards as LinkmanCardListEntity items. Both of these are Serializable, so a row with its
 * cards can be passed whole. GroupEntity adds two boolean flags that default to false. All classes
 * are plain holders: setters store references as given and getters hand them back unchanged, with
 * no copying, checks or derived values.
 */
package com.elvinix.tagsay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The data payload is one ContactListEntity holding the contacts and their groups.
 * ContactListEntity and GroupEntity are non-static inner classes, so each instance is
 * tied to an enclosing ContactListBean. ListEntity and LinkmanCardListEntity are static and have no such tie.
 */
public class ContactListBean extends ObjectBean<ContactListBean.ContactListEntity> {

    /**
     * Payload object of the response; its three fields start null and stay so until set, so
     * callers must handle a null list or groupList.
     */
    public class ContactListEntity{
        /**
         * Kept as a String, not a number; a caller needing a count must parse it and handle null
         * or non-numeric text.
         */
        private String applyCount;
        /**
         * Contact rows; ListEntity is static, so rows can be built and serialized without an
         * enclosing bean.
         */
        private List<ListEntity> list;
        /**
         * Groups are inner-class instances, so this list can only hold GroupEntity objects created
         * through some ContactListBean instance.
         */
        private List<GroupEntity> groupList;

        public void setApplyCount(String applyCount) {
            this.applyCount = applyCount;
        }

        /**
         * Stores the caller's list reference itself; later changes to that list show through
         * getList.
         */
        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * Same reference sharing as setList: the given list is kept, not copied.
         */
        public void setGroupList(List<GroupEntity> groupList) {
            this.groupList = groupList;
        }

        /**
         * Returns the raw string, or null if none was set.
         */
        public String getApplyCount() {
            return applyCount;
        }

        /**
         * Returns the held list itself, so edits by the caller change this entity's contents too.
         */
        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Returns the shared list; calling setIsSel on its elements changes the very objects this
         * entity holds.
         */
        public List<GroupEntity> getGroupList() {
            return groupList;
        }
    }

    /**
     * One contact group with id and name plus two boolean flags; creating one needs an enclosing
     * instance, as in bean.new GroupEntity().
     */
    public class GroupEntity{
        private String id;
        private String name;
        /**
         * Primitive, so it is false until setIsSel(true) is called.
         */
        private boolean isSel;// 是否为选择中
        /**
         * Also defaults to false; only setIsNullGroup changes it.
         */
        private boolean isNullGroup;// 是否为一个无用的分组

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSel() {
            return isSel;
        }

        public void setIsSel(boolean sel) {
            isSel = sel;
        }

        /**
         * Returns the flag set by setIsNullGroup; false for any group that never had it set.
         */
        public boolean isNullGroup() {
            return isNullGroup;
        }

        public void setIsNullGroup(boolean nullGroup) {
            isNullGroup = nullGroup;
        }
    }


    /**
     * One contact row. Being static and Serializable, it can be put into an Intent extra or
     * written with ObjectOutputStream. The List implementation stored in linkman_card_list must
     * itself be serializable for that to succeed, and its LinkmanCardListEntity elements already
     * are.
     */
    public static class ListEntity implements Serializable{
        /**
         * All profile fields, sort included, are Strings; the only non-String scalar is tid,
         * declared further down next to its accessors.
         */
        private String sort;
        private String id;
        private String uid;// 当前用户的UID
        private String linkman_uid;// 联系人的UID
        private String mobile;
        private String email;
        private String realname;
        private String head_img;
        private String company;
        private String residence;
        private String qq;
        private String wechat;
        private String remark;// 备注
        /**
         * Holds a group id as text; nothing here checks that a GroupEntity with that id exists in
         * groupList.
         */
        private String group_id;// 分组的ID
        private String linkman_card_ids;// 联系人的公开好友的名片的ID
        /**
         * Text, not a boolean, so callers compare its string value.
         */
        private String is_friend;// 是否为好友
        /**
         * Also a String, unlike DataChangeEventBean.followType, which is an int; code moving a
         * value between them must convert it.
         */
        private String follow_type;
        private String nickname;
        private String level;
        private String account;
        private String signature;
        private String mobile2;// 联系人的第二个手机号
        private String microblog;// 联系人的新浪微博
        private String sex;// 联系人的性别
        private String age;// 联系人的年龄
        private String zodiac;// 联系人的属相
        private String constellation;// 联系人的星座
        private String address;// 联系人的所在地
        private String native_place;// 联系人的籍贯
        private String school;// 联系人的毕业学校
        private String specialty;// 联系人的特长
        private String hobby;// 联系人的兴趣爱好
        /**
         * Null until set; it may be null even when linkman_card_ids is non-null, because nothing
         * here keeps the two in step.
         */
        private List<LinkmanCardListEntity> linkman_card_list;//联系人的公开名片

        /**
         * Setters assign the argument as is, with no null check or validation, and getters return
         * the stored value.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setLinkman_uid(String linkman_uid) {
            this.linkman_uid = linkman_uid;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setResidence(String residence) {
            this.residence = residence;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setLinkman_card_ids(String linkman_card_ids) {
            this.linkman_card_ids = linkman_card_ids;
        }

        public void setIs_friend(String is_friend) {
            this.is_friend = is_friend;
        }

        public void setFollow_type(String follow_type) {
            this.follow_type = follow_type;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getLinkman_uid() {
            return linkman_uid;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getRealname() {
            return realname;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getCompany() {
            return company;
        }

        public String getResidence() {
            return residence;
        }

        public String getQq() {
            return qq;
        }

        public String getWechat() {
            return wechat;
        }

        public String getRemark() {
            return remark;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getLinkman_card_ids() {
            return linkman_card_ids;
        }

        public String getIs_friend() {
            return is_friend;
        }

        public String getFollow_type() {
            return follow_type;
        }

        public String getSort() {
            return sort;
        }

        /**
         * Accessors for the later fields are interleaved with the first group, but each still
         * reads or writes only its own field.
         */
        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        /**
         * tid is an int, so it reads 0 until setTid is called, while the String fields read null.
         */
        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        /**
         * Declared after its accessors but still an ordinary instance field; toString prints it
         * first.
         */
        private int tid;

        @Override
        public String toString() {
            // Builds a debug string of every field in the form name='value', with tid unquoted.
            // Null fields print as null, so an unset list gives linkman_card_list='null'. A set
            // list prints through List.toString, which calls each card's own toString.
            return "ListEntity{" +
                    "tid=" + tid +
                    ", id='" + id + '\'' +
                    ", uid='" + uid + '\'' +
                    ", linkman_uid='" + linkman_uid + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", email='" + email + '\'' +
                    ", realname='" + realname + '\'' +
                    ", head_img='" + head_img + '\'' +
                    ", company='" + company + '\'' +
                    ", residence='" + residence + '\'' +
                    ", qq='" + qq + '\'' +
                    ", wechat='" + wechat + '\'' +
                    ", remark='" + remark + '\'' +
                    ", group_id='" + group_id + '\'' +
                    ", linkman_card_ids='" + linkman_card_ids + '\'' +
                    ", is_friend='" + is_friend + '\'' +
                    ", follow_type='" + follow_type + '\'' +
                    ", sort='" + sort + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", level='" + level + '\'' +
                    ", account='" + account + '\'' +
                    ", signature='" + signature + '\'' +
                    ", mobile2='" + mobile2 + '\'' +
                    ", microblog='" + microblog + '\'' +
                    ", sex='" + sex + '\'' +
                    ", age='" + age + '\'' +
                    ", zodiac='" + zodiac + '\'' +
                    ", constellation='" + constellation + '\'' +
                    ", address='" + address + '\'' +
                    ", native_place='" + native_place + '\'' +
                    ", school='" + school + '\'' +
                    ", specialty='" + specialty + '\'' +
                    ", hobby='" + hobby + '\'' +
                    ", linkman_card_list='" + linkman_card_list + '\'' +
                    '}';
        }

        /**
         * Setters for the profile details placed after toString follow the same store-as-given
         * rule.
         */
        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setMobile2(String mobile2) {
            this.mobile2 = mobile2;
        }

        public void setMicroblog(String microblog) {
            this.microblog = microblog;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setZodiac(String zodiac) {
            this.zodiac = zodiac;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setNative_place(String native_place) {
            this.native_place = native_place;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setSpecialty(String specialty) {
            this.specialty = specialty;
        }

        public void setHobby(String hobby) {
            this.hobby = hobby;
        }

        /**
         * Keeps the given list reference; to stay Serializable, the list implementation itself
         * must be serializable.
         */
        public void setLinkman_card_list(List<LinkmanCardListEntity> linkman_card_list) {
            this.linkman_card_list = linkman_card_list;
        }

        /**
         * toString also prints the fields these getters return; adding a field means updating
         * toString by hand to keep the debug output complete.
         */
        public String getSignature() {

            return signature;
        }

        public String getMobile2() {
            return mobile2;
        }

        public String getMicroblog() {
            return microblog;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getZodiac() {
            return zodiac;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getAddress() {
            return address;
        }

        public String getNative_place() {
            return native_place;
        }

        public String getSchool() {
            return school;
        }

        public String getSpecialty() {
            return specialty;
        }

        public String getHobby() {
            return hobby;
        }

        /**
         * Returns the stored list itself, or null when none was set.
         */
        public List<LinkmanCardListEntity> getLinkman_card_list() {
            return linkman_card_list;
        }
    }

    /**
     * One public card of a contact; static and Serializable, so it can travel inside a serialized
     * ListEntity.
     */
    public static class LinkmanCardListEntity implements Serializable{
        private String id;
        private String uid;
        private String email;
        private String company;
        private String company_address;
        private String position;
        private String tel;
        private String fax;
        private String website;
        private String open_fields;
        /**
         * Kept as text; open_fields beside it is also a single String that this class never splits
         * or checks.
         */
        private String is_open;
        private String card_name;
        /**
         * Stored as a String; arithmetic on it needs parsing first.
         */
        private String qr_count;

        /**
         * As in ListEntity, setters keep the argument unchanged and getters return it, with null
         * meaning never set.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setCompany_address(String company_address) {
            this.company_address = company_address;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public void setOpen_fields(String open_fields) {
            this.open_fields = open_fields;
        }

        public void setIs_open(String is_open) {
            this.is_open = is_open;
        }

        public void setCard_name(String card_name) {
            this.card_name = card_name;
        }

        public void setQr_count(String qr_count) {
            this.qr_count = qr_count;
        }

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getEmail() {
            return email;
        }

        public String getCompany() {
            return company;
        }

        public String getCompany_address() {
            return company_address;
        }

        public String getPosition() {
            return position;
        }

        public String getTel() {
            return tel;
        }

        public String getFax() {
            return fax;
        }

        public String getWebsite() {
            return website;
        }

        public String getOpen_fields() {
            return open_fields;
        }

        public String getIs_open() {
            return is_open;
        }

        public String getCard_name() {
            return card_name;
        }

        public String getQr_count() {
            return qr_count;
        }

        /**
         * Same name='value' format as ListEntity.toString, so a contact's toString nests one of
         * these per card, e.g. [LinkmanCardListEntity{id='7', ...}].
         */
        @Override
        public String toString() {
            return "LinkmanCardListEntity{" +
                    "id='" + id + '\'' +
                    ", uid='" + uid + '\'' +
                    ", email='" + email + '\'' +
                    ", company='" + company + '\'' +
                    ", company_address='" + company_address + '\'' +
                    ", position='" + position + '\'' +
                    ", tel='" + tel + '\'' +
                    ", fax='" + fax + '\'' +
                    ", website='" + website + '\'' +
                    ", open_fields='" + open_fields + '\'' +
                    ", is_open='" + is_open + '\'' +
                    ", card_name='" + card_name + '\'' +
                    ", qr_count='" + qr_count + '\'' +
                    '}';
        }
    }
}
