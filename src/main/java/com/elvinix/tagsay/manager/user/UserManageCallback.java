/*
 * Abstract callback for account events with empty defaults, so subclasses, including anonymous
 * ones, override only the hooks they need.
 */
package com.elvinix.tagsay.manager.user;

public abstract class UserManageCallback {

    /**
     * 登录成功
     */
    public void onLoginSuccess() {

    }

    /**
     * 登录失败
     *
     * @param msg
     */
    public void onLoginFailed(String msg) {

    }

    /**
     * 获取验证码
     */
    public void onSendCodeSuccess() {

    }

    /**
     * 用户退出账号
     */
    public void onLogOut() {

    }
}
