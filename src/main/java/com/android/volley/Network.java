package com.android.volley;

/**
 * 提供了Network接口，主要是为了将请求执行后返回的数据的封装成NetworkResponse
 */
public interface Network {
    /**
     * 执行请求，并且返回响应数据
     * @param request 请求对象，通过该对象可以获取请求需要的信息
     * @return 请求响应数据
     * @throws VolleyError 执行时的异常将通过VolleyError抛出
     */
    NetworkResponse performRequest(Request<?> request) throws VolleyError;

}
