package com.easemob.easeui.controller;

import android.content.Context;

import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.model.EaseNotifier;

/**
 * Stand-in for EaseUI's EaseUI controller: set up once per process with the application context,
 * it hands out the new-message notifier. The app registers no emoji set, so there is no emoji
 * provider.
 */
public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private boolean init;

    public interface EaseEmojiconInfoProvider {
        EaseEmojicon getEmojiconInfo(String emojiconIdentityCode);
    }

    public static EaseUI getInstance() {
        return instance;
    }

    public synchronized void init(Context context, boolean debugMode) {
        EaseNotifier.getInstance().init(context.getApplicationContext());
        init = true;
    }

    public synchronized boolean isInit() {
        return init;
    }

    public EaseNotifier getNotifier() {
        return EaseNotifier.getInstance();
    }

    public EaseEmojiconInfoProvider getEmojiconInfoProvider() {
        return null;
    }
}
