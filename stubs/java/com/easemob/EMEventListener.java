package com.easemob;

/**
 * Stand-in for the easemob chat SDK's EMEventListener: receives the events it registered for with
 * EMChatManager.registerEventListener.
 */
public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
