/*
 * Converts between the server's ContactEntity/GroupEntity beans and the SortModel items used by
 * the list adapters. On the way in, it computes the sortLetters key that decides each item's place
 * in the sorted list. transformForLinkman and transformForGroup build the models.
 * transformToLinkEntity and transformToGroupEntity copy only the non-empty fields back into new
 * entities.
 */
package com.elvinix.tagsay.groups;

import android.text.TextUtils;

import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.contact.GroupEntity;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.utils.CharacterParser;
import com.elvinix.tagsay.utils.LogUtil;

public class TransformSortModel {

    /**
     * Shared parser used to turn names into the spelling that contact sort keys are built from.
     */
    public static CharacterParser characterParser = CharacterParser.getInstance();

    /**
     * Copies every contact field and tags the item with type "2" and role "contact". A failure
     * while building the sort key is only logged, and the model is still returned without
     * sortLetters.
     */
    public static SortModel transformForLinkman(ContactEntity listEntity,int position) {

        SortModel sortModel = new SortModel();
        sortModel.setName(listEntity.getRealname());
        sortModel.setMobile(listEntity.getMobile());
        sortModel.setHead(listEntity.getHead_img());
        sortModel.setEmail(listEntity.getEmail());
        sortModel.setCompany(listEntity.getCompany());
        sortModel.setResidence(listEntity.getResidence());
        sortModel.setQq(listEntity.getQq());
        sortModel.setWechat(listEntity.getWechat());
        sortModel.setRemark(listEntity.getRemark());
        sortModel.setId(listEntity.getId());
        sortModel.setUid(listEntity.getUid());
        sortModel.setLinkman_uid(listEntity.getLinkman_uid());
        sortModel.setIs_friend(listEntity.getIs_friend());
        sortModel.setFollow_type(listEntity.getFollow_type());
        sortModel.setNickname(listEntity.getNickname());
        sortModel.setLevel(listEntity.getLevel());
        sortModel.setGroup_id(listEntity.getGroup_id());

        sortModel.setRealname(listEntity.getRealname());
        sortModel.setLinkman_card_ids(listEntity.getLinkman_card_ids());
        sortModel.setSort(listEntity.getSort());
        sortModel.setSex(listEntity.getSex());

        sortModel.setType("2");

        sortModel.setRole("contact");
        try {

            // 排序依据依次取备注、真实姓名、昵称的拼音
            String prex="";
            if (!TextUtils.isEmpty(sortModel.getRemark())) {
                prex = characterParser.getSelling(sortModel.getRemark());
            } else if (!TextUtils.isEmpty(sortModel.getRealname())) {
                prex = characterParser.getSelling(sortModel.getRealname());
            } else if (!TextUtils.isEmpty(sortModel.getNickname())) {
                prex = characterParser.getSelling(sortModel.getNickname());
            }
            if (prex == null || prex.length() <= 0) {
                prex = "!";
            }
            String sortString = prex.substring(0, 1).toUpperCase();
            // A linkman_uid of "0" gets the whole upper-cased spelling as its key, or "!" when
            // that spelling does not start with A–Z. For example, an empty remark and a real name
            // spelled "wang" give "WANG", while no name at all gives "!". Any other linkman_uid
            // sorts under "*" when is_friend is "1" and under "#" otherwise.
            if ("0".equals(sortModel.getLinkman_uid())) {
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(prex.toUpperCase());
                } else {
                    sortModel.setSortLetters("!");
                }
            } else {
                if (sortModel.getIs_friend() != null && sortModel.getIs_friend().equals("1")) {
                    sortModel.setSortLetters("*");
                } else {
                    sortModel.setSortLetters("#");
                }
            }
        } catch (Exception e) {
            LogUtil.e("------------------error!!-----------------");
        }
        return sortModel;
    }


    public static SortModel transformForGroup(GroupEntity groupEntity,int position) {

        SortModel sortModel = new SortModel();
        if (!TextUtils.isEmpty(groupEntity.getName())) {
            sortModel.setName(groupEntity.getName());
        }
        if (!TextUtils.isEmpty(groupEntity.getId())) {
            sortModel.setId(groupEntity.getId());
        }

        sortModel.setType("2");



        // Position 3 gives "@90003". For positions 0 to 9999 the suffix always has five digits, so
        // comparing keys as text keeps groups in their input order.
        sortModel.setSortLetters("@" + (90000 + position));
        sortModel.setRole("group");
        sortModel.setSortGroup("custom");
        return sortModel;
    }

    /**
     * Empty fields in the model leave the entity field unset. Because realname is written again
     * from getRealname after being taken from getName, a non-empty realname replaces the name.
     * sort, sex, type, role and sortLetters are not copied back.
     */
    public static ContactEntity transformToLinkEntity(SortModel sortModel) {
        ContactEntity listEntity = new ContactEntity();
        if (!TextUtils.isEmpty(sortModel.getName())) {
            listEntity.setRealname(sortModel.getName());
        }
        if (!TextUtils.isEmpty(sortModel.getMobile())) {
            listEntity.setMobile(sortModel.getMobile());
        }
        if (!TextUtils.isEmpty(sortModel.getHead())) {
            listEntity.setHead_img(sortModel.getHead());
        }
        if (!TextUtils.isEmpty(sortModel.getEmail())) {
            listEntity.setEmail(sortModel.getEmail());
        }
        if (!TextUtils.isEmpty(sortModel.getCompany())) {
            listEntity.setCompany(sortModel.getCompany());
        }

        if (!TextUtils.isEmpty(sortModel.getResidence())) {
            listEntity.setResidence(sortModel.getResidence());
        }
        if (!TextUtils.isEmpty(sortModel.getQq())) {
            listEntity.setQq(sortModel.getQq());
        }
        if (!TextUtils.isEmpty(sortModel.getWechat())) {
            listEntity.setWechat(sortModel.getWechat());
        }

        if (!TextUtils.isEmpty(sortModel.getRemark())) {
            listEntity.setRemark(sortModel.getRemark());
        }
        if (!TextUtils.isEmpty(sortModel.getId())) {
            listEntity.setId(sortModel.getId());
        }
        if (!TextUtils.isEmpty(sortModel.getUid())) {
            listEntity.setUid(sortModel.getUid());
        }
        if (!TextUtils.isEmpty(sortModel.getLinkman_uid())) {
            listEntity.setLinkman_uid(sortModel.getLinkman_uid());
        }
        if (!TextUtils.isEmpty(sortModel.getIs_friend())) {
            listEntity.setIs_friend(sortModel.getIs_friend());
        }

        if (!TextUtils.isEmpty(sortModel.getFollow_type())) {
            listEntity.setFollow_type(sortModel.getFollow_type());
        }
        if (!TextUtils.isEmpty(sortModel.getNickname())) {
            listEntity.setNickname(sortModel.getNickname());
        }
        if (!TextUtils.isEmpty(sortModel.getLevel())) {
            listEntity.setLevel(sortModel.getLevel());
        }
        if (!TextUtils.isEmpty(sortModel.getGroup_id())) {
            listEntity.setGroup_id(sortModel.getGroup_id());
        }
        if (!TextUtils.isEmpty(sortModel.getRealname())) {
            listEntity.setRealname(sortModel.getRealname());
        }
        if (!TextUtils.isEmpty(sortModel.getLinkman_card_ids())) {
            listEntity.setLinkman_card_ids(sortModel.getLinkman_card_ids());
        }
        return listEntity;

    }

    /**
     * This is the reverse of transformForGroup. Only name and id are carried over; type, role and
     * the sort key are dropped.
     */
    public static GroupEntity transformToGroupEntity(SortModel sortModel) {
        // Empty name or id are left unset.
        GroupEntity groupEntity = new GroupEntity();
        if (!TextUtils.isEmpty(sortModel.getName())) {
            groupEntity.setName(sortModel.getName());
        }

        if (!TextUtils.isEmpty(sortModel.getId())) {
            groupEntity.setId(sortModel.getId());
        }
        return groupEntity;
    }
}
