package com.android.volley;

/**
 * Encapsulates a parsed response for delivery
 * 是对服务器响应数据的封装
 * 包含正常的数据
 * 还有异常的处理
 *
 * Parsed 是解析过的
 */
public class Response<T>{
    /**
     * 获取的到结果
     */
    public final T result;
    /**
     * 该次请求的缓存实体
     */
    public final Cache.Entry cacheEntry;
    /**
     * 请求失败时的错误信息，成功时为null
     */
    public final VolleyError error;

    /**
     * 表示是否是一个中间响应
     */
    public boolean intermediate = false;

    /**
     * Returns whether this response is considered successful.
     */
    public boolean isSuccess(){
        // Success depends only on error, so a successful response may still carry a null result.
        return this.error == null;
    }

    /**
     * 返回一个成功的响应
     * @param result
     * @param cacheEntry
     * @param <T>
     * @return
     */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry){
        return new Response<T>(result,cacheEntry);
    }

    public static <T> Response<T> error(VolleyError error){
        return new Response<T>(error);
    }

    /**
     * 网络响应的回调
     * @param <T>
     */
    public interface Listener<T>{
        void onResponse(T response);
    }

    public interface ErrorListener{
        void onErrorResponse(VolleyError error);
    }

    /**
     * error is always null here, which is what makes isSuccess return true.
     */
    private Response(T result,Cache.Entry cacheEntry){
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    /**
     * Error responses never carry a result or a cache entry.
     */
    private Response(VolleyError error){
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

}
