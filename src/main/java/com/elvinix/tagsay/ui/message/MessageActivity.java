/*
 * Opens a screen with a header, titled from t_title_message, that hosts MessagesFragment as its
 * content. startActivity is the entry point other screens call.
 */
package com.elvinix.tagsay.ui.message;

import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 消息页面：系统消息入口与会话列表
 */
public class MessageActivity extends BaseActivity {

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, so the context passed in should be an Activity.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        // The latest system message and the chat conversations both live in the fragment.
        setInstanceFragment(MessagesFragment.class);
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.t_title_message);
    }

    @Override
    protected void initEvent() {

    }
}
