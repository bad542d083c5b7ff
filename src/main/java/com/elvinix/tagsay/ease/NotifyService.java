package com.elvinix.tagsay.ease;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.manager.message.MessageManager;
import com.elvinix.tagsay.ui.main.MainActivity;

import java.util.Hashtable;

/**
 * 界面隐藏时启动: 有未读消息(聊天消息和系统消息)时发一条通知, 点击回到主界面; 然后结束自己。
 */
public class NotifyService extends Service {
    private static final int NOTIFY_ID = 1001;
    private static final String CHANNEL_ID = "unread_msg";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int count = getUnreadChatCount() + MessageManager.getInstance().getUnreadSysCount();
        if (count > 0) {
            notifyUnread(count);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private int getUnreadChatCount() {
        int count = 0;
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    private void notifyUnread(int count) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.t_notify_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.icon_notify)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.t_notify_unread, count))
                .setContentIntent(pi)
                .setAutoCancel(true);
        nm.notify(NOTIFY_ID, builder.build());
    }
}
