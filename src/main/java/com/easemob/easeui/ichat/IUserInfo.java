package com.easemob.easeui.ichat;

/**
 * Minimal user identity: an id and a display nickname.
 */
public interface IUserInfo {
    String getUid();
    String getNickName();
}
