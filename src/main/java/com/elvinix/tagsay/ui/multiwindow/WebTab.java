/*
 * Web page window built on Tab. It reads url, cover and share text from the creation Bundle, loads
 * them into MyWebView once the view exists, and wires the TitleBar and the save and screen buttons
 * to web history and to the UIController that owns the tab list. The page title and the body text
 * captured after each load feed the title bar and the share text. A grid popup offers subscribe,
 * save, share, reprint, QR code, copy link and, for article columns passed in the activity's
 * intent, a grade entry, each chosen by position.
 */
package com.elvinix.tagsay.ui.multiwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.dialog.GridSelectWindow;
import com.elvinix.tagsay.dialog.ImgSelectDialog;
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
import com.elvinix.tagsay.web.webview.MyChromeClient;
import com.elvinix.tagsay.web.webview.MyWebClient;
import com.elvinix.tagsay.web.webview.MyWebView;

import java.util.List;

import org.json.JSONObject;

/**
 * webview页面
 */

public class WebTab extends Tab implements View.OnClickListener{
    /**
     * Owner of the tab list; used to close this tab, open the next current one and show the
     * screenshot navigator.
     */
    private UIController mUiController;
    private TitleBar vTitleBar;
    /**
     * Set only by the creation Bundle or loadUrl, so these keep their values after in-page
     * navigation. share compares mUrl against the live URL.
     */
    private String mUrl;
    private String mShareDesc;
    private String mCover;

    private View vSaveView;
    private View vScreenView;

    private MyWebView vMyWebView;
    protected MyWebClient mMyWebClient;
    /**
     * Body text of the last finished page as returned by evaluateJavascript, which is a JSON
     * string value and so keeps its quotes. It is shared when mShareDesc does not apply.
     */
    protected String mHtml;

    protected ImgSelectDialog mImgSelectDialog;
    protected GridSelectWindow mSelectWindow;

    public WebTab(UIController controller, Bundle param) {
        mUiController = controller;
        if (param != null) {
            mUrl = param.getString("url");
            mCover = param.getString("cover");
            mShareDesc = param.getString("shareDesc");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_webview;
    }

    /**
     * Before onCreateView the web view does not exist, so the values are only stored and initValue
     * loads them later. After that, the page loads at once.
     */
    public void loadUrl(final String url, final String cover, final String shareDesc) {
        if (vMyWebView != null) {
            mUrl = url;
            mCover = cover;
            mShareDesc = shareDesc;
            vMyWebView.setCover(cover);
            vMyWebView.loadUrl(url);
        } else {
            mUrl = url;
            mCover = cover;
            mShareDesc = shareDesc;
        }
    }

    @Override
    protected void initView() {
        vTitleBar = (TitleBar) findViewById(R.id.title_bar);
        vMyWebView = (MyWebView) findViewById(R.id.webView);
        vSaveView = findViewById(R.id.iv_save);
        vScreenView = findViewById(R.id.iv_screen);
        initWebView();
    }

    protected void initWebView() {
        initWebChromeClient();
        initWebClient();
        // A long press is consumed only on an image whose address contains a scheme separator.
        // Other hits return false, so normal handling continues.
        vMyWebView.setOnWebViewLongClickListener(new MyWebView.OnWebViewLongClickListener() {
            @Override
            public boolean onLongClick(WebView v) {
                boolean ret = false;
                WebView.HitTestResult result = v.getHitTestResult();
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String imgurl = result.getExtra();//获取图片的路径
                    if (!StringUtil.isEmptyOrNull(imgurl) && imgurl.contains("://")) {//判断是否为有效链接
                        showPop(imgurl);
                        ret = true;
                    }
                }
                return ret;
            }
        });
    }

