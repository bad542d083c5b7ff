package com.android.volley;

/**
 * 负责将请求的数据发送给调用者
 */
public interface ResponseDelivery {
    /**
     * 将请求成功的数据发送给请求者
     * @param request
     * @param response
     */
    void postResponse(Request<?> request, Response<?> response);

    /**
     * 将请求成功的数据发送给请求者
     * 中间值
     * 当数据从本地缓存获取到了，但是本地缓存可能过时了
     * 这个时候会先从缓存中加载
     * 然后获取网络数据后再加载一次
     * @param request
     * @param response
     * @param runnable 当请求成功则执行该Runnable
     */
    void postResponse(Request<?> request,Response<?> response,Runnable runnable);

    /**
     * 将请求是失败数据发送给请求者
     * @param request
     * @param error
     */
    void postError(Request<?> request,VolleyError error);

}
