package com.android.volley;

import java.util.Collections;
import java.util.Map;

/**
 * Network执行请求后返回的原始数据
 */
public class NetworkResponse {
    /**
     * HTTP状态码
     */
    public final int statusCode;
    /**
     * 响应体
     */
    public final byte[] data;
    /**
     * 响应头
     */
    public final Map<String, String> headers;
    /**
     * 服务器返回304，数据取自缓存
     */
    public final boolean notModified;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
        this.notModified = notModified;
    }

    /**
     * 由缓存数据构造的200响应
     */
    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this(200, data, headers, false);
    }
}
