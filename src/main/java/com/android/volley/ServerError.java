package com.android.volley;

/**
 * 表示服务端错误
 */
public class ServerError extends VolleyError{
    /**
     * Passes the response up to VolleyError; ClientError reuses both constructors.
     */
    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError() {
    }
}
