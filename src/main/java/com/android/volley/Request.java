package com.android.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * 所有请求的基类
 * 子类负责解析响应数据(parseNetworkResponse)并把结果交给监听者(deliverResponse)
 * @param <T> 解析后的响应类型
 */
public abstract class Request<T> {
    /**
     * 请求方式
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;

    private RequestQueue mRequestQueue;
    private boolean mShouldCache = true;
    private volatile boolean mCanceled = false;
    private volatile boolean mResponseDelivered = false;
    private RetryPolicy mRetryPolicy;
    /**
     * 缓存中的旧数据，用于条件请求(If-None-Match/If-Modified-Since)
     */
    private Cache.Entry mCacheEntry = null;
    /**
     * 用于RequestQueue.cancelAll(tag)
     */
    private Object mTag;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
        setRetryPolicy(new DefaultRetryPolicy());
    }

    public int getMethod() {
        return mMethod;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    /**
     * 当前这次尝试的超时时间，随重试增长
     */
    public final int getTimeoutMs() {
        return mRetryPolicy.getCurrentTimeout();
    }

    void setRequestQueue(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;
    }

    /**
     * 请求结束，从队列中移除
     */
    void finish() {
        if (mRequestQueue != null) {
            mRequestQueue.finish(this);
        }
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * 缓存的键，默认是url
     */
    public String getCacheKey() {
        return getUrl();
    }

    void setCacheEntry(Cache.Entry entry) {
        mCacheEntry = entry;
    }

    public Cache.Entry getCacheEntry() {
        return mCacheEntry;
    }

    /**
     * 取消请求，之后不会再回调监听者
     */
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * 额外的请求头
     */
    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /**
     * POST的表单参数，子类覆盖
     */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + DEFAULT_PARAMS_ENCODING;
    }

    /**
     * 请求体：把getParams()编码成表单，没有参数时为null
     */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), DEFAULT_PARAMS_ENCODING)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), DEFAULT_PARAMS_ENCODING));
            }
            return encoded.toString().getBytes(DEFAULT_PARAMS_ENCODING);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public void setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
    }

    public boolean shouldCache() {
        return mShouldCache;
    }

    void markDelivered() {
        mResponseDelivered = true;
    }

    boolean hasHadResponseDelivered() {
        return mResponseDelivered;
    }

    /**
     * 在工作线程中解析响应数据
     */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /**
     * 在主线程中把结果交给监听者
     */
    protected abstract void deliverResponse(T response);

    /**
     * 把错误交给错误监听者
     */
    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
