/*
 * Links the signed-in user to JPush: it resumes push, then sets one tag and an alias built from
 * that tag plus the user id.
 */
package com.elvinix.tagsay.base;

import android.app.Activity;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.LogUtil;

import java.util.HashSet;
import java.util.Set;

public class JpushLoginUtils {

    /**
     * JPush,设置别名和标签
     *
     * @param activity
     */
    public static void setJpushAliasAndTags(Activity activity) {
        // A null argument falls back to the current activity. With no activity or no user id,
        // nothing is registered.
        if (activity == null) {
            activity = Assistant.getCurrentActiviy();
        }

        if (activity == null || TextUtils.isEmpty(UserManger.getUserId()))
            return;

        Set<String> tags = new HashSet<>();
        tags.add(SystemConst.JPUSH_CONTEXT);
        // For user id 42 the alias is SystemConst.JPUSH_CONTEXT followed by "_42", so each user
        // gets its own alias.
        final String alias = SystemConst.JPUSH_CONTEXT + "_" + UserManger.getUserId();
        JPushInterface.resumePush(Assistant.getInstance());
        JPushInterface.setAliasAndTags(activity, alias, tags, new TagAliasCallback() {
            @Override
            public void
            gotResult(int responseCode, String resultAlias, Set<String> resultTags) {
                // The callback only logs the returned alias, and responseCode is not inspected.
                String str = "Login:alias==" + resultAlias;
                LogUtil.i("JPushLoginUtils---setJPushAliasAndTags", str);
            }
        });
    }

}
