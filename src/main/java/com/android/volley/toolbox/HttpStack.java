package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * 这个是HTTP的请求接口
 */
public interface HttpStack {
    /**
     * 执行请求
     * @param request 请求
     * @param headersd 请求的头信息
     * @return 相应信息，返回
     * @throws IOException
     * @throws AuthFailureError
     */
    HttpResponse performRequest(Request<?> request, Map<String,String> headersd) throws IOException, AuthFailureError;
}
