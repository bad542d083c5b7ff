/*
 * Watches the chat connection, and on the two listed disconnect codes logs the user out and opens
 * the login screen. One lazily created shared instance is kept. mIsDis limits this handling to one
 * run until a later onConnected clears it.
 */
package com.elvinix.tagsay.ease;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.easemob.EMConnectionListener;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.login.LoginActivity;

/**
 * 监听环信连接状态
 */

public class EaseConnectionListener implements EMConnectionListener
{
    private String TAG = "EaseConnectionListener";
    private static EaseConnectionListener instance;
    private boolean mIsDis = false;

    public static EaseConnectionListener getInstance()
    {
        if (instance == null)
        {
            instance = new EaseConnectionListener();
        }
        return instance;
    }

    private EaseConnectionListener()
    {
        Log.i(TAG, "EaseConnectionListener: 实例化");
    }

    @Override
    public void onConnected()
    {
        Log.i(TAG, "onConnected: ");
        mIsDis = false;
    }

    @Override
    public void onDisconnected(int errorCode)
    {
        // Only error codes -1014 and -1023 lead to logout; any other code is only logged.
        Log.e(TAG, "onDisconnected: 监听连接状态改变" + errorCode);
        // 别人登录
        if (!mIsDis && (errorCode == -1014 || errorCode == -1023))
        {
            mIsDis = true;

            // Logout and the start of the login activity are posted to the main looper, so they
            // run on the main thread whatever thread delivers the callback.
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    // 退出账号
                    UserManger.getInstance().logout(false, null);
                    // 启动登录界面
                    LoginActivity.startActivity(Assistant.getCurrentActiviy(), false, "你的帐号在其他地方登录");
                }
            });
        }
    }
}
