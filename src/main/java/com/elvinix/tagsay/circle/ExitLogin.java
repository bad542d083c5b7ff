/*
 * Logs the user out locally. It clears both stored data sets and writes ISLOGIN as false. It then
 * posts two DataChangeEventBean events on the default EventBus so subscribers refresh the contact
 * list and avatar info.
 */
package com.elvinix.tagsay.circle;

import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.bean.DataChangeEventBean;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.utils.SharedUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Des:退出登录
 */
public class ExitLogin {

    public static void exitLoginToClearData() {
        SharedUtil.clearData();
        SharedUtil.clearUserData();
        SharedUtil.putBoolean(Assistant.getContext(), SharedUtil.ISLOGIN, false);
        EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_CONTACT_LIST));
        EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_AVATAR_INFO));
    }
}
