/*
 * Signs the device in without an account. It reads the telephony device id and posts it as
 * "device_id" to the device-login endpoint. On a success code it stores the returned uid and
 * unread count, sets push alias and tags for the activity, and posts refresh events so the message
 * dot and notifications update. Any other return code only shows the server's message as a toast.
 */
package com.elvinix.tagsay.login;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.elvinix.tagsay.base.JpushLoginUtils;
import com.elvinix.tagsay.bean.DeviceLoginBean;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class DeviceLogin {
    public static void deviceLogin(final Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String device_id = tm.getDeviceId();
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("device_id", device_id);
        GsonHttpUtil.addPost("http://www.sample-host.example/api.php?c=Api&a=deviceLogin", listMap, new OnSuccessListener<DeviceLoginBean>() {
            @Override
            public void onSuccess(DeviceLoginBean bean) {
                // Only retcode 1 counts as success, and getData() is read only on this branch.
                if (bean.getRetcode() == 1) {
                    LogUtil.e("DeviceLogin----deviceLogin", "设备登录后的uid:" + bean.getData().getUid());
                    SharedUtil.putUserId(bean.getData().getUid());

                    //设置极光别名、分组标签
                    JpushLoginUtils.setJpushAliasAndTags(activity);
                    SharedUtil.putUnreadCount(bean.getData().getUnreadCount());
                    // Posted after putUnreadCount, so the stored count is already current when the
                    // event goes out.
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SET_MSGDOT));
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_NOTIFY));
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }
}
