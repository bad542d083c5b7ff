/*
 * Supplies the chat library's IEaseChat callbacks from the app's own data: user lookups, login
 * credentials, and navigation to profile, group and login screens. getUser fills an EaseUser's
 * nick, avatar, sex and friend flag from a static cache of contacts keyed by linkman uid. The
 * cache is built lazily from the current user's ContactList and is refilled whenever a name is not
 * found in it. Credentials and profile fields are read from SharedUtil on each call, and closing
 * the group list is signalled through an EventBus RefreshEvent.
 */
package com.elvinix.CinemaMode.ease;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ichat.IEaseChat;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.circle.ContactDetailOnlineActivity;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.login.LoginActivity;
import com.elvinix.tagsay.user.UserManger;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.SharedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EaseChat implements IEaseChat {
    /**
     * Shared by all instances and created lazily. Keys are contact uids, which are matched against
     * EaseUser usernames, and values are the clones made in initUserMap.
     */
    public static Map<String, SortModel> userMap;

    /**
     * Changes the passed user and returns it. A cache hit returns at once. On a miss, or when the
     * map is still null, contacts are reloaded and the lookup is tried once more, so a user who is
     * not a contact comes back unchanged. Example: if username "42" is not cached, initUserMap
     * runs, and if the contact list now holds uid "42", that contact's remark or nickname becomes
     * the nick.
     */
    @Override
    public EaseUser getUser(EaseUser user) {
        if (userMap == null) {
            userMap = new HashMap<>();
        } else {
            if (userMap.containsKey(user.getUsername())) {
                user = setData(user, userMap.get(user.getUsername()));
                return user;
            }
        }
        initUserMap();
        if (userMap.containsKey(user.getUsername())) {
            user = setData(user, userMap.get(user.getUsername()));
        }
        return user;
    }

    /**
     * Adds each contact of the current user under its linkman uid. Entries with the same uid are
     * overwritten and others already present are kept. A null or empty contact list leaves the map
     * untouched, and a contact whose clone throws is logged and skipped.
     */
    public void initUserMap() {
        List<SortModel> list = UserManger.getInstance().CurrentUser().ContactList;
        if (list != null && list.size() != 0) {
            List<SortModel> friendsList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                try {
                    friendsList.add((SortModel) list.get(i).clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            // Needed when this is called directly, before getUser has created the map.
            if (userMap == null)
                userMap = new HashMap<>();
            for (SortModel entity : friendsList) {
                userMap.put(entity.getLinkman_uid(), entity);
            }
        }

    }

    private EaseUser setData(EaseUser user, SortModel entity) {
        // The remark wins when it is non-empty; when the remark is null or "", the nickname is
        // shown.
        user.setNick(TextUtils.isEmpty(entity.getRemark()) ? entity.getNickname() : entity.getRemark());
        user.setAvatar(entity.getHead());
        user.setSex(entity.getSex());
        user.setIs_friend(isUserFriend(entity));
        return user;
    }

    private boolean isUserFriend(SortModel entity) {
        boolean isFriend = false;
        // Only "1", after trimming, counts as a friend: " 1 " gives true, while "0", "" or null
        // give false.
        if (!TextUtils.isEmpty(entity.getIs_friend()) && "1".equals(entity.getIs_friend().trim())) {
            isFriend = true;
        }
        return isFriend;
    }

    /**
     * Returns a new empty list without reading the argument.
     */
    @Override
    public List<EaseUser> getChatConversationList(List<EaseUser> list) {
        List<EaseUser> easeList = new ArrayList<>();
        return easeList;
    }

    @Override
    public String getPwd() {
        return SharedUtil.getImPwd();
    }

    @Override
    public String getUserId() {
        return SharedUtil.getUserId();
    }

    @Override
    public String getUserRealName() {
        return SharedUtil.getUserInfo().getRealname();
    }

    @Override
    public String getUserHead() {
        return SharedUtil.getUserInfo().getHead_img();
    }

    @Override
    public void intentUserInfo(Activity activity, String uid, String userName) {
        Intent intent = new Intent(activity, ContactDetailOnlineActivity.class);
        // The detail screen gets the uid and display name under these extra keys.
        intent.putExtra("linkman_uid", uid);
        intent.putExtra("name", userName);
        activity.startActivity(intent);
    }

    @Override
    public void intentGroupInfo(Activity activity, String id, String name) {
        // Only the id is passed, under the key "id"; the name argument is not used.
        IntentUtil.intentGroupInfo(activity, "id", id);
    }

    @Override
    public void finishGroupInfo(Activity activity) {
    }

    @Override
    public void finishGroupList(Activity activity) {
        // Posted on the default bus, so whichever subscriber handles FINISH_GROUP_LIST does the
        // closing.
        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.FINISH_GROUP_LIST));
    }

    @Override
    public boolean isLogin() {
        return IntentUtil.isLogin();
    }

    @Override
    public boolean isLogin(Activity activity) {
        // Opens the login screen when the user is logged out and an activity is given, then
        // returns the login state checked again. With a null activity it only reports the state.
        if (!isLogin() && activity != null) {
            IntentUtil.intent(activity, LoginActivity.class);
        }
        return isLogin();
    }
}
