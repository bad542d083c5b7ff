/*
 * Represents one row of a sortable contact list, which is either a contact or a group, and
 * converts to and from ContactEntity and GroupEntity. A contact enters through
 * transformForLinkman, which copies the non-empty source fields and then calls doLetters to derive
 * sortLetters from the remark, real name or nickname. A group enters through transformForGroup,
 * which gives it a fixed "@" key built from a size count. transformToLinkEntity and
 * transformToGroupEntity copy fields back, and toContactList does this for a whole list while
 * keeping each row's sort letters.
 */
package com.elvinix.tagsay.bean;

import android.text.TextUtils;

import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.contact.GroupEntity;
import com.elvinix.tagsay.data.model.able.SortAble;
import com.elvinix.tagsay.utils.CharacterParser;
import com.elvinix.tagsay.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Mutable bean with no synchronization, shared as Serializable and shallow-cloneable; most fields
 * are plain strings copied from the entities.
 */
public class SortModel implements Serializable, Cloneable, SortAble {

    private String uid;
    /**
     * Derived index key: "@" plus a number for groups, or "!", "*", "#" or an upper-cased string
     * from doLetters for contacts; stays null until one of those runs.
     */
    private String sortLetters;
    private String circle_uid;
    /**
     * 角色: contact 联系人 / group 分组
     */
    private String role;
    /**
     * Set only by transformForGroup, to "custom"; contacts leave it null.
     */
    private String sortGroup;

    private String title;
    private String head;
    private String name;
    private String position;
    private String company;
    private String mobile;
    /**
     * Both transform methods set this to "2", so in the shown code it does not tell contacts and
     * groups apart; role does.
     */
    private String type;
    private boolean isSort;

    private String company_id;


    private String is_auth;

    private String is_out;

    private boolean ischeck;

    private String id;
    // 联系人UID
    private String linkman_uid;
    private String email;

    // 真实姓名
    private String realname;
    // 昵称
    private String nickname;

    private String residence;
    private String qq;

    private String wechat;
    //备注
    private String remark;

    // 分组ID
    private String group_id;
    // 名片id
    private String linkman_card_ids;
    //判断是否为好友 1：好友
    private String is_friend;
    private String follow_type;
    // 联系人排序id
    private String sort;
    private String level;

    private boolean isSel;//选中标识

    private boolean isNullGroup;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    private String sex;

    /**
     * Leaves every field at its default, so sortLetters stays null unless a caller sets fields and
     * then calls doLetters or one of the transform methods.
     */
    public SortModel() {
        super();
    }

