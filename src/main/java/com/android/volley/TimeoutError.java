package com.android.volley;

/**
 * 表示请求超时错误
 */
public class TimeoutError extends VolleyError {}
