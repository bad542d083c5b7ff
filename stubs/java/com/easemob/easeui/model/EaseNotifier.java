package com.easemob.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.utils.EaseCommonUtils;

/**
 * Stand-in for EaseUI's EaseNotifier: posts a status-bar notification for a new chat message.
 * Title, text and the screen it opens come from the app's provider when one is set, else the app's
 * name, the message digest and the app's launcher screen.
 */
public class EaseNotifier {
    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "ease_new_message";
    private static final EaseNotifier instance = new EaseNotifier();
    private Context appContext;
    private EaseNotificationInfoProvider provider;

    /**
     * EaseUI's provider also declares getLatestText and getSmallIcon; this one has only these
     * three methods, so the notification always uses the platform chat icon.
     */
    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getTitle(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }

    public static EaseNotifier getInstance() {
        return instance;
    }

    public void init(Context appContext) {
        this.appContext = appContext;
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        this.provider = provider;
    }

    /**
     * EaseUI's notifier also vibrates and plays a tone and picks its form by whether the app is in
     * the foreground; this stub does neither and posts the same notification every time, as long
     * as init has run.
     */
    public void onNewMsg(EMMessage message) {
        if (appContext == null) {
            return;
        }
        String title = provider == null ? null : provider.getTitle(message);
        String text = provider == null ? null : provider.getDisplayedText(message);
        Intent intent = provider == null ? null : provider.getLaunchIntent(message);
        if (title == null) {
            title = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
        }
        if (text == null) {
            text = EaseCommonUtils.getMessageDigest(message, appContext);
        }
        if (intent == null) {
            intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        }
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "新消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(appContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(appContext);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText(text)
                .setTicker(text).setWhen(message.getMsgTime()).setAutoCancel(true);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }
}
