package com.android.volley;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

/**
 * 缓存线程：缓存中有新鲜数据时直接发送，过期或没有时交给网络线程
 * 数据需要刷新时先发送缓存数据(中间响应)，再交给网络线程
 */
public class CacheDispatcher extends Thread {
    private final BlockingQueue<Request<?>> mCacheQueue;
    private final BlockingQueue<Request<?>> mNetworkQueue;
    private final Cache mCache;
    private final ResponseDelivery mDelivery;
    private volatile boolean mQuit = false;

    public CacheDispatcher(BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue,
                           Cache cache, ResponseDelivery delivery) {
        mCacheQueue = cacheQueue;
        mNetworkQueue = networkQueue;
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
        mCache.initialize();
        while (true) {
            final Request<?> request;
            try {
                request = mCacheQueue.take();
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
                Cache.Entry entry = mCache.get(request.getCacheKey());
                if (entry == null || entry.isExpired()) {
                    request.setCacheEntry(entry);
                    mNetworkQueue.put(request);
                    continue;
                }
                Response<?> response = request.parseNetworkResponse(
                        new NetworkResponse(entry.data, entry.responseHeaders));
                if (!entry.refreshNeeded()) {
                    mDelivery.postResponse(request, response);
                } else {
                    request.setCacheEntry(entry);
                    response.intermediate = true;
                    mDelivery.postResponse(request, response, new Runnable() {
                        @Override
                        public void run() {
                            mNetworkQueue.add(request);
                        }
                    });
                }
            } catch (Exception e) {
                mDelivery.postError(request, new VolleyError(e));
            }
        }
    }
}
