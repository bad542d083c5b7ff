package com.easemob.chat;

/**
 * Stand-in for the easemob chat SDK's EMChatRoom: a chat room and its name. The in-process IM
 * stand-in joins no rooms, so EMChatManager.getChatRoom finds none.
 */
public class EMChatRoom {
    private final String name;

    public EMChatRoom(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
