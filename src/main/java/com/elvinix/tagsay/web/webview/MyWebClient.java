package com.elvinix.tagsay.web.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.AddBean;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.manager.cache.CacheDirManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.share.ShareUtils;
import com.elvinix.tagsay.ui.capture.WebCaptureActivity;
import com.elvinix.tagsay.utils.ADFilterTool;
import com.elvinix.tagsay.utils.ContactsInfo;
import com.elvinix.tagsay.utils.ContactsInfoUtil;
import com.elvinix.tagsay.utils.LoadingDialog;
import com.elvinix.tagsay.utils.MD5Utils;
import com.elvinix.tagsay.utils.ScreenUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UriUtil;
import com.elvinix.tagsay.utils.image.BitmapUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.utils.image.WebIconSelectorUtil;
import com.elvinix.tagsay.web.WebviewActivity;

import java.net.URLDecoder;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one Activity for its lifetime and uses it for every intent, dialog, share and screenshot,
 * so one instance should serve one WebView screen.
 */
public class MyWebClient extends WebViewClient {
    private String TAG = "MyWebClient";
    private Activity mActivity;
    private String mJsonData;
    /**
     * Created lazily on the first uploadImg and reused afterwards, so a picker result arriving
     * through onResult reaches the same selector and WebView that started the pick.
     */
    private WebIconSelectorUtil mWebIconSelectorUtil;

