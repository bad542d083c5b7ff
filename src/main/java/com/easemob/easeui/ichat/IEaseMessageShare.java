package com.easemob.easeui.ichat;

import android.content.Context;

import com.easemob.chat.EMMessage;

/**
 * Hooks for saving a card and forwarding either an image path or a whole message.
 */
public interface IEaseMessageShare {
    void saveInChatingCard(Context context, String title, String url);

    void showFriendsAndForwardMsg(Context context, String imgLocalUrl);

    void showFriendsAndForwardMsg(Context context, EMMessage message);
}
