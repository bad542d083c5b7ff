package io.dcloud.feature.internal.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.common.adapter.util.PlatformUtil;

/**
 * Stand-in for the DCloud HTML5 runtime's SDK entry, a host runtime that is not rebuilt: it opens
 * pages in a plain Android WebView with JavaScript on. The state listener hears -1 when the webview
 * is made, 0 when a page starts, 3 with the progress, 1 when it finishes; a page reads its app's
 * bundle data ("&lt;appid&gt;_storages", see PlatformUtil) through window.storage.getItem(key).
 * A web app at "/apps/ID" opens assets/apps/ID/www/index.html, with its start options in the
 * "arguments" query parameter. The runtime has no native features for pages to call.
 */
public class SDK {

    public static void initSDK(ICore coreHandler) {
    }

    public static void requestAllFeature() {
    }

    public static IWebview createWebview(Activity activity, String url, String appId, IWebviewStateListener listener) {
        return new HostWebview(activity, null, appId, listener, null, url);
    }

    public static IApp startWebApp(Activity activity, String appPath, String arguments, IWebviewStateListener listener,
                                   IOnCreateSplashView splash) {
        HostApp app = new HostApp();
        if (splash != null) {
            splash.onCreateSplash(activity);
        }
        String appId = Uri.parse(appPath).getLastPathSegment();
        new HostWebview(activity, app, appId, listener, splash,
                "file:///android_asset" + appPath + "/www/index.html?arguments=" + Uri.encode(arguments));
        return app;
    }

    public static void attach(ViewGroup rootView, IWebview webview) {
        rootView.addView(webview.obtainFrameView().obtainMainView(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static class HostApp implements IApp {
        HostWebview webview;
        /** Kept for the app's stop; the stand-in runtime never stops a web app itself. */
        IAppStatusListener statusListener;

        @Override
        public IFrameView obtainWebAppRootView() {
            return webview;
        }

        @Override
        public void setIAppStatusListener(IAppStatusListener listener) {
            statusListener = listener;
        }
    }

    private static class HostWebview implements IWebview, IFrameView {
        private final Activity activity;
        private final HostApp app;
        private final WebView webView;

        @SuppressLint("SetJavaScriptEnabled")
        HostWebview(Activity activity, HostApp app, final String appId, final IWebviewStateListener listener,
                    final IOnCreateSplashView splash, String url) {
            this.activity = activity;
            this.app = app;
            if (app != null) {
                app.webview = this;
            }
            webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public String getItem(String key) {
                    return PlatformUtil.getBundleData(appId + "_storages", key);
                }
            }, "storage");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    listener.onCallBack(0, HostWebview.this);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    listener.onCallBack(1, HostWebview.this);
                    if (splash != null) {
                        splash.onCloseSplash();
                    }
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    listener.onCallBack(3, newProgress);
                }
            });
            listener.onCallBack(-1, this);
            webView.loadUrl(url);
        }

        @Override
        public IApp obtainApp() {
            return app;
        }

        @Override
        public IFrameView obtainFrameView() {
            return this;
        }

        @Override
        public View obtainMainView() {
            return webView;
        }

        @Override
        public WebView obtainWebview() {
            return webView;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        /** The WebView fills its container through its layout params, so a new layout needs nothing. */
        @Override
        public void onRootViewGlobalLayout(View rootView) {
        }
    }
}