    public MyWebClient(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // A filtered URL gets an empty response with null MIME type, encoding and stream, so the
        // resource loads as nothing instead of hitting the network.
        if (ADFilterTool.getInstance().filterUrl(url)) {// 拦截
            WebResourceResponse resource = new WebResourceResponse(null, null, null);
            return resource;
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Only MyWebView has a progress bar, so plain WebViews skip the reset.
        if (view instanceof MyWebView) {
            ((MyWebView) view).resetProgressBar();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Cover extraction runs on every finished page, own host or not, and ad filtering is added
        // only for foreign pages.
        setCover(view);
        if (!verify(view)) {// 不是我方链接 ，添加广告过滤
            addAdFilter(view);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the load, whatever its type.
        handler.cancel();
    }

    /**
     * Returning true means the URL was handled natively and the WebView will not load it; branches
     * that defer to super let the WebView navigate normally.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            if (url.contains("/weixin.qq.com/cgi-bin/")) {
                ToastUtil.show("不支持该链接");
                return true;
            } else if (url.startsWith("http://search.114so.cn/search_web.html")) {
                // Reuses the error handler with code 404, which is above 400, so the bundled error
                // page is shown instead of the blocked search page.
                onReceivedError(view, 404, null, null);
                return true;
            } else if (url.startsWith("sms:")) {
                // For "sms:123" this leaves "123", which becomes "smsto:123" with an empty body so
                // the messaging app opens a blank draft.
                String mobile = url.substring("sms:".length());
                Uri uri = Uri.parse("smsto:" + mobile);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.putExtra("sms_body", "");
                mActivity.startActivity(it);
                return true;
            } else if (url.startsWith("tel:")) {
                // Uses ACTION_DIAL, which opens the dialer with the number filled in but does not
                // place the call.
                String phone = url.substring("tel:".length());
                Intent it = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                it.setData(data);
                mActivity.startActivity(it);
                return true;
            } else if (url.startsWith("image://")) {
                String img = url.substring(7);
                Intent it = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("image:" + img);
                it.setData(data);
                mActivity.startActivity(it);
                return true;
            } else if (url.startsWith("address-book://")) { // 保存通讯录
                // Contact saving is honoured only when the current page is on one of the app's
                // hosts; otherwise false lets the WebView handle the URL itself.
                if (!verify(view)) {
                    return false;
                }
                // The payload after the scheme is URL-encoded JSON and is decoded as UTF-8 before
                // being kept in mJsonData for saveContact.
                mJsonData = URLDecoder.decode(url.replace("address-book://", ""), "utf-8");
                saveContact();
                return true;
            } else if (url.startsWith("refresh://")) { // 刷新
                // Goes back when there is history, otherwise reloads, so a page can ask to leave a
                // sub-page or refresh itself.
                if (view.canGoBack()) {
                    view.goBack();
                } else {
                    ((MyWebView) view).refresh();
                }
                return true;
            } else if (url.startsWith("tagsay://")) { // 调用native方法
                try {
                    // After decoding, the payload is either the bare word updateSuccess or a JSON
                    // object with action, token, params and callback keys.
                    String json = URLDecoder.decode(url).replace("tagsay://", "");
                    if ("updateSuccess".equals(json)) {
                        // updateSuccess skips the JSON and permission path and only broadcasts a
                        // personal-data refresh event on EventBus.
                        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.PERSONAGE));
                        return true;
                    }
                    JSONObject jsonObject = new JSONObject(json);
                    return action(view, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("同步接口失败");
                }
            } else if (url.startsWith("http")) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没有对应的程序");
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure, such as a bad encoding in the address-book payload, swallows the
            // URL so the WebView does not try to load the custom scheme.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Dispatches one native action and returns whether it was consumed. False is returned for a
     * missing or empty action, a refused permission, an unknown action, or an action whose
     * required params are absent. JSON getters throw for wrong types, and shouldOverrideUrlLoading
     * catches that.
     */
    private boolean action(WebView webview, JSONObject jsonObject) throws JSONException {
        Log.d(TAG, "action: " + jsonObject.toString());
        if (!jsonObject.has("action")) {
            return false;
        }
        String token = "";
        if (jsonObject.has("token")) {
            token = jsonObject.getString("token");
        }
        String action = jsonObject.getString("action");
        if (StringUtil.isEmptyOrNull(action)) {
            Log.e(TAG, "action为空");
            return false;
        }
        // Own-host pages may run any action. A foreign page is refused getToken outright, and any
        // other action needs a token equal to the MD5 of the logged-in user's token; e.g. a
        // foreign page sending "scan" with no token fails isActionAble and is refused.
        if (!verify(webview) && ("getToken".equals(action) || !isActionAble(token))) {
            Log.e(TAG, "非法请求");
            return false;
        }
        JSONArray paramsArray = null;
        if (jsonObject.has("params")) {
            paramsArray = jsonObject.getJSONArray("params");
        }
        if ("wapLogin".equals(action)) { // 登录
            if (paramsArray != null) {
                // Only the first param is read as the client id; a params array with no elements
                // makes get(0) throw a JSONException.
                String client_id = paramsArray.get(0).toString();
                wapLogin(webview, client_id, jsonObject.getString("callback"));
                return true;
            }
        } else if ("uploadImg".equals(action)) { // 调用系统上传图片
            // Unlike most branches this one runs even without params, since uploadImg accepts a
            // null array.
            uploadImg(webview, paramsArray, jsonObject.getString("callback"));
            return true;
        } else if ("closeWindow".equals(action)) { // 关闭当前窗口
            if (mActivity != null) {
                mActivity.finish();
            }
            return true;
        } else if ("scan".equals(action)) { // 扫描二维码
            // Needs at least two params, which are URL-decoded and passed positionally to the
            // capture screen; the callback name is forwarded only when present.
            if (paramsArray != null && paramsArray.length() > 1) {
                if (mActivity != null) {
                    if (jsonObject.has("callback")) {
                        WebCaptureActivity.startActivity(mActivity, URLDecoder.decode(paramsArray.get(0).toString()), URLDecoder.decode(paramsArray.get(1).toString()), jsonObject.getString("callback"));
                    } else {
                        WebCaptureActivity.startActivity(mActivity, URLDecoder.decode(paramsArray.get(0).toString()), URLDecoder.decode(paramsArray.get(1).toString()), null);
                    }
                    return true;
                }
            }
        } else if ("closeTopNav".equals(action)) { // 隐藏title
            closeTopNav();
            return true;
        } else if ("cleanScreen".equals(action)) { // 沉浸式
            cleanScreen();
            return true;
        } else if ("screenShots".equals(action)) {
            // 截图
            // screenShots(x, y, w, h)// x, y起始坐标点
            // w 宽 ,h 高
            if (paramsArray != null && mActivity != null) {
                // Missing trailing params default to x = 0, y = 0 and a width and height of 9999;
                // screenShots later trims any region that overruns the captured screen to its
                // edge.
                final int x = paramsArray.length() >= 1 ? paramsArray.getInt(0) : 0;
                final int y = paramsArray.length() >= 2 ? paramsArray.getInt(1) : 0;
                final int w = paramsArray.length() >= 3 ? paramsArray.getInt(2) : 9999;
                final int h = paramsArray.length() >= 4 ? paramsArray.getInt(3) : 9999;
                // The capture reads the window's drawing cache, so it is posted to the UI thread
                // rather than run on the WebView's callback thread.
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        screenShots(x, y, w, h);
                    }

                });
                return true;
            }
        } else if ("share".equals(action)) {
            // 分享
            // share(title, desc, img, url)
            // title string 标题 选填
            // desc string 描述 选填
            // img string 图片地址
            // url string 链接
            // img 与 url 至少填一个
            if (paramsArray != null) {
                // Absent params become empty strings; if both url and img are empty the action is
                // still reported as handled but nothing is shared.
                final String title = paramsArray.length() >= 1 ? paramsArray.getString(0) : "";
                final String desc = paramsArray.length() >= 2 ? paramsArray.getString(1) : "";
                final String img = paramsArray.length() >= 3 ? paramsArray.getString(2) : "";
                final String url = paramsArray.length() >= 4 ? paramsArray.getString(3) : "";
                if (StringUtil.isEmptyOrNull(url) && StringUtil.isEmptyOrNull(img)) {
                    return true;
                }
                share(title, desc, img, url);
                return true;
            }
        } else if ("getToken".equals(action)) { // 获取token
            if (jsonObject.has("callback")) {
                getToken(webview, jsonObject.getString("callback"));
            }
            return true;
        } else if ("shareImg".equals(action)) { // 分享图片
            if (paramsArray != null) {
                // 数组， [x, y w, h]
                JSONArray coordinateParams = paramsArray.getJSONArray(0);
                if (coordinateParams == null || coordinateParams.length() <= 0) { // 分享图片
                    final String img = paramsArray.length() >= 2 ? paramsArray.getString(1) : "";
                    if (!StringUtil.isEmptyOrNull(img)) {
                        shareImg(img);
                    }
                    return true;
                }
                final int x = coordinateParams.length() >= 1 ? coordinateParams.getInt(0) : 0;
                final int y = coordinateParams.length() >= 2 ? coordinateParams.getInt(1) : 0;
                final int w = coordinateParams.length() >= 3 ? coordinateParams.getInt(2) : 9999;
                final int h = coordinateParams.length() >= 4 ? coordinateParams.getInt(3) : 9999;
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        shareImg(x, y, w, h);
                    }

                });
                return true;
            }
        } else if ("saveImg".equals(action)) { // 保存图片
            //saveImg(JSONArray img)
            //img  待保存的图片数组
            if (paramsArray != null) {
                // Each element is an image URL to download into the album; the action counts as
                // handled even when params are missing.
                saveImg(paramsArray);
            }
            return true;
        }
        return false;
    }

    /**
     * 验证链接是否是我方的
     *
     * @param webView
     * @return
     */
    private boolean verify(WebView webView) {
        // True when the page's current URL, lower-cased, starts with any prefix in
        // SystemConst.TAGSAY_HOSTS; a null view or empty URL counts as foreign.
        if (webView != null && !StringUtil.isEmptyOrNull(webView.getUrl())) {
            String url = webView.getUrl();
            for (String host : SystemConst.TAGSAY_HOSTS) {
                if (url.toLowerCase().startsWith(host)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 判断Action权限
    private boolean isActionAble(String token) {
        // Grants an action only when the page's token equals the MD5 of the logged-in user's
        // token, the same value getToken hands to own-host pages. A missing user, user token, or
        // page token all deny.
        Log.d(TAG, "isActionAble");
        if (StringUtil.isEmptyOrNull(token) || UserManger.getInstance().getUserEntity() == null
                || UserManger.getInstance().getUserEntity().getToken() == null) {
            return false;
        }
        String userToken = MD5Utils.getMD5(UserManger.getInstance().getUserEntity().getToken());
        if (StringUtil.isEmptyOrNull(userToken) || !userToken.equals(token)) {
            return false;
        }
        return true;
    }

    /**
     * wap登录授权(返回1手机配对成功，0手机配对失败)
     * 参数 uid 需使用者id client_id 数字的client_id
     *
     * @param webview
     * @param client_id
     * @param callback
     */
    private void wapLogin(final WebView webview, final String client_id,
                          final String callback) {
        // Posts the user id and the page-supplied client id; the retcode from the response, or "0"
        // on any error, is passed as the single argument of the page's callback.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", UserManger.getUserId());// 需使用者id
        map.put("client_id", client_id);// 数字的client_id

        GsonHttpUtil.addPost("http://www.api-host.example/api4.php?c=Api&a=wapLogin", map,
                new OnSuccessListener<AddBean>() {

                    // The callback fires only for MyWebView, since execJs here is MyWebView's own;
                    // a plain WebView gets no answer.
                    @Override
                    public void onSuccess(AddBean result) {
                        // 手机配对成功，返回1
                        // 手机配对失败，返回0
                        if (webview instanceof MyWebView) {
                            ((MyWebView) webview).execJs(callback, result.getRetcode() + "");
                        }
                    }
                }, new OnDefErrorListener() {

                    @Override
                    public void onError(String msg) {
                        // 手机配对失败，返回0
                        if (webview instanceof MyWebView) {
                            ((MyWebView) webview).execJs(callback, "0");
                        }

                    }
                });
    }

    /**
     * 底层选择图片
     *
     * @param webview
     * @param paramArray
     * @param callback
     * @throws JSONException
     */
    private void uploadImg(WebView webview, JSONArray paramArray, String callback) throws JSONException {
        // Always picks a single image; the first param, when given, is passed to the selector as
        // its second argument together with the JavaScript callback name.
        int max = 1;
        initWebUploadUtil(webview);
        if (paramArray != null) {
            mWebIconSelectorUtil.select(max, paramArray.getString(0), callback);
        } else {
            mWebIconSelectorUtil.select(max, null, callback);
        }
    }

    private void initWebUploadUtil(WebView webview) {
        if (mWebIconSelectorUtil == null) {
            mWebIconSelectorUtil = new WebIconSelectorUtil(mActivity,
                    webview);
        }
    }

    /**
     * The hosting Activity must call this from onActivityResult so the picker can finish; before
     * any uploadImg it does nothing.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (mWebIconSelectorUtil != null) {
            mWebIconSelectorUtil.result(requestCode, resultCode, data);
        }
    }

    /***
     * 截取屏幕
     *
     * @param x 目标起点坐标x
     * @param y 目标起点坐标y
     * @param w 宽
     * @param h 高
     */
    public void screenShots(int x, int y, int w, int h) {
        // Saves a region of the current window to the photo album. The page sends coordinates in
        // dp, and they are converted to pixels and clamped to the screenshot before cropping.
        Log.d(TAG, "screenShots,  x: " + x + ", y: " + y + ", w: " + w
                + ", h: " + h);
        if (mActivity != null) {
            // Converting before the size check means a dp width that rounds to 0 px is rejected
            // along with negative or zero sizes.
            x = ScreenUtil.dip2px(mActivity, x);
            y = ScreenUtil.dip2px(mActivity, y);
            w = ScreenUtil.dip2px(mActivity, w);
            h = ScreenUtil.dip2px(mActivity, h);
            if (w <= 0 || h <= 0) {
                ToastUtil.show("截屏失败, 宽高不能为0");
                return;
            }
            try {
                // Enables the decor view's drawing cache so getDrawingCache returns a bitmap of
                // the whole window; a null or recycled bitmap aborts with a toast.
                mActivity.getWindow().getDecorView().setDrawingCacheEnabled(true);//开启获取视图
                Bitmap fullScreenshot = mActivity.getWindow().getDecorView().getDrawingCache();
                showLoading("正在保存...");
                if (fullScreenshot == null || fullScreenshot.isRecycled()) {
                    ToastUtil.show("截屏失败");
                    dismissLoading();
                    return;
                }
                // 限制起点在截图范围内
                if (x < 0) {
                    x = 0;
                } else if (x > fullScreenshot.getWidth()) {
                    x = fullScreenshot.getWidth();
                }
                if (y < 0) {
                    y = 0;
                } else if (y > fullScreenshot.getHeight()) {
                    y = fullScreenshot.getHeight();
                }
                if (x + w > fullScreenshot.getWidth()) {// 移动到最右边
                    w = fullScreenshot.getWidth() - x;
                }
                if (y + h > fullScreenshot.getHeight()) {// 移动到最底部
                    h = fullScreenshot.getHeight() - y;
                }
                Bitmap bitmap = Bitmap.createBitmap(fullScreenshot, x, y, w, h);
                if (bitmap != null) {
                    ImageUtil.saveBitmap2Album(mActivity, bitmap);
                }
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("截屏失败");
            }
            // Reached after success or a caught failure, so the loading dialog shown earlier is
            // dismissed on both paths; only the early null-cache return dismisses it itself.
            dismissLoading();

        }
    }

    /**
     * 分享链接
     *
     * @param title 标题 选填
     * @param desc  描述 选填
     * @param img   图片地址 选填
     * @param url   链接 选填，为空且img为链接时分享图片
     */
    private void share(String title, String desc, String img, String url) {
        // When img is a URL and url is empty, an image share is made instead of a link share.
        // Otherwise a link card is shared through the held Activity, or through the current
        // Activity from Assistant when none is held.
        Log.d(TAG, "share, title: " + title + ", desc: " + desc + ", img: "
                + img + ", url: " + url);
        if (UriUtil.isUrl(img) && StringUtil.isAllEmptyOrNull(url)) {
            shareImg(img);
        } else {
            if (mActivity != null) {
                ShareUtils.shareUrl(mActivity, desc, img, url, title);
            } else if (Assistant.getCurrentActiviy() != null) {
                ShareUtils.shareUrl(Assistant.getCurrentActiviy(), desc,
                        img, url, title);
            }
        }
    }

    /**
     * 分享图片(屏幕截图)
     *
     * @param x 目标起点坐标x
     * @param y 目标起点坐标y
     * @param w 宽
     * @param h 高
     */
    private void shareImg(int x, int y, int w, int h) {
        // Follows the same dp-to-pixel conversion and clamping as screenShots. The crop is written
        // as a timestamped PNG in the image cache, and that file path is shared; no loading dialog
        // is shown here.
        Log.d(TAG, "shareImg,  x: " + x + ", y: " + y + ", w: " + w
                + ", h: " + h);
        if (mActivity != null) {
            x = ScreenUtil.dip2px(mActivity, x);
            y = ScreenUtil.dip2px(mActivity, y);
            w = ScreenUtil.dip2px(mActivity, w);
            h = ScreenUtil.dip2px(mActivity, h);
            if (w <= 0 || h <= 0) {
                ToastUtil.show("截屏失败, 宽高不能为0");
                return;
            }
            try {
                mActivity.getWindow().getDecorView().setDrawingCacheEnabled(true);
                Bitmap fullScreenshot = mActivity.getWindow().getDecorView().getDrawingCache();
                if (fullScreenshot == null || fullScreenshot.isRecycled()) {
                    ToastUtil.show("截屏失败");
                    return;
                }
                // 限制起点在截图范围内
                if (x < 0) {
                    x = 0;
                } else if (x > fullScreenshot.getWidth()) {
                    x = fullScreenshot.getWidth();
                }
                if (y < 0) {
                    y = 0;
                } else if (y > fullScreenshot.getHeight()) {
                    y = fullScreenshot.getHeight();
                }
                if (x + w > fullScreenshot.getWidth()) {// 移动到最右边
                    w = fullScreenshot.getWidth() - x;
                }
                if (y + h > fullScreenshot.getHeight()) {// 移动到最底部
                    h = fullScreenshot.getHeight() - y;
                }
                Bitmap bitmap = Bitmap.createBitmap(fullScreenshot, x, y, w, h);
                if (bitmap != null) {
                    String path = CacheDirManager.getImageCacheFile(mActivity, "screen"
                            + System.currentTimeMillis() + ".png");
                    BitmapUtil.saveBitmap(bitmap, path);
                    shareImg(path);
                }
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("截屏失败");
            }
        }
    }

    /**
     * 分享图片
     *
     * @param imgUrl
     */
    private void shareImg(String imgUrl) {
        // Shares a single image from a URL or a local path, preferring the held Activity and
        // falling back to Assistant's current one.
        Log.d(TAG, "share, img: " + imgUrl);
        if (mActivity != null) {
            ShareUtils.shareImage(mActivity, imgUrl);
        } else if (Assistant.getCurrentActiviy() != null) {
            ShareUtils.shareImage(Assistant.getCurrentActiviy(), imgUrl);
        }
    }

    /**
     * 获取token值
     *
     * @param view     view
     * @param callback js回调方法名
     */
    private void getToken(WebView view, String callback) {
        // Only the MD5 of the user token is handed to the page, matching what isActionAble expects
        // back. With no logged-in user or token, the callback is never called.
        if (UserManger.getInstance().getUserEntity() == null
                || UserManger.getInstance().getUserEntity().getToken() == null) {
            Log.e(TAG, "获取用户Token失败");
            return;
        }
        String token = MD5Utils.getMD5(UserManger.getInstance().getUserEntity().getToken());
        Log.d(TAG, "getToken, callback: " + callback);
        execJs(view, callback, token);
    }

    /**
     * Builds a javascript: URL that calls the named function with each param as a double-quoted
     * string. For ("cb", "a", "b") it loads javascript:cb("a","b"); and with no params it loads
     * javascript:cb(); an empty function name does nothing.
     */
    public void execJs(WebView view, String jsfunction, String... params) {
        if (StringUtil.isEmptyOrNull(jsfunction)) {
            return;
        }
        String js = "javascript:" + jsfunction + "(";
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                if (i != 0) {
                    js += ",";
                }
                js += ("\"" + params[i] + "\"");
            }
        }
        js += ");";
        view.loadUrl(js);
    }

    /**
     * 保存图片
     *
     * @param jsonArray 图片链接数组
     */
    public void saveImg(JSONArray jsonArray) {
        // Downloading and saving happen off the UI thread in SaveImgAsyncTask; each call starts a
        // new task.
        new SaveImgAsyncTask(jsonArray).execute();
    }

    /**
     * Downloads each URL in the array synchronously in the background and saves it to the album.
     * Progress text is posted as "index/total", starting at 0, e.g. "0/3", "1/3", "2/3".
     */
    private class SaveImgAsyncTask extends AsyncTask<String, String, Boolean> {
        private JSONArray array;
        /**
         * Set once any single image is saved, so the final toast reports success even if other
         * images failed.
         */
        private boolean saved;

        public SaveImgAsyncTask(JSONArray array) {
            this.array = array;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialog.getInstance().showDialog();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // An empty or missing array reports failure without touching the network.
            if (array == null || array.length() == 0) {
                return false;
            }

            for (int i = 0; i < array.length(); i++) {
                try {
                    publishProgress(i + "/" + array.length());
                    String url = array.getString(i);
                    Log.d(TAG, "download:" + url);
                    if (UriUtil.isUrl(url)) {
                        saveImg(url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return saved;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            if (values != null && values.length > 0) {
                LoadingDialog.getInstance().showDialog(values[0]);
            }
        }

        private void saveImg(String img) {
            // Blocks until ImageLoader returns the bitmap, which is acceptable only because this
            // runs inside doInBackground.
            Bitmap loadedImage = ImageLoader.getInstance().loadImageSync(img);
            if (loadedImage != null && !loadedImage.isRecycled()) {
                ImageUtil.saveBitmap2Album(mActivity, loadedImage, false);
                saved = true;
            }
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            LoadingDialog.getInstance().dismissDialog();
            if (s) {
                ToastUtil.show("保存成功");
            } else {
                ToastUtil.show("保存失败");
            }
        }
    }

    /**
     * Prefers the BaseActivity's own loading UI, falling back to the shared LoadingDialog
     * singleton; dismissLoading below must take the same branch to close the same dialog.
     */
    public void showLoading(String msg) {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showLoading(msg);
        } else {
            LoadingDialog.getInstance().showDialog(msg);
        }
    }

    public void dismissLoading() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).dismissLoading();
        } else {
            LoadingDialog.getInstance().dismissDialog();
        }
    }

    /**
     * 隐藏title
     */
    protected void closeTopNav() {
        // Hides the header only when the host is a BaseActivity; other Activities ignore the
        // request.
        if (mActivity != null && mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).setHeadVisable(false);
        }
    }

    /**
     * Full-screen mode disables the WebviewActivity option button, when the host is one, and then
     * hides the header.
     */
    public void cleanScreen() {
        if(mActivity instanceof  WebviewActivity){
            ((WebviewActivity) mActivity).setOptBtnEnable(false);
        }
        closeTopNav();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // WebView error codes are negative constants, and HTTP-like codes are passed in here by
        // hand. So 404 and -2 both load the bundled error page, while -1 and -1 < code <= 400 do
        // not.
        if (errorCode > 400 || errorCode < -1) {
            view.loadUrl("file:///android_asset/error/error.html");
        }
    }

    /**
     * 添加广告过滤
     *
     * @param view
     */
    private void addAdFilter(WebView view) {
        // Injects the filter script stored in SharedManager as a javascript: URL; nothing runs
        // when no script is stored.
        if (!StringUtil.isEmptyOrNull(SharedManager.getAdFilterOnload()) && view != null) {
            view.loadUrl("javascript:" + SharedManager.getAdFilterOnload());
        }
    }

    // 取页面中的主图作为封面
    private void setCover(final WebView webview) {
        // Asks the page for a cover image. The first visible image larger than 200 px in both
        // dimensions wins. Failing that, the largest visible image wins if either side exceeds 100
        // px. Sources whose protocol differs from the page's are rebuilt against the page
        // location.
        if (!(webview instanceof MyWebView)) {
            return;
        }
        String js = "javascript:(function(){    var src = '';\n" +
                "    for (var images = document.getElementsByTagName('img'), maxImage = null, max = 0, i = 0; i < images.length; i++) {\n" +
                "        if(window.getComputedStyle(images[i], null).display === 'none'){\n" +
                "             continue;\n" +
                "        }\n" +
                "        var g = images[i].width * images[i].height;\n" +
                "        if(g > max){\n" +
                "            maxImage = images[i];\n" +
                "            max = g;\n" +
                "        }\n" +
                "        if(images[i].width > 200 && images[i].height > 200){\n" +
                "            src = images[i].src;\n" +
                "            break;\n" +
                "        }\n" +
                "    }\n" +
                "    if(!src && maxImage && (maxImage.width > 100 || maxImage.height > 100)){\n" +
                "        src = maxImage.src;\n" +
                "    }\n" +
                "    if(src && src.indexOf(location.protocol) !== 0){\n" +
                "        if(src.indexOf('/') === 0){\n" +
                "            src = location.href + src;\n" +
                "        }else{\n" +
                "            src = location.protocol + '//' + location.hostname + '/' + src;\n" +
                "        }\n" +
                "    }   return src; })()";
        webview.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // The value is stored only when it is a URL and the view has no cover yet, so the
                // first cover found on a view sticks across later page loads.
                if (webview instanceof MyWebView && UriUtil.isUrl(value) &&
                        StringUtil.isEmptyOrNull(((MyWebView) webview).getCover())) {
                    ((MyWebView) webview).setCover(value);
                }
            }
        });
    }

    /**
     * 参数地址 address-book://联系人JSON(URL编码)
     */
    public void saveContact() {
        if (StringUtil.isEmptyOrNull(mJsonData)) {
            ToastUtil.show("联系人信息为空");
            return;
        }
        if (ContactsInfoUtil.checkContactPermission(mActivity)) {
            new SaveContactAsyncTask().execute(mJsonData);
        }
    }

    /**
     * Parses the contact JSON with Gson, tidies the avatar URL, and inserts the contact through
     * ContactsInfoUtil in the background. A toast reports the outcome on the UI thread.
     */
    private class SaveContactAsyncTask extends AsyncTask<String, String,
            Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialog.getInstance().showDialog();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            if (params == null || params.length == 0) {
                return false;
            }

            // Gson throws on malformed JSON, and inside doInBackground nothing here catches it.
            ContactEntity contactEntity = new Gson().fromJson(params[0], ContactEntity.class);
            if (contactEntity == null) {
                return false;
            }
            // 头像链接处理
            if (!StringUtil.isEmptyOrNull(contactEntity.getAvatar())) {
                String img = contactEntity.getAvatar();
                img = img.replaceAll("//", "/");
                img = img.replaceAll(":/", "://");
                contactEntity.setHead_img(img);
            }
            if (mActivity == null) {
                return false;
            }
            // The result of the insert becomes the task result, so onPostExecute shows success
            // only when the contact was actually inserted.
            return ContactsInfoUtil.insertContact(mActivity,
                    ContactsInfo.valueOf(contactEntity));

        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            // Dismisses the dialog opened in onPreExecute before the result toast, on success and
            // failure alike.
            LoadingDialog.getInstance().dismissDialog();
            if (s) {
                ToastUtil.show("保存成功");
            } else {
                ToastUtil.show("保存失败");
            }
        }
    }

}
