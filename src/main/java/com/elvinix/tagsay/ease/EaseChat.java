/*
 * Gives the chat library, through IEaseChat, user data and navigation from this app. getUser fills
 * an EaseUser from the locally stored contact whose link id matches the user's username. The other
 * methods read the current user's login state, password and profile, or open the app's screens for
 * profiles, groups and login.
 */
package com.elvinix.tagsay.ease;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ichat.IEaseChat;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.manager.contact.ContactManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.center.MyEditInfoActivity;
import com.elvinix.tagsay.ui.contacts.ContactDetailOnlineActivity;
import com.elvinix.tagsay.ui.login.LoginActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 环信
 */

public class EaseChat implements IEaseChat
{
    @Override
    public EaseUser getUser(EaseUser user)
    {
        return user == null ? null : setData(user, ContactManager.findContactByLinkId(user.getUsername()));
    }

    /**
     * When no contact matches, the result is a new EaseUser that carries only the username, so any
     * nick or avatar the caller had set is dropped. Otherwise the passed object itself is filled
     * in and returned, with head_img preferred as the avatar and avatar used when head_img is
     * empty.
     */
    private EaseUser setData(EaseUser user, ContactEntity contactEntity)
    {
        if (contactEntity == null)
        {
            user = new EaseUser(user.getUsername());
        }
        else
        {
            user.setNick(UserUtils.getNickName(contactEntity));
            user.setAvatar(contactEntity.getHead_img());
            if (StringUtil.isEmptyOrNull(user.getAvatar()))
            {
                user.setAvatar(contactEntity.getAvatar());
            }
            user.setSex(contactEntity.getSex());
            user.setIs_friend(isUserFriend(contactEntity));
        }

        return user;
    }

    private boolean isUserFriend(ContactEntity entity)
    {
        boolean isFriend = false;
        // Only the text "1" after trimming counts as a friend: " 1 " gives true, while "0", empty
        // or null give false.
        if (!TextUtils.isEmpty(entity.getIs_friend()) && "1".equals(entity.getIs_friend().trim()))
        {
            isFriend = true;
        }
        return isFriend;
    }

    @Override
    public List<EaseUser> getChatConversationList(List<EaseUser> list)
    {
        // Returns a new empty list whatever list is passed in.
        List<EaseUser> easeList = new ArrayList<EaseUser>();
        return easeList;
    }

    @Override
    public String getPwd()
    {
        return SharedManager.getImPwd();
    }

    @Override
    public String getUserId()
    {
        return UserManger.getUserId();
    }

    @Override
    public String getUserRealName()
    {
        return UserManger.getInstance().getUserName();
    }

    @Override
    public String getUserHead()
    {
        return UserManger.getInstance().getHeadImg();
    }

    @Override
    public void intentUserInfo(Context activity, String uid, String userName)
    {
        // These two ids open no profile screen at all.
        if ("tagsaydebug_kefu".equals(uid) || "tagsay_kefu".equals(uid))
        {
            return;
        }

        // The current user's own id opens the edit screen. Any other id opens the contact detail
        // screen with the id under "linkman_uid".
        if (UserManger.getUserId().equals(uid)) {
            IntentUtil.intent(activity, MyEditInfoActivity.class);
        } else {
            Intent intent = new Intent(activity, ContactDetailOnlineActivity.class);
            intent.putExtra("linkman_uid", uid);
            activity.startActivity(intent);
        }
    }

    @Override
    public void intentGroupInfo(Context activity, String id, String name)
    {
        IntentUtil.intentGroupInfo(activity, "id", id);

    }

    @Override
    public void finishGroupInfo(Context activity)
    {

    }

    @Override
    public void finishGroupList(Context activity)
    {
        // The request to close the group list is posted on the default EventBus as a RefreshEvent
        // flagged FINISH_GROUP_LIST, so it reaches whichever subscriber handles that flag.
        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.FINISH_GROUP_LIST));
    }

    @Override
    public boolean isLogin()
    {
        return UserManger.isLogin();
    }

    @Override
    public boolean isLogin(Context activity)
    {
        // When the user is not logged in and a context is given, this opens the login screen, then
        // returns the login state read again.
        if (!isLogin()&&activity!=null)
        {
            IntentUtil.intent(activity, LoginActivity.class);
        }
        return isLogin();
    }
}
