/*
 * Callback contract for handling a successful login response with its credentials.
 */
package com.elvinix.tagsay.login;

import com.elvinix.tagsay.data.bean.user.LoginBean;

public interface ILoginPresenter {
    void onLogin(LoginBean bean, String username, String pwd);
}
