package com.android.volley;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

/**
 * 网络线程：执行请求，解析响应，写入缓存，发送结果
 */
public class NetworkDispatcher extends Thread {
    private final BlockingQueue<Request<?>> mQueue;
    private final Network mNetwork;
    private final Cache mCache;
    private final ResponseDelivery mDelivery;
    private volatile boolean mQuit = false;

    public NetworkDispatcher(BlockingQueue<Request<?>> queue, Network network, Cache cache,
                             ResponseDelivery delivery) {
        mQueue = queue;
        mNetwork = network;
        mCache = cache;
        mDelivery = delivery;
    }

    public void quit() {
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            Request<?> request;
            try {
                request = mQueue.take();
            } catch (InterruptedException e) {
                if (mQuit) {
                    return;
                }
                continue;
            }
            try {
                if (request.isCanceled()) {
                    request.finish();
                    continue;
                }
                NetworkResponse networkResponse = mNetwork.performRequest(request);
                // 304且已经发送过缓存数据，不再重复发送
                if (networkResponse.notModified && request.hasHadResponseDelivered()) {
                    request.finish();
                    continue;
                }
                Response<?> response = request.parseNetworkResponse(networkResponse);
                if (request.shouldCache() && response.cacheEntry != null) {
                    mCache.put(request.getCacheKey(), response.cacheEntry);
                }
                mDelivery.postResponse(request, response);
            } catch (VolleyError error) {
                mDelivery.postError(request, error);
            } catch (Exception e) {
                mDelivery.postError(request, new VolleyError(e));
            }
        }
    }
}
