/*
 * Shows a web page in a MyWebView inside a fragment and adds page actions around it. The URL comes
 * from the launching activity's intent and is loaded in initValue. initView installs the chrome
 * and web clients, which keep the activity title in sync and capture each page's body text into
 * mHtml. initEvent wires the floating save and share buttons, the title tap and the scroll
 * listener. The intent extras entity, cover and shareDesc, together with the current page, feed
 * the save, share, subscribe, reprint, QR-code and grade actions in the overflow window.
 * JavaScript is off from onStop until onResume or a QR-scan result.
 */
package com.elvinix.tagsay.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.dialog.GridSelectWindow;
import com.elvinix.tagsay.dialog.ImgSelectDialog;
import com.elvinix.tagsay.manager.cache.CacheDirManager;
import com.elvinix.tagsay.manager.subscribe.SubManagerCallback;
import com.elvinix.tagsay.manager.subscribe.SubscribeManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.share.ShareUtils;
import com.elvinix.tagsay.ui.login.LoginActivity;
import com.elvinix.tagsay.ui.make.repint.MakeReprintActivity;
import com.elvinix.tagsay.ui.sort.SortDetailsSaveActivity;
import com.elvinix.tagsay.ui.taiziyuan.GradeActivity;
import com.elvinix.tagsay.utils.ClipboardUtil;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UriUtil;
import com.elvinix.tagsay.web.webview.MyChromeClient;
import com.elvinix.tagsay.web.webview.MyWebClient;
import com.elvinix.tagsay.web.webview.MyWebView;

import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * Most setup and action methods are protected, so a subclass can replace a single step such as
 * initUrl, share or the empty onPageFinished hook.
 */
