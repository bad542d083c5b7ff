/*
 * Completes a login after the server accepts it: it stores the returned profile and credentials,
 * signs in to the chat service, opens MainActivity and clears the other screens. onLogin runs
 * these steps in order. loginIm decides between a chat login and only refreshing the local chat
 * profile. Chat callbacks are moved through mHandler to the thread that built the presenter. The
 * shared state is the SharedUtil values that onLogin writes and that loginIm and initIm read back.
 */
package com.elvinix.tagsay.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.ichat.IEaseChat;
import com.easemob.easeui.ichat.IEaseMsg;
import com.easemob.easeui.utils.EaseUserUtils;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.JpushLoginUtils;
import com.elvinix.tagsay.bean.DataChangeEventBean;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.user.LoginBean;
import com.elvinix.tagsay.data.bean.user.UserEntity;
import com.elvinix.tagsay.event.MessageEvent;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.ui.main.MainActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter implements ILoginPresenter {
    Activity activity;
    IEaseChat easeChat;
    Handler mHandler;

    public LoginPresenter(Activity activity) {
        this.activity = activity;
        // A Handler made without a Looper binds to the constructing thread's Looper, so posted
        // chat callbacks run on that thread.
        mHandler = new Handler();
    }

    @Override
    public void onLogin(LoginBean bean, String username, String pwd) {
        //保存登录返回信息
        SharedUtil.putUserInfo(getActivity(), bean.getData());
        // These writes come before loginIm, which reads the user id, the IM password and the
        // profile back from SharedUtil.
        SharedUtil.putBoolean(getActivity(), SharedUtil.ISLOGIN, true);
        SharedUtil.putUserId(bean.getData().getUid());
        SharedUtil.putString(getActivity(), SharedUtil.HEAD_URL, bean.getData().getHead_img());

        SharedUtil.putLoginAccount(username);
        SharedUtil.putLoginPwd(pwd);
        SharedUtil.putUnreadCount(bean.getData().getUnreadCount());
        //发送消息通知更新消息未读数
        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SET_MSGDOT));

        //登录环信
        loginIm();

        Intent intent = new Intent();
        intent.setClass(getActivity(), MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity is brought to the top and the screens above it
        // are removed, instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_CONTACT_LIST));
        EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_AVATAR_INFO));

        //设置极光别名、分组标签
        JpushLoginUtils.setJpushAliasAndTags(getActivity());
        // The login screen is finished only after MainActivity has been started.
        getActivity().finish();

        Assistant.getInstance().getActivityManager().popAllActivityExceptOne(MainActivity.class);
    }

    public void loginIm() {
        // The message listener is installed on every call, before either branch, so unread counts
        // and new-message notices are handled whether or not a new chat login happens.
        initEaseChat();
        // There are three outcomes. If the user is not logged in to the app server, nothing
        // happens beyond logging. If logged in but chat is not signed in, a chat login runs. If
        // both are signed in, only the chat profile is refreshed.
        if (IntentUtil.isLogin()) {//是否已经登录服务器
            LogUtil.i("qqq", "已登录服务器");
            if (!EaseUserUtils.isImLogin()) {//是否消息模块已登录
                // The chat account name is the app user id; its password is the separately stored
                // IM password.
                loginIm(SharedUtil.getUserId(), SharedUtil.getImPwd());
                LogUtil.i("qqq", "未登录IM");
            } else {
                //已登录过此账号，初始化自己账号信息
                LogUtil.i("qqq", "im已登录!");
                initIm();
            }
        } else {
            //没有登录服务器
            LogUtil.i("qqq", "未登录服务器");
        }
    }

    /**
     * 登录到im
     */
    private void loginIm(String userName, String pwd) {
        //登录到环信服务器
        EMChatManager.getInstance().login(userName, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Posting to mHandler runs initIm on the thread that built the presenter rather
                // than on the callback's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("qqq", "im登录成功!");
                        initIm();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // A failed chat login is only logged; the app login stored by onLogin stays in
                // effect.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("qqq", "im登录失败!");
                    }
                });
            }
        });
    }

    //环信初始化自己的信息
    private void initIm() {
        UserEntity loginEntity = SharedUtil.getUserInfo();
        String userName = loginEntity.getNickname();
        // The display name falls back to realname when nickname is empty or null.
        if (TextUtils.isEmpty(userName)) {
            userName = loginEntity.getRealname();
        }
        // Registers the user's own id, avatar URL and display name with the chat UI.
        EaseUserUtils.initEaseUser(loginEntity.getUid(), loginEntity.getHead_img(), userName);
    }

    private void initEaseChat() {
        IEaseMsg easeMsg = new IEaseMsg() {
            @Override
            public void onUpdateUnreadMsgCount(int unreadMsgCount) {
                //EventBus发送消息通知更新未读消息条数
                EventBus.getDefault().post(new MessageEvent(MessageEvent.FROM_MESSAGE));
            }

            @Override
            public void onNewMsg(EMMessage message) {
                EaseUI.getInstance().getNotifier().onNewMsg(message);
            }
        };

        EaseUserUtils.setEaseMsg(easeMsg);
    }

    public Activity getActivity() {
        return activity;
    }

}
