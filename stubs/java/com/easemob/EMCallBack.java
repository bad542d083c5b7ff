package com.easemob;

/**
 * Stand-in for the easemob chat SDK's EMCallBack: the outcome of a login or a sent message, as the
 * in-process IM stand-in (com.easemob.chat.EMChatManager) reports it.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
