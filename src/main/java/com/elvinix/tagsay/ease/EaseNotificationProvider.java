package com.elvinix.tagsay.ease;

import android.content.Intent;
import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.EaseNotifier;
import com.easemob.easeui.utils.EaseUserUtils;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.ui.main.MainActivity;

/**
 * 新消息通知的内容: 标题和提示文字用发送人的昵称(没有昵称时用账号), 点击打开主界面。
 */
public class EaseNotificationProvider implements EaseNotifier.EaseNotificationInfoProvider {

    @Override
    public String getDisplayedText(EMMessage message) {
        return getName(message.getFrom()) + "发来一条新消息";
    }

    @Override
    public String getTitle(EMMessage message) {
        return getName(message.getFrom());
    }

    @Override
    public Intent getLaunchIntent(EMMessage message) {
        Intent intent = new Intent(Assistant.getInstance(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private String getName(String username) {
        EaseUser user = EaseUserUtils.getUserInfo(username);
        return user != null && !TextUtils.isEmpty(user.getNick()) ? user.getNick() : username;
    }
}
