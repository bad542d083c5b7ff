/*
 * Callback for the IM login outcome, with empty default methods to override.
 */
package com.elvinix.tagsay.manager.user;

public class IMUserManagerCallback {
    /**
     * 登录成功
     */
    public void onLoginSuccess() {
    }

    /**
     * 登陆失败
     */
    public void onLoginFailed() {
    }
}
