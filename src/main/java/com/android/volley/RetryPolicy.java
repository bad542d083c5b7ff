package com.android.volley;

/**
 * 请求重新连接的策略
 */
public interface RetryPolicy {
    /**
     * 返回当前请求所花的超时时间
     * @return
     */
    int getCurrentTimeout();

    /**
     * 当前请求重试次数
     * @return number of retries
     */
    int getCurrentRetryCount();

    /**
     * 准备重试请求，该方法是判断是否是重试，如果出现异常了，则抛出并且不会重试
     * 比如当访问超时的异常，重试的次数已经达到最大值了
     * 那么将不会再重试，另外，其实该方法的实现提供如果超过了最大重试次数了，则直接抛异常的方式
     * 在不必显示知道如果超过了最大重试测试，该方式会直接抛异常出来
     * @param error The error for the retry attempt
     */
    void retry(VolleyError error) throws VolleyError;
}
