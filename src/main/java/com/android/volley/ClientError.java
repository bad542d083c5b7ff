package com.android.volley;

/**
 * 表示客户端错误
 */
public class ClientError extends ServerError{
    /**
     * Extends ServerError, so any handler catching ServerError also receives this.
     */
    public ClientError(NetworkResponse response) {
        super(response);
    }

    public ClientError() {
    }
}
