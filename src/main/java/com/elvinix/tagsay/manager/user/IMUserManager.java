/*
 * Logs the current user into the Easemob chat SDK through EaseUI and connects the app to it.
 * loginIm initialises EaseUI only if it is not already initialised, installs the message listener
 * and EaseChat, then starts an asynchronous login. Only after the SDK reports success does initIm
 * install plugins, register the connection listener again and set the current user's profile from
 * UserManger. The caller learns the outcome through IMUserManagerCallback, and each new message
 * becomes an EventBus refresh event and possibly a notification.
 */
package com.elvinix.tagsay.manager.user;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.ichat.IEaseMsg;
import com.easemob.easeui.ui.EaseChatActivity;
import com.easemob.easeui.utils.EaseUserUtils;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.data.bean.user.UserEntity;
import com.elvinix.tagsay.ease.EaseChat;
import com.elvinix.tagsay.ease.EaseConnectionListener;
import com.elvinix.tagsay.ease.EaseMessagePlus;
import com.elvinix.tagsay.ease.EaseMessageShare;
import com.elvinix.tagsay.ease.EasePlusUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class IMUserManager {


    /**
     * 登陆
     */
    public void loginIm(final IMUserManagerCallback callback) {
        // 先初始化EaseUI
        if (!EaseUI.getInstance().isInit()) {
            EaseUI.getInstance().init(Assistant.getInstance(),  true);
        }
        // 设置新消息监听
        initEaseChat();
        // The message listener and EaseChat are installed before the login call is made, so they
        // are in place before any login callback runs.
        EaseUserUtils.setEaseChat(new EaseChat());
        EaseUserUtils.login(new EMCallBack() {

            @Override
            public void onSuccess() {
                // initIm runs before the caller is told, so plugins and user info are already set
                // when onLoginSuccess fires; it also runs when callback is null.
                initIm();
                if (callback != null) {
                    LogUtil.i("IMUserManager", "im登录成功!");
                    callback.onLoginSuccess();
                }
            }

            @Override
            public void onProgress(int arg0, String arg1) {
            }

            @Override
            public void onError(int arg0, String arg1) {
                // The error is logged and forwarded only when a callback exists, so with a null
                // callback a failed login leaves no trace here.
                if (callback != null) {
                    LogUtil.i("IMUserManager", "im登录失败!" + arg0 + ":" + arg1);
                    callback.onLoginFailed();
                }
            }
        });
    }

    private void initIm(){
        EaseUserUtils.setEasePlusUtils(new EasePlusUtils());
        //初始化Easeui插件
        EaseUserUtils.setEaseMessagePlus(new EaseMessagePlus());
        //初始化分享
        EaseUserUtils.setEaseMessageShare(new EaseMessageShare());
        //开启IM连接监听
        EaseConnectionListener listener = EaseConnectionListener.getInstance();
        // Removing the singleton listener before adding it keeps it registered at most once, even
        // though initIm runs on every successful login.
        EMChatManager.getInstance().removeConnectionListener(listener);
        EMChatManager.getInstance().addConnectionListener(listener);
        //初始化当前用户信息
        UserEntity loginEntity = UserManger.getInstance().getUserEntity();
        String userName = loginEntity.getNickname();
        // The nickname wins, and the real name is used only when the nickname is null or empty;
        // for example, nickname "" and real name "R" give "R".
        if (TextUtils.isEmpty(userName)) {
            userName = loginEntity.getRealname();
        }
        EaseUserUtils.initEaseUser(loginEntity.getUid(), loginEntity.getHead_img(), userName);
    }

    //初始化聊天信息
    private void initEaseChat() {
        EaseUserUtils.setEaseMsg(new IEaseMsg() {
            @Override
            public void onUpdateUnreadMsgCount(int unReadCount) {
                // Any change in the unread count only asks the message list to refresh; the count
                // itself is not passed on.
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_MESSAGE_LIST));
            }

            @Override
            public void onNewMsg(EMMessage message) {
                // The open chat's user id is compared with the sender, so a message from the
                // person already being chatted with refreshes the list but raises no notification.
                // An empty or null id lets every message notify.
                String chatUid = EaseChatActivity.mChatUserId;
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_MESSAGE_LIST));
                // 这是与聊天页面不是同一个人的消息才显示通知
                if (StringUtil.isEmptyOrNull(chatUid) || !chatUid.equals(message.getFrom())) {
                    EaseUI.getInstance().getNotifier().onNewMsg(message);
                }
            }
        });
    }

}
