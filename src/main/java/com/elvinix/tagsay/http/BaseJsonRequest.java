/*
 * Converts a Volley response into the type that the success listener declares.
 * parseNetworkResponse turns the bytes into text, and deliverResponse then runs Gson against the
 * listener's type argument, which resultType reads by reflection. The loading dialog is closed
 * only after a successful conversion, and a conversion failure goes down the error path instead.
 * mUrlLog holds the unsigned url, used for logging and as a cache key.
 */
package com.elvinix.tagsay.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.utils.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 响应为JSON的请求：把响应文本用Gson转换成成功回调声明的类型后交给它
 */
public class BaseJsonRequest extends Request<String> {
    /**
     * One shared instance serves every request; Gson instances can be reused across threads.
     */
    private static final Gson GSON = new Gson();

    private final OnSuccessListener mListener;
    private final boolean mIsShowDialog;
    private final String mUrlLog;

    public BaseJsonRequest(int method, String url, Response.ErrorListener errorListener,
                           OnSuccessListener listener, boolean isShowDialog, String urlLog) {
        super(method, url, errorListener);
        mListener = listener;
        mIsShowDialog = isShowDialog;
        mUrlLog = urlLog;
    }

    /**
     * 不含token、nonce、timestamp、sign的url和参数，也用作缓存的键
     */
    public String getUrlLog() {
        return mUrlLog;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 when the header names
            // none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The cache headers let Volley store this raw text and serve it again later.
            return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new VolleyError(e));
        }
    }

    /**
     * 在主线程中调用；GsonHttpUtil.loadCache也用它发送缓存的文本
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void deliverResponse(String response) {
        Object result;
        try {
            result = GSON.fromJson(response, resultType());
        } catch (JsonParseException e) {
            // On a parse failure the error listener runs and onSuccess is never called with a
            // partial result.
            deliverError(new VolleyError("数据解析失败", e));
            return;
        }
        if (mIsShowDialog) {
            LoadingDialog.getInstance().dismissDialog();
        }
        if (mListener != null) {
            mListener.onSuccess(result);
        }
    }

    /**
     * 成功回调声明的类型，如new OnSuccessListener<LoginBean>(){}中的LoginBean；没有声明时为Object
     */
    private Type resultType() {
        if (mListener != null) {
            // Only a subclass that fixes T directly has a ParameterizedType superclass. A raw new
            // OnSuccessListener(){} falls through to Object, so Gson then yields generic maps,
            // lists, strings or numbers.
            Type type = mListener.getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
