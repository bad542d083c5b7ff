package com.android.volley;

/**
 * 表示无网络连接
 */
public class NoConnectionError extends NetworkError{
    /**
     * Extends NetworkError, so handlers catching NetworkError also get this case.
     */
    public NoConnectionError() {
    }

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
