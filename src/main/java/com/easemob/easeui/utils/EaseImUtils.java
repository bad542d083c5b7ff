package com.easemob.easeui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseChatActivity;

public class EaseImUtils {

    /**
     * 跳转到聊天界面
     * @param context
     * @param userId
     * @param userImNickname
     * @return
     */
    public static Intent getChatIntent(Context context, String userId, String userImNickname, String img_url){
        // Has no chatType extra, so the receiving activity's own default applies. Compare
        // getGroupChatIntent, which sets 2.
        Intent intent = new Intent(context, EaseChatActivity.class).putExtra("chatto_realname", userImNickname)
                .putExtra("userId", userId).putExtra("chatto_headUrl", img_url);
        return intent;
    }

    /**
     * 跳转到群聊界面
     * @param context
     * @param emMessage im消息
     * @return
     */
    public static Intent getGroupChatIntent(Context context, EMMessage emMessage){
        // The group id comes from the message recipient. A missing attribute becomes an empty
        // string, not null.
        return getGroupChatIntent(context, emMessage.getTo(),
                emMessage.getStringAttribute("chatto_realname", ""),
                emMessage.getStringAttribute("chatto_headUrl", ""));
    }

    /**
     * Uses the same extras as the one-to-one intent, but userId holds the group id, and chatType
     * is 2.
     */
    public static Intent getGroupChatIntent(Context context, String groupId, String userImNickname, String img_url){
        Intent intent = new Intent(context, EaseChatActivity.class).putExtra("chatto_realname", userImNickname)
                .putExtra("userId", groupId).putExtra("chatto_headUrl", img_url)
                .putExtra("chatType", 2);
        return intent;
    }

    /**
     * 跳转到聊天界面
     * @param context
     */
    public static void chat(Context context,String userId, String userImNickname, String img_url){
        // Login is checked before the id, so a logged-out user sees the login toast even when the
        // id is empty. Either failure returns without starting the activity.
        if (!EaseUserUtils.isImLogin()){
            Toast.makeText(context, "IM账号未登录或网络不可用!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (userId == null || "".equals(userId)){
            Toast.makeText(context, "找不到联系人!", Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(getChatIntent(context, userId, userImNickname, img_url));
    }

    /**
     * Unlike chat, this skips the login and empty-id checks.
     */
    public static void groupChat(Context context,String groupId, String userImNickname, String img_url){
        context.startActivity(getGroupChatIntent(context, groupId, userImNickname, img_url));
    }

    public static void groupChat(Context context,EMMessage message){
        context.startActivity(getGroupChatIntent(context, message));
    }

    /**
     * 和聊天记录里面的人聊
     * @param activity
     * @param message 聊天消息
     */
    public static void chat(Activity activity, EMMessage message){
        // ChatRoom messages only show a toast. Any other chat type does nothing.
        if (message.getChatType() == EMMessage.ChatType.GroupChat){
            groupChat(activity, message.getTo(),
                    message.getStringAttribute("chatto_realname", ""),
                    message.getStringAttribute("chatto_headUrl", ""));
            return;
        }else if (message.getChatType() == EMMessage.ChatType.Chat){
            // Refuses to open a chat when the sender is the current user.
            if (message.getFrom().equals(EaseUserUtils.getEaseUser().getUsername())){
                Toast.makeText(activity, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                return;
            }
            EaseUser userInfo = EaseUserUtils.getUserInfo(message.getFrom());
            if (userInfo == null){
                Toast.makeText(activity, "数据异常, 请尝试刷新圈子或网络不可用!", Toast.LENGTH_SHORT).show();
                return;
            }
            // When the nickname equals the username, there is no separate display name, so it
            // falls back to a message attribute, which is empty when absent.
            String username = userInfo.getNick();
            if (username.equals(userInfo.getUsername())){
                if (userInfo.getUsername().equals(message.getFrom())){
                    username = message.getStringAttribute("chatto_realname", "");
                }else {
                    username = message.getStringAttribute("realname", "");
                }
            }
            // Goes through chat(Context, ...), so the login and empty-id checks still apply.
            chat(activity, message.getFrom(), username, userInfo.getAvatar());
        }else if (message.getChatType() == EMMessage.ChatType.ChatRoom){
            Toast.makeText(activity, "app版本过低!", Toast.LENGTH_SHORT).show();
        }
    }
}
