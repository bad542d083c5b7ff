package io.dcloud.common.util;

import android.webkit.WebView;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the DCloud runtime's JSUtil: answers a page's call to a native feature by calling
 * the page's window.onNativeCallback(callbackId, status, result, keepCallback), if it has one.
 */
public class JSUtil {
    public static final int OK = 1;
    public static final int ERROR = 2;

    public static void execCallback(IWebview webview, String callbackId, JSONArray result, int status, boolean keepCallback) {
        final WebView view = webview.obtainWebview();
        final String script = "window.onNativeCallback && window.onNativeCallback(" + JSONObject.quote(callbackId) + ","
                + status + "," + result + "," + keepCallback + ")";
        view.post(new Runnable() {
            @Override
            public void run() {
                view.evaluateJavascript(script, null);
            }
        });
    }
}
