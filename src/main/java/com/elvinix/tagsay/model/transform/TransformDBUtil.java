/*
 * Copies local contact rows of three kinds (Friend, OffFriend and UnFriend) field by field into
 * the single ContactEntity shape, and group rows into GroupEntity, so they can be shown in one
 * list. The three contact mappers copy the same nineteen fields in the same order and share no
 * state. Because the copying is written out three times, a new or renamed contact field has to be
 * added to all three methods, or one kind will silently lack it.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.contact.GroupEntity;
import com.elvinix.tagsay.model.Friend;
import com.elvinix.tagsay.model.Group;
import com.elvinix.tagsay.model.OffFriend;
import com.elvinix.tagsay.model.UnFriend;

import java.util.ArrayList;
import java.util.List;

/**
 * Static mappers from local database models to the contact and group entities used by the contact
 * list. Each method returns a new list in input order, one entity per element; an empty input
 * gives an empty list, and a null input throws NullPointerException at the loop.
 */
public class TransformDBUtil {
    /**
     * 把Friend转化为ListEntity
     *
     * @param friendList
     * @return
     */
    public static List<ContactEntity> transfromFriend(List<Friend> friendList) {
        // A fresh ArrayList is built on every call, so the caller owns the result, and the input
        // list is only read, never changed.
        List<ContactEntity> listEntityList = new ArrayList<>();
        // A null element inside the list throws NullPointerException at its first getter, after
        // the earlier elements have already been converted.
        for (Friend friend : friendList) {
            ContactEntity listEntity = new ContactEntity();
            // Any ContactEntity field not set in this block keeps whatever value a newly
            // constructed entity starts with.
            listEntity.setId(friend.getId());
            listEntity.setUid(friend.getUid());
            listEntity.setLinkman_uid(friend.getLinkman_uid());
            listEntity.setMobile(friend.getMobile());
            listEntity.setEmail(friend.getEmail());
            listEntity.setRealname(friend.getRealname());
            listEntity.setHead_img(friend.getHead_img());
            listEntity.setCompany(friend.getCompany());
            listEntity.setResidence(friend.getResidence());
            listEntity.setQq(friend.getQq());
            listEntity.setWechat(friend.getWechat());
            listEntity.setRemark(friend.getRemark());
            listEntity.setGroup_id(friend.getGroup_id());
            listEntity.setLinkman_card_ids(friend.getLinkman_card_ids());
            // is_friend comes from the source row as stored; it is not derived from which of the
            // three mappers is called.
            listEntity.setIs_friend(friend.getIs_friend());
            listEntity.setFollow_type(friend.getFollow_type());
            listEntity.setSort(friend.getSort());
            listEntity.setNickname(friend.getNickname());
            listEntity.setLevel(friend.getLevel());
            listEntityList.add(listEntity);
        }
        return listEntityList;
    }

    /**
     * 把OffFriend转化为ListEntity
     *
     * @param offfriendList
     * @return
     */
    public static List<ContactEntity> transfromOffFriend(List<OffFriend> offfriendList) {
        // Same mapping as transfromFriend, for OffFriend rows; keep the field list in step with
        // it.
        List<ContactEntity> listEntityList = new ArrayList<>();
        for (OffFriend offfriend : offfriendList) {
            ContactEntity listEntity = new ContactEntity();
            listEntity.setId(offfriend.getId());
            listEntity.setUid(offfriend.getUid());
            listEntity.setLinkman_uid(offfriend.getLinkman_uid());
            listEntity.setMobile(offfriend.getMobile());
            listEntity.setEmail(offfriend.getEmail());
            listEntity.setRealname(offfriend.getRealname());
            listEntity.setHead_img(offfriend.getHead_img());
            listEntity.setCompany(offfriend.getCompany());
            listEntity.setResidence(offfriend.getResidence());
            listEntity.setQq(offfriend.getQq());
            listEntity.setWechat(offfriend.getWechat());
            listEntity.setRemark(offfriend.getRemark());
            listEntity.setGroup_id(offfriend.getGroup_id());
            listEntity.setLinkman_card_ids(offfriend.getLinkman_card_ids());
            listEntity.setIs_friend(offfriend.getIs_friend());
            listEntity.setFollow_type(offfriend.getFollow_type());
            listEntity.setSort(offfriend.getSort());
            listEntity.setNickname(offfriend.getNickname());
            listEntity.setLevel(offfriend.getLevel());
            listEntityList.add(listEntity);
        }
        return listEntityList;
    }

    /**
     * 把UnFriend转化为ListEntity
     *
     * @param unfriendList
     * @return
     */
    public static List<ContactEntity> transfromUnFriend(List<UnFriend> unfriendList) {
        // Same mapping again, for UnFriend rows; a null element fails at getId just as in the
        // other two mappers.
        List<ContactEntity> listEntityList = new ArrayList<>();
        for (UnFriend unFriend : unfriendList) {
            ContactEntity listEntity = new ContactEntity();
            listEntity.setId(unFriend.getId());
            listEntity.setUid(unFriend.getUid());
            listEntity.setLinkman_uid(unFriend.getLinkman_uid());
            listEntity.setMobile(unFriend.getMobile());
            listEntity.setEmail(unFriend.getEmail());
            listEntity.setRealname(unFriend.getRealname());
            listEntity.setHead_img(unFriend.getHead_img());
            listEntity.setCompany(unFriend.getCompany());
            listEntity.setResidence(unFriend.getResidence());
            listEntity.setQq(unFriend.getQq());
            listEntity.setWechat(unFriend.getWechat());
            listEntity.setRemark(unFriend.getRemark());
            listEntity.setGroup_id(unFriend.getGroup_id());
            listEntity.setLinkman_card_ids(unFriend.getLinkman_card_ids());
            listEntity.setIs_friend(unFriend.getIs_friend());
            listEntity.setFollow_type(unFriend.getFollow_type());
            listEntity.setSort(unFriend.getSort());
            listEntity.setNickname(unFriend.getNickname());
            listEntity.setLevel(unFriend.getLevel());
            listEntityList.add(listEntity);
        }
        return listEntityList;
    }

    /**
     * 把Group转化为GroupEntity
     *
     * @param groupList
     * @return
     */
    public static List<GroupEntity> transfromGroup(List<Group> groupList) {
        // Result size equals the input size, one GroupEntity per Group in the same order.
        List<GroupEntity> listEntityList = new ArrayList<>();
        for (Group group : groupList) {
            // Only id and name are carried over.
            GroupEntity groupEntity = new GroupEntity();
            groupEntity.setId(group.getId());
            groupEntity.setName(group.getName());
            listEntityList.add(groupEntity);
        }
        return listEntityList;
    }
}
