/*
 * Hosts web content inside the app: a WebView with a fixed settings profile, a thin progress bar
 * drawn as a child view, and JavaScript-call helpers. Every page load goes through the two loadUrl
 * overrides. These attach a custom header and remember the last real page URL in mUrl, which
 * getUrl and refresh then rely on. Back navigation treats the bundled error page specially.
 * Scrolling hides the progress bar and, once scrolling settles, moves it to the new scroll offset
 * through a Handler while the page is still loading.
 */
package com.elvinix.tagsay.web.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.manager.cache.CacheDirManager;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWebView extends WebView {

    public static final String ERROR_HTML = "file:///android_asset/error/error.html";

    /**
     * Callers receive the web view itself rather than the pressed View, and the returned value is
     * passed straight back as the long-click result.
     */
    public interface OnWebViewLongClickListener {
        public boolean onLongClick(WebView webView);
    }

    private Activity mActivity;
    private OnWebViewLongClickListener mOnWebViewLongClickListener;
    private ProgressBar progressbar;
    private onWebViewScrollListener mOnWebViewScrollListener;

    private String mUrl;
    private String mCover;

    /**
     * Extra HTTP headers sent with every load that goes through the one-argument loadUrl.
     */
    private HashMap<String, String> mHead = new HashMap<String, String>();

    public MyWebView(Context context) {
        super(context);
        initWebView();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }

    @SuppressLint("NewApi") private void initWebView() {
        if (getContext() instanceof Activity) {
            mActivity = (Activity) getContext();
        }
        mHead.put("tagsay", "tagsay");

        // The bar is a child of this view, which is an AbsoluteLayout, so it scrolls with the
        // content unless it is repositioned.
        progressbar = (ProgressBar) LayoutInflater.from(getContext()).inflate(R.layout.layout_web_progress, null);
        // Converts 3dp to pixels, rounded to the nearest pixel; at density 2.0 this is (int)(6.0 +
        // 0.5) = 6 px.
        int dp = (int) (3 * getContext().getResources().getDisplayMetrics().density + 0.5f);
        // These are AbsoluteLayout parameters with x = 0 and y = 0, which places the bar at the
        // top-left of the content.
        progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dp, 0, 0));
        addView(progressbar);

        WebSettings settings = getSettings();

        String ua = settings.getUserAgentString() + " Tagsay/" + Tool.getVersionName(getContext());
        settings.setUserAgentString(ua);

        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);

        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);

        // Both switches first exist on API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setPluginState(WebSettings.PluginState.ON);

        // Geolocation permissions are stored in a private app directory named "database".
        String dir = getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationDatabasePath(dir);
        settings.setGeolocationEnabled(true);

        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSaveFormData(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCacheMaxSize(8 * 1024 * 1024);

        settings.setAppCachePath(CacheDirManager.getCacheDir(getContext()));
        settings.setDomStorageEnabled(true);

        this.setDrawingCacheEnabled(true);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(true);
        this.setBackgroundColor(Color.parseColor("#ffffffff"));

        // Connectivity is checked only once, at construction. Offline, cached pages are served
        // even when stale; the mode does not change if the network state changes later.
        if (GsonHttpUtil.isNetworkConnecting()) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 使用缓存
        }

        initEvents();
    }

    @Override
    public void loadUrl(String url) {
        // Null or empty URLs are dropped silently. All other URLs go out with the mHead headers.
        if (!StringUtil.isEmptyOrNull(url)) {
            loadUrl(url, mHead);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);

        // javascript: calls and local file pages, such as ERROR_HTML, are not recorded. This keeps
        // mUrl pointing at the last remote page, so refresh and getUrl return that page.
        if (url.startsWith("javascript")) {
        } else if (url.startsWith("file:///")) {
        } else {
            mUrl = url;
        }
    }

    /**
     * The param is inserted as written, unquoted. For example, execJsParam("f", "1,2") loads
     * javascript:f(1,2);.
     */
    public void execJsParam(String jsfunction, String param) {
        if (!StringUtil.isEmptyOrNull(jsfunction)) {
            String js = "javascript:" + jsfunction + "(";
            if (!StringUtil.isEmptyOrNull(param)) {
                js += param;
            }

            js += ");";
            loadUrl(js);
        }
    }

    /**
     * Each argument is passed as a quoted, escaped JS string literal. For example, execJs("f",
     * "a", "b") loads javascript:f("a","b");, and calling it with no params gives javascript:f();.
     */
    public void execJs(String jsfunction, String... params) {
        if (!StringUtil.isEmptyOrNull(jsfunction)) {
            String js = "javascript:" + jsfunction + "(";
            if (params != null && params.length > 0) {
                for (int i = 0, count = params.length; i < count; i++) {
                    if (i != 0) {
                        js += ",";
                    }
                    js += toJsString(params[i]);
                }
            }

            js += ");";
            loadUrl(js);
        }
    }

    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c == '"' || c == '\\' || c == '\'' || c == '%' || c == '<' || c == '>'
                    || c == '\u2028' || c == '\u2029') {
                String hex = Integer.toHexString(c);
                sb.append("\\u").append("0000".substring(hex.length())).append(hex);
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
        return sb.toString();
    }

    @Override
    public String getUrl() {

        // When the current entry is a javascript: URL, this reports the last recorded page
        // instead. A null URL becomes an empty string, so callers can compare the result without a
        // null check.
        return super.getUrl() == null ? "" : (super.getUrl().startsWith("javascript") ? mUrl : super.getUrl());
    }

    public void refresh() {
        if (mUrl != null) {
            loadUrl(mUrl);
        }
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        List<String> list = new ArrayList<String>();
        list.add("分享");
        list.add("保存到相册");
    }

    /**
     * Values above 99 hide the bar. Any lower value makes it visible again if it was hidden.
     */
    public void setProgress(int newProgress) {
        if (newProgress > 99) {
            progressbar.setVisibility(View.GONE);
        } else {
            if (progressbar.getVisibility() == View.GONE) {
                progressbar.setVisibility(View.VISIBLE);
            }
            progressbar.setProgress(getProgress());
        }
    }

    @Override
    public boolean canGoBack() {
        boolean can = true;

        // On the error page, going back jumps two entries, so going back is reported as possible
        // only when at least two earlier entries exist. For example, with history [A, B, error]
        // the current index is 2, so the result is true and goBack lands on A.
        if (ERROR_HTML.equals(getUrl())) {

            WebBackForwardList mWebBackForwardList = copyBackForwardList();
            if (mWebBackForwardList.getCurrentIndex() > 1) {
                can = true;
            } else {
                can = false;
            }
        } else {
            can = super.canGoBack();
        }

        return can;
    }

    @Override
    public void goBack() {
        if (ERROR_HTML.equals(getUrl())) {

            // step over both the error page and the page that failed to load
            WebBackForwardList mWebBackForwardList = copyBackForwardList();
            // With the current index at 1 or below, a two-step jump is impossible, so the code
            // falls through to a normal one-step goBack.
            if (mWebBackForwardList.getCurrentIndex() > 1) {
                super.goBackOrForward(-2);
                return;
            }
        }

        super.goBack();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        Log.d("onScrollChanged", "l:" + l + ", t:" + t + ", oldL:" + oldl + ", oldt:" + oldt);

        if (mOnWebViewScrollListener != null) {
            mOnWebViewScrollListener.onScrollChanged(l, t, oldl, oldt);
        }

        // While loading, the bar is hidden during scrolling. Any pending reposition is cancelled,
        // and a new one is posted 100 ms later with the scroll offset. A burst of scroll events
        // therefore repositions the bar only once, after the last event.
        if (getProgress() < 100) {
            progressbar.setVisibility(View.GONE);
            mSetProgressBarHandler.removeMessages(0);
            Message message = new Message();
            message.what = 0;
            message.arg1 = l;
            message.arg2 = t;
            mSetProgressBarHandler.sendMessageDelayed(message, 100);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Moves the bar to the content offset carried in arg1/arg2, which keeps it at the top edge of
     * the visible area. If loading has finished by the time the message runs, it does nothing.
     */
    private Handler mSetProgressBarHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getProgress() < 100) {
                AbsoluteLayout.LayoutParams laypam = (LayoutParams) progressbar.getLayoutParams();
                laypam.x = msg.arg1;
                laypam.y = msg.arg2;
                progressbar.setLayoutParams(laypam);
                progressbar.setVisibility(View.VISIBLE);
            }

        }

    };

    /**
     * Posts an immediate reposition to the content origin (0, 0). As with scrolling, the bar is
     * shown only if the page is still loading.
     */
    public void resetProgressBar() {
        Message message = new Message();
        message.what = 0;
        message.arg1 = 0;
        message.arg2 = 0;
        mSetProgressBarHandler.sendMessage(message);
    }

    public void initEvents() {

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a registered listener this returns false, so the default long-press
                // handling still runs.
                return mOnWebViewLongClickListener != null ? mOnWebViewLongClickListener.onLongClick(MyWebView.this) : false;
            }
        });

        setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled inside the view. The URL is handed to whichever app
                // handles ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            }
        });
    }

    public void setOnWebViewLongClickListener(OnWebViewLongClickListener listener) {
        this.mOnWebViewLongClickListener = listener;
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {

        this.mCover = cover;
    }

    /**
     * Used as "fully loaded": true only once progress reaches exactly 100.
     */
    public boolean isLoaded() {
        return (getProgress() == 100);
    }

    public void setOnWebViewScrollListener(onWebViewScrollListener onWebViewScrollListener) {

        this.mOnWebViewScrollListener = onWebViewScrollListener;
    }

    public interface onWebViewScrollListener {

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
