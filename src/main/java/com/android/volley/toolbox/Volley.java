package com.android.volley.toolbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;

import java.io.File;

public class Volley {
    /**
     * 缓存目录，在应用的cache目录下
     */
    private static final String DEFAULT_CACHE_DIR = "volley";

    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    /**
     * 创建并启动请求队列：HttpURLConnection执行请求，磁盘缓存，结果在主线程发送
     */
    public static RequestQueue newRequestQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()),
                DEFAULT_NETWORK_THREAD_POOL_SIZE, new ExecutorDelivery(new Handler(Looper.getMainLooper())));
        queue.start();
        return queue;
    }
}