public class WebviewFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.wv_url)
    protected MyWebView webView;
    @ViewInject(R.id.iv_save)
    protected View vSaveView;
    @ViewInject(R.id.iv_share)
    protected View vShareView;
    /**
     * Created on the first showSelectWindow call and then reused, so its item listener is
     * registered only once.
     */
    protected GridSelectWindow mSelectWindow;
    /**
     * Created by the first image long-press and reused; each later press only swaps in the new
     * image URL.
     */
    protected ImgSelectDialog mImgSelectDialog;
    protected String mUrl;
    /**
     * Holds the result of evaluateJavascript, so the text is JSON-encoded. It keeps the last
     * non-empty capture and is null until the first one.
     */
    protected String mHtml;
    /**
     * Read from the intent in initValue; share uses it only while the web view has no back
     * history.
     */
    protected String mShareDesc;
    protected MyWebClient mMyWebClient;
    /**
     * showOptBtn checks these flags, so when a scroll ends it cannot bring back a button that
     * setOptBtnEnable(false) hid.
     */
    protected boolean mSaveViewEnable = true;
    protected boolean mShareViewEnable = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initView() {
        // Opens the favicon database in the app cache directory before any page is loaded.
        WebIconDatabase.getInstance().open(CacheDirManager.getCacheDir(getContext()));
        initWebView();
        // Either button may be absent from the layout, hence the null checks; visibility follows
        // the matching enable flag.
        if (mShareViewEnable && vShareView != null) {
            vShareView.setVisibility(View.VISIBLE);
        } else if (vShareView != null) {
            vShareView.setVisibility(View.GONE);
        }
        if (mSaveViewEnable && vSaveView != null) {
            vSaveView.setVisibility(View.VISIBLE);
        } else if (vSaveView != null) {
            vSaveView.setVisibility(View.GONE);
        }
    }

    protected void initWebView() {
        initWebChromeClient();
        initWebClient();
        // Returns true only after opening the image dialog. Long-presses on anything else, or on
        // images whose URL fails the check below, return false.
        webView.setOnWebViewLongClickListener(new MyWebView.OnWebViewLongClickListener() {
            @Override
            public boolean onLongClick(WebView view) {
                boolean reval = false;
                WebView.HitTestResult result = view.getHitTestResult();
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 获取图片链接
                    String imgurl = result.getExtra();
                    // The "://" test drops image URLs without a scheme separator. For example, a
                    // data:image/png;base64 URL has none, so no dialog opens.
                    if (!StringUtil.isEmptyOrNull(imgurl) && imgurl.contains("://")) {
                        showPop(imgurl);
                        reval = true;
                    }
                }

                return reval;
            }
        });
    }

    protected void initWebChromeClient() {
        // Refreshes the activity title and close button every time the page reports a title.
        webView.setWebChromeClient(new MyChromeClient(getBaseActivity()) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(view.getTitle());
            }
        });
    }

    /**
     * In a WebviewActivity, the close button is shown only while webView.canGoBack() is true, and
     * hidden on the first page. Any base activity gets the new title.
     */
    private void setTitle(String title) {
        if (getBaseActivity() != null) {
            if (getBaseActivity() instanceof WebviewActivity) {
                if (webView.canGoBack()) {
                    ((WebviewActivity) getBaseActivity()).setCloseVisible(View.VISIBLE);
                } else {
                    ((WebviewActivity) getBaseActivity()).setCloseVisible(View.GONE);
                }
            }
            getBaseActivity().setTitle(title);
        }
    }

    protected void initWebClient() {
        // Runs only while the fragment still has an activity. It refreshes the title, requests the
        // body text, then calls the onPageFinished hook.
        mMyWebClient = new MyWebClient(getBaseActivity()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (getBaseActivity() != null) {
                    setTitle(view.getTitle());
                    // The script returns the innerText of the first body element. The callback
                    // arrives later, so the hook below may still see the previous page's mHtml.
                    webView.evaluateJavascript("javascript:(function(){   return document.getElementsByTagName(\"body\")[0].innerText; })()",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    // Empty results and results that arrive after the fragment has
                                    // detached are ignored, leaving mHtml unchanged.
                                    if (getActivity() != null && !StringUtil.isEmptyOrNull(s) && webView != null) {
                                        mHtml = s;
                                    }
                                }
                            });
                    WebviewFragment.this.onPageFinished(url);
                }
            }
        };
        webView.setWebViewClient(mMyWebClient);
    }

    /**
     * Empty hook for subclasses. It is called after the title refresh and after the text request
     * has been sent.
     */
    protected void onPageFinished(String url) {

    }

    protected void showPop(String imgurl) {
        if (mImgSelectDialog == null) {
            mImgSelectDialog = new ImgSelectDialog(getBaseActivity(), webView);
        }
        mImgSelectDialog.setImgUrl(imgurl);
        mImgSelectDialog.show();
    }

    @Override
    protected void initValue() {
        // initUrl resolves mUrl first, because the loadUrl below depends on it.
        initUrl();
        String cover = getActivity().getIntent().getStringExtra("cover");
        mShareDesc = getActivity().getIntent().getStringExtra("shareDesc");
        // A cover passed in the intent is set here, and setCover then ignores any later cover.
        if (!StringUtil.isEmptyOrNull(cover)) {
            webView.setCover(cover);
        }
        webView.loadUrl(mUrl);
        // If the user is not logged in, an automatic login is started with no callback; the page
        // loads either way.
        if (!UserManger.isLogin()) {
            UserManger.getInstance().autoLogin(null);
        }
    }

    /**
     * Sources are tried in order: shared text (EXTRA_TEXT, run through UriUtil.getUrl), then the
     * intent's data URI, then the "url" extra. With none of them, a toast is shown and the
     * activity is finished.
     */
    protected void initUrl() {
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra(Intent.EXTRA_TEXT)) {
            mUrl = intent.getStringExtra(Intent.EXTRA_TEXT);
            mUrl = UriUtil.getUrl(mUrl);
        } else if (intent.getData() != null) {
            Uri uri = intent.getData();
            mUrl = uri.toString();
        } else if (intent.hasExtra("url")) {
            mUrl = intent.getStringExtra("url");
        } else {
            ToastUtil.show("只能使用URL地址打开");
            getActivity().finish();
            return;
        }
        // An empty URL is reset to "" so the scheme check below never calls contains on null.
        // Invalid URLs also show a toast and finish the activity.
        if (StringUtil.isEmptyOrNull(mUrl)) {
            ToastUtil.show("URL不能为空");
            mUrl = "";
            getActivity().finish();
        } else if (!UriUtil.isUrl(mUrl)) {
            ToastUtil.show("URL地址错误");
            getActivity().finish();
        }
        if (!mUrl.contains("://")) {
            mUrl = "http://" + mUrl;
        }
    }

    @Override
    protected void initEvent() {
        // Both optional buttons route to onClick below.
        if (vShareView != null) {
            vShareView.setOnClickListener(this);
        }
        if (vSaveView != null) {
            vSaveView.setOnClickListener(this);
        }
        initRightBtn();
        // Tapping the activity title stops any load in progress and reloads the current page.
        if (getBaseActivity() != null) {
            getBaseActivity().setTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView != null) {
                        webView.stopLoading();
                        webView.reload();
                    }
                }
            });
        }
        // Every scroll event hides the buttons and restarts a 100 ms timer. For example, with
        // events at 0, 50 and 120 ms, the buttons reappear at about 220 ms.
        webView.setOnWebViewScrollListener(new MyWebView.onWebViewScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                dismissOptBtn();
                mScrollStatusHandler.removeMessages(0);
                mScrollStatusHandler.sendEmptyMessageDelayed(0, 100);
            }
        });
    }

    /**
     * Only changes visibility and leaves the enable flags alone, so the next showOptBtn can
     * restore the buttons.
     */
    private void dismissOptBtn() {
        if (vSaveView != null) {
            vSaveView.setVisibility(View.GONE);
        }
        if (vShareView != null) {
            vShareView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets both flags together and applies them at once, instead of waiting for the next scroll to
     * end.
     */
    public void setOptBtnEnable(boolean enable) {
        mSaveViewEnable = enable;
        mShareViewEnable = enable;
        if (enable) {
            showOptBtn();
        } else {
            dismissOptBtn();
        }
    }

    private void showOptBtn() {
        if (vSaveView != null && mSaveViewEnable) {
            vSaveView.setVisibility(View.VISIBLE);
        }
        if (vShareView != null && mShareViewEnable) {
            vShareView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The three-dot menu is shown unless the intent sets isShowRigBtn to false; the default is
     * true.
     */
    protected void initRightBtn() {
        if (getActivity().getIntent().getBooleanExtra("isShowRigBtn", true)) {
            if (getBaseActivity() != null) {
                getBaseActivity().setRightBtnIco(R.drawable.icon_three_point);
                getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSelectWindow();
                    }
                });
            }
        }
    }

    /**
     * The listener is attached once, but the item list is rebuilt on every show because it depends
     * on the intent's entity.
     */
    protected void showSelectWindow() {
        if (mSelectWindow == null) {
            mSelectWindow = new GridSelectWindow(getActivity());
            mSelectWindow.setOnItemClickListener(new GridSelectWindow.OnSelectListener() {
                @Override
                public void onSelect(View view, int position) {
                    // Positions follow the icon order in setSelectWindowList: subscribe, save,
                    // share, reprint, QR code, copy link, then grade, which exists only in the
                    // seven-item list.
                    switch (position) {
                        case 0:
                            // the window is dismissed by the subscribe callback
                            subscribe();
                            return;
                        case 1:
                            save();
                            break;
                        case 2:
                            share();
                            break;
                        case 3:
                            reprint();
                            break;
                        case 4:
                            showQrcode();
                            break;
                        case 5:
                            // Copies the URL currently shown, which can differ from mUrl after the
                            // user navigates.
                            ClipboardUtil.setClipboard(getActivity(), webView.getUrl());
                            ToastUtil.show(R.string.text_copy_to_clipboard);
                            break;
                        case 6:
                            // Without an entity extra this item does nothing, and the window just
                            // closes below.
                            if (getActivity() != null &&
                                    getActivity().getIntent() != null &&
                                    getActivity().getIntent().hasExtra("entity") &&
                                    getActivity().getIntent().getSerializableExtra("entity") != null) {
                                ArticleColumnEntity entity = (ArticleColumnEntity) getActivity().getIntent().getSerializableExtra("entity");
                                GradeActivity.startActivity(getContext(), entity);
                            }
                            break;
                    }
                    // Every choice except subscribe closes the window here.
                    mSelectWindow.dismiss();
                }
            });
        }
        setSelectWindowList();
        mSelectWindow.show(findViewById(R.id.main_content));
    }

    /**
     * Seven items, including grade, when the entity extra is not a SubArticleColumnEntity, or is
     * one whose article group id is neither empty nor zero. Every other case, including no entity,
     * gets six items.
     */
    private void setSelectWindowList() {
        if (getActivity().getIntent() != null &&
                getActivity().getIntent().hasExtra("entity") &&
                getActivity().getIntent().getSerializableExtra("entity") != null) {
            ArticleColumnEntity entity = (ArticleColumnEntity) getActivity().getIntent().getSerializableExtra("entity");
            if (entity != null &&
                    entity instanceof SubArticleColumnEntity &&
                    !StringUtil.isEmptyOrZero(entity.getArticle_group_id())) {
                mSelectWindow.setList(getResources().getStringArray(R.array.webview_select_other),
                        new int[]{R.drawable.icon_more_subscibe, R.drawable.icon_more_save, R.drawable.icon_more_share,
                                R.drawable.icon_more_transfer, R.drawable.icon_more_qrcode, R.drawable.icon_more_copylink, R.drawable.icon_more_grade});
                return;
            } else if (entity != null && !(entity instanceof SubArticleColumnEntity)) {
                mSelectWindow.setList(getResources().getStringArray(R.array.webview_select_other),
                        new int[]{R.drawable.icon_more_subscibe, R.drawable.icon_more_save, R.drawable.icon_more_share,
                                R.drawable.icon_more_transfer, R.drawable.icon_more_qrcode, R.drawable.icon_more_copylink, R.drawable.icon_more_grade});
                return;
            }
        }
        mSelectWindow.setList(getResources().getStringArray(R.array.webview_select),
                new int[]{R.drawable.icon_more_subscibe, R.drawable.icon_more_save, R.drawable.icon_more_share,
                        R.drawable.icon_more_transfer, R.drawable.icon_more_qrcode, R.drawable.icon_more_copylink});
    }

    /**
     * With an entity extra, this subscribes to that column and needs a logged-in user. Without
     * one, it subscribes to the current page through diySubscribe, with no login check here.
     */
    protected void subscribe() {
        if (getActivity() != null) {
            if (getActivity().getIntent() != null
                    && getActivity().getIntent().hasExtra("entity")
                    && getActivity().getIntent().getSerializableExtra("entity") != null) {
                ArticleColumnEntity entity = (ArticleColumnEntity) getActivity().getIntent().getSerializableExtra("entity");
                if (UserManger.isLogin()) {
                    // Subscribes only if the entity is not itself a SubArticleColumnEntity and no
                    // stored SubArticleColumnEntity has an article_group_id equal to this entity's
                    // id. Otherwise it shows an already-subscribed toast.
                    if (!(entity instanceof SubArticleColumnEntity)
                            && DbUtils.getInstance().getCount(
                            SubArticleColumnEntity.class, "article_group_id", "in", entity.getId()) == 0) {
                        SubscribeManager.subscribe(entity, new SubManagerCallback() {
                            @Override
                            public void onSubscribeSuccess(ArticleColumnEntity entity) {
                                // This entity is the callback parameter, which shadows the outer
                                // one, so the object handed back by SubscribeManager is the one
                                // updated.
                                entity.setSubscribed(1);
                                entity.setArticle_group_id(entity.getArticle_group_id());
                                if (mSelectWindow != null && mSelectWindow.isShowing()) {
                                    mSelectWindow.dismiss();
                                }
                            }
                        });
                    } else {
                        ToastUtil.show("已经订阅过了");
                    }
                } else {
                    ToastUtil.show(R.string.warning_no_login);
                }
            } else {
                diySubscribe();
            }
        }
    }

    protected void diySubscribe() {
        // The duplicate check uses the current web view URL, not mUrl, so a page reached by
        // navigation is checked and subscribed as itself.
        List<SubArticleColumnEntity> list = DbUtils.getInstance().findListWhere(SubArticleColumnEntity.class, "url", "in", webView.getUrl());
        //表示已经订阅过 不可以订阅
        if (list != null && !list.isEmpty()) {
            ToastUtil.show("已经订阅过了");
        } else {
            SubscribeManager.diySubscribe(webView.getTitle(), webView.getCover(), webView.getUrl(), "", new SubManagerCallback() {
                @Override
                public void onDiySubscribeSuccess(SubArticleColumnEntity entity) {
                    if (mSelectWindow != null && mSelectWindow.isShowing()) {
                        mSelectWindow.dismiss();
                    }
                }

                @Override
                public void onDiySubscribeFail(String message) {
                    ToastUtil.show(message);
                }
            });
        }
    }

    /**
     * Requires a fully loaded page. The intent's shareDesc is used as the text only on the first
     * page; after any navigation the captured body text is used instead.
     */
    protected void share() {
        if (!webView.isLoaded()) {
            ToastUtil.show("请等网址加载完成后再进行分享。");
        } else if (!webView.canGoBack() && !StringUtil.isEmptyOrNull(mShareDesc)) {
            ShareUtils.shareUrl(getActivity(), mShareDesc, webView.getCover(), webView.getUrl(), webView.getTitle());
        } else {
            ShareUtils.shareUrl(getActivity(), mHtml, webView.getCover(), webView.getUrl(), webView.getTitle());
        }
    }

    /**
     * Checks run in order: page loaded, user logged in, then URL not already saved. A logged-out
     * user is sent to LoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
     */
    protected void save() {
        if (!webView.isLoaded()) {
            ToastUtil.show("请等网址加载完成后再进行保存。");
        } else if (!UserManger.isLogin()) {
            IntentUtil.intent(getActivity(), LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (!StringUtil.isEmptyOrNull(webView.getUrl()) && DbUtils.getInstance().getCount(ArticleEntity.class, "url", "in", webView.getUrl()) != 0) {
            ToastUtil.show("已经保存");
        } else {
            ArticleEntity entity = new ArticleEntity();
            entity.setUid(UserManger.getUserId());
            // Milliseconds are turned into whole seconds as a string; for example, 5000 ms becomes
            // "5".
            entity.setCreate_time(System.currentTimeMillis() / 1000 + "");
            entity.setSave_name(webView.getTitle());
            entity.setUrl(webView.getUrl());
            entity.setPosition("2");
            entity.setCover(webView.getCover());
            // The entity is only handed to SortDetailsSaveActivity under the "data" key; nothing
            // is stored to the database here.
            IntentUtil.intentParcelable(getActivity(), SortDetailsSaveActivity.class, "data", entity);
        }
    }

    protected void showQrcode() {
        if (getBaseActivity() != null) {
            ShareUtils.showQrcode(getBaseActivity(), webView.getTitle(), webView.getUrl());
        }
    }

    protected void reprint() {
        // Reprinting needs login; the current URL is passed, not mUrl.
        if (!UserManger.isLogin()) {
            IntentUtil.intent(getActivity(), LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            MakeReprintActivity.startActivity(getActivity(), webView.getUrl(), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the write-contact request is handled. A first result of 0 (PERMISSION_GRANTED) lets
        // the web client save the contact; a denial or an empty result shows a toast.
        if (requestCode == SystemConst.REQUEST_WRITE_CONTACT) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                if (mMyWebClient != null) {
                    mMyWebClient.saveContact();
                }
            } else {
                ToastUtil.show("请打开通讯录权限");
            }
        }
    }

    /**
     * A cover from the intent always wins, and empty covers are ignored; otherwise the latest
     * cover replaces the web view's cover.
     */
    public void setCover(String cover) {
        if (getActivity() != null && !getActivity().getIntent().hasExtra("cover") && !StringUtil.isEmptyOrNull(cover)) {
            webView.setCover(cover);
        }
    }

    /**
     * Messages come only from the scroll listener, which keeps at most one pending by removing
     * what 0 before each send.
     */
    private Handler mScrollStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showOptBtn();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_save:
                save();
                break;
            case R.id.iv_share:
                share();
                break;
        }
    }

    /**
     * Returns true when it stepped back in the web history and false on the first page, so the
     * caller can handle back itself.
     */
    public boolean onBack() {
        boolean isBack = false;
        if (webView.canGoBack()) {
            isBack = true;
            webView.stopLoading();
            webView.goBack();
        }
        return isBack;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the web client first; a QR-scan result is also handled below.
        if (mMyWebClient != null) {
            mMyWebClient.onResult(requestCode, resultCode, data);
        }
        if (requestCode == SystemConst.WEB_QRCODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // The result intent names the JavaScript callback that receives the
                        // scanned text.
                        String callback = data.getStringExtra("callback");
                        // The result is quoted and escaped so it reaches the script as a string
                        // literal. For example, abc becomes "abc" and a"b becomes "a\"b".
                        String datas = JSONObject.quote(data.getStringExtra("result"));
                        if (webView != null) {
                            // onStop turned JavaScript off while the scanner was in front, and
                            // this result can arrive before onResume, so it is switched back on
                            // before the call.
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.execJsParam(callback, datas);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            // JavaScript stays off from here until onResume or a QR-scan result turns it back on.
            webView.getSettings().setJavaScriptEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed together with the fragment, so nothing may use it after this.
        if (webView != null) {
            webView.destroy();
        }
    }
}