    /**
     * Object.clone gives a shallow copy of the fields; because the class implements Cloneable, it
     * does not throw here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIs_out() {
        return is_out;
    }

    public void setIs_out(String is_out) {
        this.is_out = is_out;
    }

    public String getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(String is_auth) {
        this.is_auth = is_auth;
    }

    public String getCircle_uid() {
        return circle_uid;
    }

    public void setCircle_uid(String circle_uid) {
        this.circle_uid = circle_uid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setIsSort(boolean isSort) {
        this.isSort = isSort;
    }

    public boolean isSort() {
        return isSort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;

    }

    public String getSortGroup() {
        return sortGroup;
    }

    public void setSortGroup(String sortGroup) {
        this.sortGroup = sortGroup;
    }

    public boolean isNullGroup() {
        return isNullGroup;
    }

    public void setIsNullGroup(boolean isNullGroup) {
        this.isNullGroup = isNullGroup;
    }

    /**
     * Lists every field except sex.
     */
    @Override
    public String toString() {
        return "SortModel{" +
                "uid='" + uid + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                ", circle_uid='" + circle_uid + '\'' +
                ", role='" + role + '\'' +
                ", sortGroup='" + sortGroup + '\'' +
                ", title='" + title + '\'' +
                ", head='" + head + '\'' +
                ", name='" + name + '\'' +
                ", position='" + position + '\'' +
                ", company='" + company + '\'' +
                ", mobile='" + mobile + '\'' +
                ", type='" + type + '\'' +
                ", isSort=" + isSort +
                ", company_id='" + company_id + '\'' +
                ", is_auth='" + is_auth + '\'' +
                ", is_out='" + is_out + '\'' +
                ", ischeck=" + ischeck +
                ", id='" + id + '\'' +
                ", linkman_uid='" + linkman_uid + '\'' +
                ", email='" + email + '\'' +
                ", realname='" + realname + '\'' +
                ", nickname='" + nickname + '\'' +
                ", residence='" + residence + '\'' +
                ", qq='" + qq + '\'' +
                ", wechat='" + wechat + '\'' +
                ", remark='" + remark + '\'' +
                ", group_id='" + group_id + '\'' +
                ", linkman_card_ids='" + linkman_card_ids + '\'' +
                ", is_friend='" + is_friend + '\'' +
                ", follow_type='" + follow_type + '\'' +
                ", sort='" + sort + '\'' +
                ", level='" + level + '\'' +
                ", isSel=" + isSel +
                ", isNullGroup=" + isNullGroup +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLinkman_uid() {
        return linkman_uid;
    }

    public void setLinkman_uid(String linkman_uid) {
        this.linkman_uid = linkman_uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getLinkman_card_ids() {
        return linkman_card_ids;
    }

    public void setLinkman_card_ids(String linkman_card_ids) {
        this.linkman_card_ids = linkman_card_ids;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public String getFollow_type() {
        return follow_type;
    }

    public void setFollow_type(String follow_type) {
        this.follow_type = follow_type;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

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

    public boolean isSel() {
        return isSel;
    }

    public void setIsSel(boolean isSel) {
        this.isSel = isSel;
    }

    /**
     * A null linkman throws NullPointerException from the first getter inside transformForLinkman;
     * nothing catches it.
     */
    public SortModel(ContactEntity linkman) {
        super();
        transformForLinkman(linkman);
    }

    /**
     * sortSize goes only into the group's sort key; see transformForGroup.
     */
    public SortModel(GroupEntity linkman, int sortSize) {
        super();
        transformForGroup(linkman, sortSize);
    }

    /**
     * Each source value overwrites this model only when it is non-null and non-empty, so calling
     * this on a model that is already filled keeps the old values wherever the source is blank.
     */
    public void transformForLinkman(ContactEntity linkman) {

        // The real name also becomes the display name, so name and realname end up with the same
        // text.
        if (!TextUtils.isEmpty(linkman.getRealname())) {
            setName(linkman.getRealname());
        }
        if (!TextUtils.isEmpty(linkman.getMobile())) {
            setMobile(linkman.getMobile());
        }
        if (!TextUtils.isEmpty(linkman.getHead_img())) {
            setHead(linkman.getHead_img());
        }
        if (!TextUtils.isEmpty(linkman.getEmail())) {
            setEmail(linkman.getEmail());
        }
        // Sex is copied without the empty check, so a null or empty source value replaces any
        // earlier one.
        setSex(linkman.getSex());
        if (!TextUtils.isEmpty(linkman.getCompany())) {
            setCompany(linkman.getCompany());
        }
        if (!TextUtils.isEmpty(linkman.getResidence())) {
            setResidence(linkman.getResidence());
        }
        if (!TextUtils.isEmpty(linkman.getQq())) {
            setQq(linkman.getQq());
        }
        if (!TextUtils.isEmpty(linkman.getWechat())) {
            setWechat(linkman.getWechat());
        }
        if (!TextUtils.isEmpty(linkman.getRemark())) {
            setRemark(linkman.getRemark());
        }
        if (!TextUtils.isEmpty(linkman.getId())) {
            setId(linkman.getId());
        }
        if (!TextUtils.isEmpty(linkman.getUid())) {
            setUid(linkman.getUid());
        }
        if (!TextUtils.isEmpty(linkman.getLinkman_uid())) {
            setLinkman_uid(linkman.getLinkman_uid());
        }
        if (!TextUtils.isEmpty(linkman.getIs_friend())) {
            setIs_friend(linkman.getIs_friend());
        }
        if (!TextUtils.isEmpty(linkman.getFollow_type())) {
            setFollow_type(linkman.getFollow_type());
        }
        if (!TextUtils.isEmpty(linkman.getNickname())) {
            setNickname(linkman.getNickname());
        }
        if (!TextUtils.isEmpty(linkman.getLevel())) {
            setLevel(linkman.getLevel());
        }
        if (!TextUtils.isEmpty(linkman.getGroup_id())) {
            setGroup_id(linkman.getGroup_id());
        }
        if (!TextUtils.isEmpty(linkman.getRealname())) {
            setRealname(linkman.getRealname());
        }
        if (!TextUtils.isEmpty(linkman.getLinkman_card_ids())) {
            setLinkman_card_ids(linkman.getLinkman_card_ids());
        }
        if (!TextUtils.isEmpty(linkman.getSort())) {
            setSort(linkman.getSort());
        }

        // The type and role are set before doLetters runs; doLetters reads only the remark, name
        // and linkman fields, so it must stay last, after those fields are copied.
        setType("2");
        setRole("contact");
        // Must come after the remark, realname, nickname, linkman_uid and is_friend fields are
        // copied, or the key is worked out from stale values.
        doLetters();

    }

    /**
     * Works out sortLetters in two stages: it chooses source text in the order remark, then
     * realname, then nickname, converts it with CharacterParser.getSelling, and then picks the key
     * from linkman_uid and is_friend. Only a linkman_uid of "0" uses the converted text; every
     * other row gets a fixed symbol.
     */
    public void doLetters() {
        try {
            // Stays empty when all three names are empty, and the check below then replaces it
            // with "!".
            String pingyin = "";
            if (!TextUtils.isEmpty(getRemark())) {
                pingyin = CharacterParser.getInstance().getSelling(getRemark());
            } else {
                if (!TextUtils.isEmpty(getRealname())) {
                    pingyin = CharacterParser.getInstance().getSelling(getRealname());
                } else {
                    if (!TextUtils.isEmpty(getNickname())) {
                        pingyin = CharacterParser.getInstance().getSelling(getNickname());
                    }
                }
            }

            // Guarantees at least one character, so the substring below cannot fail on an empty
            // result.
            if (pingyin == null || pingyin.length() <= 0) {
                pingyin = "!";
            }
            // Only the first character decides whether the converted text counts as a letter; "!"
            // never matches [A-Z].
            String sortString = pingyin.substring(0, 1).toUpperCase();

            // "0".equals is null-safe, so a null linkman_uid falls through to the friend branch
            // and is not an error.
            if ("0".equals(getLinkman_uid())) {
                if (sortString.matches("[A-Z]")) {
                    // The whole converted string is stored upper-cased, not just its first letter;
                    // if getSelling returns "lilei", sortLetters becomes "LILEI", while a first
                    // character such as "3" gives "!".
                    setSortLetters(pingyin.toUpperCase());
                } else {
                    setSortLetters("!");
                }
            } else {
                // Any other linkman_uid, including null, takes this branch: is_friend "1" gives
                // "*", and anything else, including null, gives "#".
                if (getIs_friend() != null && getIs_friend().equals("1")) {
                    setSortLetters("*");
                } else {
                    setSortLetters("#");
                }
            }
        } catch (Exception e) {
            // Any exception from the parser or string calls is only logged, and sortLetters keeps
            // whatever value it had before, which is null on a new model.
            LogUtil.e("------------------error!!-----------------");
        }

    }

    /**
     * Copies only the name and id, and only when they are non-empty; the key does not go through
     * doLetters and comes only from sortSize.
     */
    public void transformForGroup(GroupEntity linkman, int sortSize) {
        if (!TextUtils.isEmpty(linkman.getName())) {
            setName(linkman.getName());
        }
        if (!TextUtils.isEmpty(linkman.getId())) {
            setId(linkman.getId());
        }

        setType("2");
        // For example, sortSize 5 gives "@90005" and sortSize 0 gives "@90000"; a negative size
        // lowers the number.
        setSortLetters("@" + (90000 + sortSize));
        setRole("group");
        // Marks the group as custom for code that reads sortGroup; contacts never get this value.
        setSortGroup("custom");
    }

    /**
     * Builds a new list in input order with one entity per model; an empty input gives an empty
     * list, and a null list or null element throws NullPointerException.
     */
    public static List<ContactEntity> toContactList(List<SortModel> models) {
        // For lists that take ContactEntity rows (ui.contacts.ContactAdapter): each row as
        // transformToLinkEntity builds it, with its sort letters for the index.
        List<ContactEntity> list = new ArrayList<>();
        for (SortModel model : models) {
            ContactEntity entity = model.transformToLinkEntity();
            // Needed because transformToLinkEntity does not copy sortLetters.
            entity.setSortLetters(model.getSortLetters());
            list.add(entity);
        }
        return list;
    }

    /**
     * Copies the non-empty fields into a new ContactEntity; sex, sort, type, role and sortLetters
     * are not set here.
     */
    public ContactEntity transformToLinkEntity() {
        ContactEntity entity = new ContactEntity();
        // Name is written into realname first so that a model with only a name still fills it; a
        // non-empty realname below then overwrites it.
        if (!TextUtils.isEmpty(getName())) {
            entity.setRealname(getName());
        }
        if (!TextUtils.isEmpty(getMobile())) {
            entity.setMobile(getMobile());
        }
        if (!TextUtils.isEmpty(getHead())) {
            entity.setHead_img(getHead());
        }
        if (!TextUtils.isEmpty(getEmail())) {
            entity.setEmail(getEmail());
        }
        if (!TextUtils.isEmpty(getCompany())) {
            entity.setCompany(getCompany());
        }
        if (!TextUtils.isEmpty(getResidence())) {
            entity.setResidence(getResidence());
        }
        if (!TextUtils.isEmpty(getQq())) {
            entity.setQq(getQq());
        }
        if (!TextUtils.isEmpty(getWechat())) {
            entity.setWechat(getWechat());
        }
        if (!TextUtils.isEmpty(getRemark())) {
            entity.setRemark(getRemark());
        }
        if (!TextUtils.isEmpty(getId())) {
            entity.setId(getId());
        }
        if (!TextUtils.isEmpty(getUid())) {
            entity.setUid(getUid());
        }
        if (!TextUtils.isEmpty(getLinkman_uid())) {
            entity.setLinkman_uid(getLinkman_uid());
        }
        if (!TextUtils.isEmpty(getIs_friend())) {
            entity.setIs_friend(getIs_friend());
        }
        if (!TextUtils.isEmpty(getFollow_type())) {
            entity.setFollow_type(getFollow_type());
        }
        if (!TextUtils.isEmpty(getNickname())) {
            entity.setNickname(getNickname());
        }
        if (!TextUtils.isEmpty(getLevel())) {
            entity.setLevel(getLevel());
        }
        if (!TextUtils.isEmpty(getGroup_id())) {
            entity.setGroup_id(getGroup_id());
        }
        // Runs after the name copy, so the model's realname wins over name whenever both are
        // non-empty.
        if (!TextUtils.isEmpty(getRealname())) {
            entity.setRealname(getRealname());
        }
        if (!TextUtils.isEmpty(getLinkman_card_ids())) {
            entity.setLinkman_card_ids(getLinkman_card_ids());
        }
        return entity;
    }

    /**
     * Only the name and id go back, and only when non-empty; the group's sortLetters, role and
     * sortGroup are not part of the result.
     */
    public GroupEntity transformToGroupEntity() {
        GroupEntity entity = new GroupEntity();
        if (!TextUtils.isEmpty(getName())) {
            entity.setName(getName());
        }
        if (!TextUtils.isEmpty(getId())) {
            entity.setId(getId());
        }
        return entity;
    }

}
