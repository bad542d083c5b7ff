/*
 * Loads contact and group records from the local database through DbUtils and turns each one into
 * a SortModel for list display. Each public method runs one or more queries by transform type,
 * skips a null result, merges the sets in a fixed order, and converts each record with
 * TransformSortModel, passing its index in the merged list. Records whose conversion returns null
 * are dropped. Every method returns a list that is never null and may be empty.
 */
package com.elvinix.tagsay.groups;

import android.util.Log;

import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.contact.GroupEntity;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.model.transform.EntityToFriendTransformList;
import com.elvinix.tagsay.model.transform.EntityToGroupTransformList;
import com.elvinix.tagsay.model.transform.EntityToOffFriendTransformList;
import com.elvinix.tagsay.model.transform.EntityToUnFriendTransformList;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 从本地数据库里获取通讯录列表数据的工具类
 */

public class CircleListFromDBUtils {

    /*
    * 从DB获取数据
    * */
    public static List<SortModel> getFriendListFromDB() {

        // TimeUtil.getNewTime is called at three points: before the queries, after merging and
        // after converting.
        TimeUtil.getNewTime();
        // ==================================================================
        // 从本地数据库获取数据
        // ==================================================================
        List<SortModel> friendsList = new ArrayList<>();
        List<ContactEntity> friendsDBList = new ArrayList<>();
        List<ContactEntity> friend_list = (List<ContactEntity>) DbUtils.getInstance().findToOutputList(new EntityToFriendTransformList());
        List<ContactEntity> offLineFriend_list = (List<ContactEntity>) DbUtils.getInstance().findToOutputList(new EntityToOffFriendTransformList());
        List<ContactEntity> unFriend_list = (List<ContactEntity>) DbUtils.getInstance().findToOutputList(new EntityToUnFriendTransformList());
        // The merge order is friends, then non-friends, then offline friends, although the queries
        // run in a different order; the index passed to transformForLinkman follows this merged
        // order.
        if (friend_list != null) {
            friendsDBList.addAll(friend_list);
        }
        if (unFriend_list != null) {
            friendsDBList.addAll(unFriend_list);
        }
        if (offLineFriend_list != null) {
            friendsDBList.addAll(offLineFriend_list);
            LogUtil.i("qqq", "线下好友:" + offLineFriend_list.size());
        }
        TimeUtil.getNewTime();
        if (friendsDBList != null && friendsDBList.size() > 0) {
            for (int i = 0; i < friendsDBList.size(); i++) {
                // i is the record's position in the merged list, and skipped null conversions
                // shift later results down. Example: if record 1 converts to null, record 2
                // becomes result item 1 but was built with i 2.
                SortModel sortModel = TransformSortModel.transformForLinkman(friendsDBList.get(i), i);
                if (sortModel != null) {
                    friendsList.add(sortModel);
                }
            }
        }
        TimeUtil.getNewTime();
        return friendsList;
    }

    /*
    * 从DB获取数据
    * */
    public static List<SortModel> getFriendListToSortModel() {

        // ==================================================================
        // 从本地数据库获取数据
        // ==================================================================
        List<SortModel> friendsList = new ArrayList<>();
        // Works like getFriendListFromDB but leaves out offline friends, and it shows the merged
        // record count through ToastUtil before converting.
        List<ContactEntity> friendsDBList = new ArrayList<>();
        List<ContactEntity> friend_list = (List<ContactEntity>) DbUtils.getInstance().findToOutputList(new EntityToFriendTransformList());
        List<ContactEntity> unFriend_list = (List<ContactEntity>) DbUtils.getInstance().findToOutputList(new EntityToUnFriendTransformList());
        if (friend_list != null) {
            friendsDBList.addAll(friend_list);
        }
        if (unFriend_list != null) {
            friendsDBList.addAll(unFriend_list);
        }
        ToastUtil.show(friendsDBList.size());
        for (int i = 0; i < friendsList.size(); i++) {
            Log.i("qqqaa", friendsList.get(i).toString());
        }
        if (friendsDBList != null && friendsDBList.size() > 0) {
            for (int i = 0; i < friendsDBList.size(); i++) {
                SortModel sortModel = TransformSortModel.transformForLinkman(friendsDBList.get(i), i);
                if (sortModel != null) {
                    friendsList.add(sortModel);
                }
            }
        }
        return friendsList;
    }


    public static List<SortModel> getGroupListFromDB() {

        List<SortModel> groupsList = new ArrayList<>();
        // A null query result is replaced by an empty list, so the method returns an empty list
        // rather than failing.
        List<GroupEntity> groupsDBList = (List<GroupEntity>) DbUtils.getInstance().findToOutputList(new EntityToGroupTransformList());
        if (groupsDBList == null) {
            groupsDBList = new ArrayList<>();
        }

        if (groupsDBList != null && groupsDBList.size() > 0) {
            for (int i = 0; i < groupsDBList.size(); i++) {
                // Groups go through transformForGroup instead of transformForLinkman; the same
                // drop-on-null rule applies.
                SortModel sortModel = TransformSortModel.transformForGroup(groupsDBList.get(i), i);
                if (sortModel != null) {
                    groupsList.add(sortModel);
                }
            }
        }
        return groupsList;
    }

    /**
     * 从本地数据库获取Tagsay用户版可分享的好友列表
     */
    public static List<SortModel> getTagsayFriendListFromDB() {
        List<SortModel> friendsList = new ArrayList<>();
        // Only the friend query is read here; non-friends and offline friends are left out.
        List<ContactEntity> friend_list = (List<ContactEntity>) DbUtils.getInstance().findToOutputList(new EntityToFriendTransformList());
        if (friend_list != null && friend_list.size() > 0) {
            for (int i = 0; i < friend_list.size(); i++) {
                SortModel sortModel = TransformSortModel.transformForLinkman(friend_list.get(i), i);
                if (sortModel != null) {
                    friendsList.add(sortModel);
                }
            }
        }
        return friendsList;
    }
}
