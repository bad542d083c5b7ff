package com.android.volley;

import android.os.Handler;

/**
 * 通过Handler把结果发送到其线程(主线程)
 */
public class ExecutorDelivery implements ResponseDelivery {
    private final Handler mHandler;

    public ExecutorDelivery(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        postResponse(request, response, null);
    }

    @Override
    public void postResponse(final Request<?> request, final Response<?> response, final Runnable runnable) {
        request.markDelivered();
        mHandler.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                if (request.isCanceled()) {
                    request.finish();
                    return;
                }
                if (response.isSuccess()) {
                    ((Request<Object>) request).deliverResponse(response.result);
                } else {
                    request.deliverError(response.error);
                }
                if (!response.intermediate) {
                    request.finish();
                }
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    @Override
    public void postError(Request<?> request, VolleyError error) {
        postResponse(request, Response.error(error), null);
    }
}
