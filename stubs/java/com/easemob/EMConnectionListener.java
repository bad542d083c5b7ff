package com.easemob;

/**
 * Stand-in for the easemob chat SDK's EMConnectionListener: told when the in-process IM stand-in
 * connects (at login) or disconnects.
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
