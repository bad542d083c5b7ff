package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;

/**
 * Token验证
 */
public interface Authenticator {
    /**
     * 同步请求Token
     * @return
     * @throws AuthFailureError
     */
    String getAuthToken() throws AuthFailureError;

    /**
     * 认证失效，使之过期
     * @param token
     */
    void invalidateAuthToken(String token);

}
