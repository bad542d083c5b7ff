package com.easemob.easeui.ichat;

import android.content.Context;

import com.easemob.easeui.domain.EaseUser;

import java.util.List;

/**
 * Hooks through which the chat UI asks the host app for login state and current user details, and
 * opens group or user pages.
 */
public interface IEaseChat {
    /**
     * 判断用户是否已经登陆
     */
    boolean isLogin();
    boolean isLogin(Context context);
    /**
     * 获取当前登陆的账号
     * @return
     */
    String getUserId();
    String getUserRealName();
    String getUserHead();
    EaseUser getUser(EaseUser userData);
    String getPwd();

    List<EaseUser> getChatConversationList(List<EaseUser> mContactList);

    /**
     * 进入群信息页面
     * @param context
     * @param values
     * @param key
     */
    void intentGroupInfo(Context context, String values, String key);

    /**
     * 进入用户信息页面
     * @param context
     * @param values
     * @param key
     */
    void intentUserInfo(Context context, String values, String key);

    /**
     * 点击获取群列表之后的通知
     */
    void finishGroupList(Context context);
    void finishGroupInfo(Context context);
}
