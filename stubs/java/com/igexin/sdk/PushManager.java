package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for Getui's PushManager, a push service that is not rebuilt: it records that the app
 * has initialised push, with the application context and its own push service class, if any.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();
    private Context context;
    private Class<?> userPushService;

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void initialize(Context context, Class<?> userPushService) {
        this.context = context.getApplicationContext();
        this.userPushService = userPushService;
    }
}
