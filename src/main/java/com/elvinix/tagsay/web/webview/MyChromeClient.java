/*
 * Passes page-load progress to a MyWebView's own progress setter, and declines JavaScript alerts
 * when there is no activity or it is finishing; otherwise alerts get the default WebChromeClient
 * handling.
 */
package com.elvinix.tagsay.web.webview;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页的 WebChromeClient: 把加载进度交给 MyWebView 的进度条;
 * 界面正在关闭时不弹网页的 alert 对话框(此时弹窗会因窗口已失效而崩溃)。
 */
public class MyChromeClient extends WebChromeClient {
    private Activity mActivity;

    public MyChromeClient(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Other WebView types get only the default progress handling.
        if (view instanceof MyWebView) {
            ((MyWebView) view).setProgress(newProgress);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (mActivity == null || mActivity.isFinishing()) {
            // Cancelling lets the page's alert call return, and returning true tells the WebView
            // the alert was handled.
            result.cancel();
            return true;
        }
        return super.onJsAlert(view, url, message, result);
    }
}
