package com.easemob.easeui.utils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ichat.IEaseChat;
import com.easemob.easeui.ichat.IEaseMessagePlus;
import com.easemob.easeui.ichat.IEaseMessageShare;
import com.easemob.easeui.ichat.IEaseMsg;
import com.easemob.easeui.ichat.IEasePlusUtils;

/**
 * Stand-in for EaseUI's EaseUserUtils: holds the hooks the app hands to the chat UI, the current
 * IM user, and logs in to the IM stand-in with the account and password that the app's IEaseChat
 * gives. A user's nick and avatar come from the app's profile hook, IEaseChat.getUser.
 */
public class EaseUserUtils {
    private static IEaseChat easeChat;
    private static IEaseMessagePlus easeMessagePlus;
    private static IEaseMessageShare easeMessageShare;
    private static IEasePlusUtils easePlusUtils;
    private static IEaseMsg easeMsg;
    private static EaseUser easeUser;

    public static IEaseChat getEaseChat() {
        return easeChat;
    }

    public static void setEaseChat(IEaseChat chat) {
        easeChat = chat;
    }

    public static IEaseMessagePlus getEaseMessagePlus() {
        return easeMessagePlus;
    }

    public static void setEaseMessagePlus(IEaseMessagePlus messagePlus) {
        easeMessagePlus = messagePlus;
    }

    public static IEaseMessageShare getEaseMessageShare() {
        return easeMessageShare;
    }

    public static void setEaseMessageShare(IEaseMessageShare messageShare) {
        easeMessageShare = messageShare;
    }

    public static IEasePlusUtils getEasePlusUtils() {
        return easePlusUtils;
    }

    public static void setEasePlusUtils(IEasePlusUtils plusUtils) {
        easePlusUtils = plusUtils;
    }

    public static IEaseMsg getEaseMsg() {
        return easeMsg;
    }

    public static void setEaseMsg(IEaseMsg msg) {
        easeMsg = msg;
    }

    /** The logged-in IM user; null before a login or initEaseUser. */
    public static EaseUser getEaseUser() {
        return easeUser;
    }

    public static void initEaseUser(String uid, String headImg, String nick) {
        EaseUser user = new EaseUser(uid);
        user.setAvatar(headImg);
        user.setNick(nick);
        easeUser = user;
    }

    /** The profile of an IM account from the app's hook; null while the app has set none. */
    public static EaseUser getUserInfo(String username) {
        return easeChat == null ? null : easeChat.getUser(new EaseUser(username));
    }

    public static boolean isImLogin() {
        return EMChatManager.getInstance().isConnected();
    }

    public static void login(final EMCallBack callback) {
        if (easeChat == null) {
            callback.onError(EMChatManager.ERROR_INVALID_LOGIN, "未设置IM账号");
            return;
        }
        final IEaseChat chat = easeChat;
        EMChatManager.getInstance().login(chat.getUserId(), chat.getPwd(), new EMCallBack() {
            @Override
            public void onSuccess() {
                initEaseUser(chat.getUserId(), chat.getUserHead(), chat.getUserRealName());
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }

            @Override
            public void onProgress(int progress, String status) {
                callback.onProgress(progress, status);
            }
        });
    }

    public static void logout() {
        EMChatManager.getInstance().logout();
        easeUser = null;
    }
}
