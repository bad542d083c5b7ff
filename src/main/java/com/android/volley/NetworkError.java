package com.android.volley;

/**
 * 表示执行请求时的网络错误
 */
public class NetworkError extends VolleyError {
    public NetworkError() {
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
