package com.easemob.easeui.ichat;

import com.easemob.chat.EMMessage;

/**
 * Listener for incoming messages and for changes to the unread count.
 */
public interface IEaseMsg {
    void onNewMsg(EMMessage message);

    void onUpdateUnreadMsgCount(int accumulate);
}
