/*
 * Default error listener for GsonHttpUtil requests; it ignores the message and shows the generic
 * network-error toast.
 */
package com.elvinix.tagsay.http.listener;

import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.utils.ToastUtil;

/**
 * 默认的请求失败处理：提示网络访问错误
 * 需要自己处理的调用者覆盖onError
 */
public class OnDefErrorListener implements GsonHttpUtil.OnErrorListener {

    @Override
    public void onError(String msg) {
        ToastUtil.networkErrorShow();
    }
}