    protected void initWebChromeClient() {
        vMyWebView.setWebChromeClient(new MyChromeClient(getActivity()) {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                setTitle(s);
            }
        });
    }

    /**
     * Runs on every received title and page finish, so the close button follows web history: it is
     * shown when there is a page to go back to and hidden otherwise.
     */
    private void setTitle(String title) {
        if (vTitleBar != null) {
            vTitleBar.setTitle(title);
            if (vMyWebView.canGoBack()) {
                vTitleBar.setCloseVisibility(View.VISIBLE);
            } else {
                vTitleBar.setCloseVisibility(View.GONE);
            }
        }
    }

    protected void showPop(String imgurl) {
        // The dialog is created once and reused; only the image address changes per press.
        if (mImgSelectDialog == null) {
            mImgSelectDialog = new ImgSelectDialog(getActivity(), vMyWebView);
        }
        mImgSelectDialog.setImgUrl(imgurl);
        mImgSelectDialog.show();
    }

    protected void initWebClient() {
        // Subclassed inline so page events can reach this tab's views. closeTopNav and cleanScreen
        // hide the bar and the two buttons.
        mMyWebClient = new MyWebClient(getActivity()) {
            @Override
            protected void closeTopNav() {
                vTitleBar.setVisibility(View.GONE);
            }

            @Override
            public void cleanScreen() {
                vSaveView.setVisibility(View.GONE);
                vScreenView.setVisibility(View.GONE);
                closeTopNav();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The fragment may be detached by the time a page finishes, so title and text
                // capture run only while an activity is attached.
                if (getActivity() != null) {
                    setTitle(view.getTitle());
                    vMyWebView.evaluateJavascript("javascript:(function(){   return document.getElementsByTagName(\"body\")[0].innerText; })()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            // The callback arrives asynchronously, and empty results are skipped
                            // so the earlier text is kept.
                            if (getActivity() != null && !StringUtil.isEmptyOrNull(s) && vMyWebView != null) {
                                mHtml = s;
                            }
                        }
                    });
                }
            }
        };
        vMyWebView.setWebViewClient(mMyWebClient);
    }

    @Override
    protected void initValue() {
        // Runs once per view creation, using whatever the constructor or an early loadUrl stored.
        vMyWebView.setCover(mCover);
        vMyWebView.loadUrl(mUrl);
    }

    @Override
    protected void initEvent() {
        vSaveView.setOnClickListener(this);
        vScreenView.setOnClickListener(this);
        vTitleBar.setOnTitleBarClickListener(new TitleBar.onTitleBarClickListener() {
            @Override
            public void onBack() {
                // Back uses web history first and closes the tab only when no history is left.
                // With two or more tabs, the current one is closed and the tab the controller then
                // reports as current is opened. With one tab, the activity finishes.
                if (vMyWebView != null && vMyWebView.canGoBack()) {
                    vMyWebView.goBack();
                } else {
                    if (mUiController.getTabControl().getTabCount() > 1) {
                        mUiController.closeCurrentTab();
                        mUiController.openTab(mUiController.getCurrentTab());
                    } else {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            }

            @Override
            public void onClose() {
                // Same tab-level close as onBack, but it skips web history.
                if (mUiController.getTabControl().getTabCount() > 1) {
                    mUiController.closeCurrentTab();
                    mUiController.openTab(mUiController.getCurrentTab());
                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onClickTitle() {
                vMyWebView.stopLoading();
                vMyWebView.reload();
            }

            @Override
            public void onClickIvRight() {
                showSelectWindow();
            }

            @Override
            public void onClickTvRight() {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_save:
                save();
                break;
            case R.id.iv_screen:
                if (mUiController != null) {
                    mUiController.showNavScreen();
                }
                break;
        }
    }

    /**
     * 显示更多选择框.
     */
    protected void showSelectWindow() {
        // The popup and its listener are created once. The item list is refreshed on every show
        // because the intent's entity decides whether the grade item exists.
        if (mSelectWindow == null) {
            mSelectWindow = new GridSelectWindow(getActivity());
            mSelectWindow.setOnItemClickListener(new GridSelectWindow.OnSelectListener() {
                @Override
                public void onSelect(View view, int position) {
                    // Positions follow the icon order set in setSelectWindowList: 0 subscribe, 1
                    // save, 2 share, 3 reprint, 4 QR code, 5 copy link, 6 grade. Subscribe returns
                    // early, so the popup stays open; the success callback dismisses it.
                    switch (position) {
                        case 0:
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
                            ClipboardUtil.setClipboard(getActivity(), vMyWebView.getUrl());
                            ToastUtil.show(R.string.text_copy_to_clipboard);
                            break;
                        case 6:
                            // Grade needs the article column passed to the activity as the entity
                            // extra. Without it, the tap only closes the popup.
                            if (getActivity() != null
                                    && getActivity().getIntent() != null
                                    && getActivity().getIntent().hasExtra("entity")
                                    && getActivity().getIntent().getSerializableExtra("entity") != null) {
                                ArticleColumnEntity entity = (ArticleColumnEntity) getActivity().getIntent().getSerializableExtra("entity");
                                GradeActivity.startActivity(getContext(), entity);
                            }
                            break;
                    }
                    mSelectWindow.dismiss();
                }
            });
        }
        setSelectWindowList();
        mSelectWindow.show(vContentView);
    }

    private void setSelectWindowList() {
        // The seven-item list with grade is used for an entity that is not a
        // SubArticleColumnEntity, or for one that is and whose group id makes isEmptyOrZero false.
        // Any other case, including no entity, gets the six-item list.
        if (getActivity().getIntent() != null
                && getActivity().getIntent().hasExtra("entity")
                && getActivity().getIntent().getSerializableExtra("entity") != null) {
            ArticleColumnEntity entity = (ArticleColumnEntity) getActivity().getIntent().getSerializableExtra("entity");
            if (entity != null
                    && entity instanceof SubArticleColumnEntity
                    && !StringUtil.isEmptyOrZero(entity.getArticle_group_id())) {
                mSelectWindow.setList(getResources().getStringArray(R.array.webview_select_other), new int[]{
                        R.drawable.icon_more_subscibe,
                        R.drawable.icon_more_save,
                        R.drawable.icon_more_share,
                        R.drawable.icon_more_transfer,
                        R.drawable.icon_more_qrcode,
                        R.drawable.icon_more_copylink,
                        R.drawable.icon_more_grade
                });
                return;
            } else if (entity != null && !(entity instanceof SubArticleColumnEntity)) {
                mSelectWindow.setList(getResources().getStringArray(R.array.webview_select_other), new int[]{
                        R.drawable.icon_more_subscibe,
                        R.drawable.icon_more_save,
                        R.drawable.icon_more_share,
                        R.drawable.icon_more_transfer,
                        R.drawable.icon_more_qrcode,
                        R.drawable.icon_more_copylink,
                        R.drawable.icon_more_grade
                });
                return;
            }
        }

        mSelectWindow.setList(getResources().getStringArray(R.array.webview_select), new int[]{
                R.drawable.icon_more_subscibe,
                R.drawable.icon_more_save,
                R.drawable.icon_more_share,
                R.drawable.icon_more_transfer,
                R.drawable.icon_more_qrcode,
                R.drawable.icon_more_copylink
        });
    }

    protected void subscribe() {
        if (getActivity() != null) {
            // With an entity extra, the article column is subscribed. Without one, diySubscribe
            // subscribes the page on screen.
            if (getActivity().getIntent() != null
                    && getActivity().getIntent().hasExtra("entity")
                    && getActivity().getIntent().getSerializableExtra("entity") != null) {
                ArticleColumnEntity entity = (ArticleColumnEntity) getActivity().getIntent().getSerializableExtra("entity");
                if (UserManger.isLogin()) {
                    // A SubArticleColumnEntity counts as already subscribed. Any other column is
                    // checked by counting stored subscriptions whose article_group_id matches its
                    // id, and it is subscribed only when the count is 0. A user who is not logged
                    // in gets a warning instead.
                    long count = 0;
                    if (!(entity instanceof SubArticleColumnEntity)) {
                        count = DbUtils.getInstance().getCount(SubArticleColumnEntity.class, "article_group_id", "in", entity.getId());
                    }
                    if (entity instanceof SubArticleColumnEntity || count != 0) {
                        ToastUtil.show("已经订阅过了");
                    } else {
                        SubscribeManager.subscribe(entity, new SubManagerCallback() {
                            @Override
                            public void onSubscribeSuccess(ArticleColumnEntity entity) {
                                entity.setSubscribed(1);
                                entity.setArticle_group_id(entity.getArticle_group_id());

                                if (mSelectWindow != null && mSelectWindow.isShowing()) {
                                    mSelectWindow.dismiss();
                                }
                            }
                        });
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
        // The page counts as subscribed when any stored subscription has the same URL. Otherwise
        // it is subscribed using the web view's title, cover and URL.
        List<SubArticleColumnEntity> list = (List<SubArticleColumnEntity>) DbUtils.getInstance().findListWhere(SubArticleColumnEntity.class, "url", "in", vMyWebView.getUrl());
        if (list != null && !list.isEmpty()) {
            ToastUtil.show("已经订阅过了");
        } else {
            SubscribeManager.diySubscribe(vMyWebView.getTitle(), vMyWebView.getCover(), vMyWebView.getUrl(), "", new SubManagerCallback() {
                @Override
                public void onDiySubscribeSuccess(SubArticleColumnEntity entity) {
                    if (mSelectWindow != null && mSelectWindow.isShowing()) {
                        mSelectWindow.dismiss();
                    }
                }

                @Override
                public void onDiySubscribeFail(String msg) {
                    ToastUtil.show(msg);
                }
            });
        }
    }

    protected void share() {
        // Sharing is refused while isLoaded is false. The Bundle's share text is used only when
        // mUrl contains the live URL; for example, a stored address that is the live address plus
        // a query still matches. After navigating elsewhere, the captured body text is shared
        // instead.
        if (!vMyWebView.isLoaded()) {
            ToastUtil.show("请等网址加载完成后再进行分享。");
        } else if (getActivity() != null) {
            if (!StringUtil.isEmptyOrNull(mUrl) && !StringUtil.isEmptyOrNull(mShareDesc) && mUrl.contains(vMyWebView.getUrl())) {
                ShareUtils.shareUrl(getActivity(), mShareDesc, vMyWebView.getCover(), vMyWebView.getUrl(), vMyWebView.getTitle());
            } else {
                ShareUtils.shareUrl(getActivity(), mHtml, vMyWebView.getCover(), vMyWebView.getUrl(), vMyWebView.getTitle());
            }
        }
    }

    protected void save() {
        // Checks run in order: the page has loaded, the user is logged in (otherwise the login
        // screen opens), and the URL is not among saved articles. Only then is an ArticleEntity
        // filled and handed to SortDetailsSaveActivity. Nothing is stored here.
        if (!vMyWebView.isLoaded()) {
            ToastUtil.show("请等网址加载完成后再进行保存。");
        } else if (!UserManger.isLogin()) {
            IntentUtil.intent(getActivity(), LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (!StringUtil.isEmptyOrNull(vMyWebView.getUrl()) && DbUtils.getInstance().getCount(ArticleEntity.class, "url", "in", vMyWebView.getUrl()) != 0) {
            ToastUtil.show("已经保存");
        } else {
            ArticleEntity entity = new ArticleEntity();
            entity.setUid(UserManger.getUserId());
            // Creation time is whole seconds as text; for example, 1700000000123 ms becomes
            // "1700000000".
            entity.setCreate_time(System.currentTimeMillis() / 1000 + "");
            entity.setSave_name(vMyWebView.getTitle());
            entity.setUrl(vMyWebView.getUrl());
            entity.setPosition("2");
            entity.setCover(vMyWebView.getCover());
            IntentUtil.intentParcelable(getActivity(), SortDetailsSaveActivity.class, "data", entity);
        }
    }

    protected void showQrcode() {
        if (getActivity() != null) {
            ShareUtils.showQrcode(getActivity(), vMyWebView.getTitle(), vMyWebView.getUrl());
        }
    }

    protected void reprint() {
        if (!UserManger.isLogin()) {
            IntentUtil.intent(getActivity(), LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            MakeReprintActivity.startActivity(getActivity(), vMyWebView.getUrl(), 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The popup is shown anchored to this tab's view, so it is dismissed when the tab pauses.
        if (mSelectWindow != null && mSelectWindow.isShowing()) {
            mSelectWindow.dismiss();
        }
    }

    @Override
    public boolean isCanBack() {
        // Before the web view exists there is no history, so the base answer, false, is used.
        return vMyWebView != null ? vMyWebView.canGoBack() : super.isCanBack();
    }

    @Override
    public void goBack() {
        super.goBack();

        // Unlike the title bar's onBack, this closes the current tab even when it is the only one
        // and does not finish the activity.
        if (vMyWebView!= null && vMyWebView.canGoBack()) {
            vMyWebView.goBack();
        } else {
            mUiController.closeCurrentTab();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the web client first. A successful QR scan result is also passed to
        // the page.
        if (mMyWebClient != null) {
            mMyWebClient.onResult(requestCode, resultCode, data);
        }
        if (requestCode == SystemConst.WEB_QRCODE_SCAN && resultCode== Activity.RESULT_OK && getActivity() !=null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The result is quoted as a JSON string literal so it can be passed as a
                    // JavaScript argument; for example, a"b becomes "a\"b". JavaScript is enabled
                    // before the named callback runs, and the work is posted to the UI thread,
                    // where WebView calls must run.
                    String callback = data.getStringExtra("callback");
                    String datas = JSONObject.quote(data.getStringExtra("result"));
                    if (vMyWebView!= null) {
                        vMyWebView.getSettings().setJavaScriptEnabled(true);

                        vMyWebView.execJsParam(callback,datas);
                    }
                }
            });

        }
    }
}
