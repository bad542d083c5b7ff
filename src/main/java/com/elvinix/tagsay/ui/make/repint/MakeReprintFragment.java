/*
 * Loads a web page in a WebView, runs a downloaded extractor script on it to collect a title,
 * cover and HTML body, and uploads the result as a new article. initView picks the layout mode and
 * wires the WebView. initValue resolves the URL and calls initExt, then initAssets, which gets the
 * script from cache or network, then loadUrl. onPageFinished runs the script and sets mIsExted.
 * Saving chains save, setHeadAndFooter (inserts top/bottom blocks via extractor.setAd), setHtml
 * (extractor.getHtml) and uploadArticle, which stores the entity locally and finishes the
 * activity. In mode 0 a comment box is shown and kept as a draft; in other modes two carousels of
 * picked items are shown.
 */
package com.elvinix.tagsay.ui.make.repint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.adapter.MyMakeListAdapter;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.AddBean;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.assets.AssetsBean;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.dialog.MyConfirmDialog;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.capture.QRDecodeUtils;
import com.elvinix.tagsay.ui.nav.SelectNavListActivity;
import com.elvinix.tagsay.ui.sort.SortDetailsSaveActivity;
import com.elvinix.tagsay.utils.ClipboardUtil;
import com.elvinix.tagsay.utils.DataInjectUtils;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UriUtil;
import com.elvinix.tagsay.view.ClearEditText;
import com.elvinix.tagsay.view.CycleViewPager.CycleViewPager;
import com.elvinix.tagsay.web.WebviewActivity;
import com.elvinix.tagsay.web.webview.MyChromeClient;
import com.elvinix.tagsay.web.webview.MyWebView;
import com.elvinix.tagsaytool.PopBubble;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * 转载Fragment
 */

public class MakeReprintFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "MakeReprintFragment";

    /**
     * Message code sent when a page finishes loading and, one second later, for each intercepted
     * request; onDestroy removes any still queued.
     */
    private static final int MSG_RESIZE = 0x04;

    /**
     * Page being reprinted; only initExt assigns it, and saving is offered only while
     * UriUtil.isUrl accepts it.
     */
    private String mUrl;
    /**
     * HTML returned by extractor.getHtml after the surrounding quotes are stripped and
     * unicode2UTF8 has run; it is sent as the article content.
     */
    private String mHtml;
    private String mTitle;
    /**
     * Filled from the extractor's JSON result or by the long-press popup; whichever is assigned
     * last wins until initExt clears it.
     */
    private String mCover;
    /**
     * Target directory id for the upload; null or empty is sent as "0" by uploadArticle.
     */
    private String mNavId;
    /**
     * Display name of the chosen directory, used only in the success toast.
     */
    private String mSavePath;
    /**
     * Extractor script source; once it is non-empty, initAssets reuses it and skips SharedManager
     * and the network.
     */
    private String mJs;

    /**
     * 0 shows the comment box; any other value shows the two carousels. Comes from the start_mode
     * extra and the radio group.
     */
    private int mMode = 0;
    /**
     * True only after the extractor's return value parsed as JSON; save refuses to run while
     * false, and initExt resets it for each new URL.
     */
    private boolean mIsExted = false;

    /**
     * These views are bound by id through xUtils injection before initView reads them.
     */
    @ViewInject(R.id.webView_content)
    private MyWebView vContentWebView;
    @ViewInject(R.id.cet_idea)
    private ClearEditText vIdeaClearEditText;
    @ViewInject(R.id.fl_top)
    private RelativeLayout vTopDivRelativeLayout;
    @ViewInject(R.id.vf_top_carousel)
    private CycleViewPager vTopViewPager;
    @ViewInject(R.id.fl_bottom)
    private RelativeLayout vBottomDivRelativeLayout;
    @ViewInject(R.id.vf_bottom_carousel)
    private CycleViewPager vBottomViewPager;
    @ViewInject(R.id.iv_paste)
    private ImageView vPasteImageView;
    @ViewInject(R.id.tv_paste_remark)
    private TextView vPasteRemarkTextView;

    /**
     * Created only by initViewFlow, so they exist only once the fragment has entered a mode other
     * than 0.
     */
    private MyMakeListAdapter mTopListAdapter;
    private MyMakeListAdapter mBottomAdapter;

    /**
     * Last touch coordinates supplied through setmDownX/setmDownY, used to place the cover popup.
     */
    private int mDownX;
    private int mDownY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id must be set before super.onCreateView so BaseFragment inflates this
        // fragment's layout.
        mLayoutId = R.layout.fragment_make_reprint;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

        // A missing start_mode extra defaults to 0, the comment mode.
        int mode = getActivity().getIntent().getIntExtra("start_mode", 0);
        switchMode(mode);
        initWebView();
    }

    private void switchMode(int mode) {

        // Each switch into a non-zero mode calls initViewFlow again, which builds fresh adapters,
        // so carousel selections made before the switch are replaced.
        mMode = mode;
        if (mode == 0) {
            vIdeaClearEditText.setVisibility(View.VISIBLE);
            vTopDivRelativeLayout.setVisibility(View.GONE);
            vBottomDivRelativeLayout.setVisibility(View.GONE);

        } else {
            vIdeaClearEditText.setVisibility(View.GONE);
            vTopDivRelativeLayout.setVisibility(View.VISIBLE);
            vBottomDivRelativeLayout.setVisibility(View.VISIBLE);
            hideKeyboard();
            initViewFlow();
        }
    }

    private void initViewFlow() {

        // Both pagers neither auto-advance nor wrap around.
        vTopViewPager.setWheel(false);
        vTopViewPager.setCycle(false);
        mTopListAdapter = new MyMakeListAdapter(getContext(), R.layout.layout_item_make_add_blue) {
        };
        mTopListAdapter.setOnCycleViewListener(new MyMakeListAdapter.OnCycleViewListener() {
            @Override
            public void onItemClick(ArrayList<Parcelable> selects, int lead) {

                // Opens the picker with the current selections; the result comes back through
                // onActivityResult under SELECT_NAV_SAVES_TOP and is handed to this adapter.
                startActivityForResult(SelectNavListActivity.getStartActivity(getActivity(), lead, selects), SystemConst.SELECT_NAV_SAVES_TOP);
            }
        });
        vTopViewPager.setAdapter(mTopListAdapter);

        vBottomViewPager.setWheel(false);
        vBottomViewPager.setCycle(false);
        mBottomAdapter = new MyMakeListAdapter(getContext(), R.layout.layout_item_make_add_white) {
        };
        mBottomAdapter.setOnCycleViewListener(new MyMakeListAdapter.OnCycleViewListener() {
            @Override
            public void onItemClick(ArrayList<Parcelable> selects, int lead) {

                // Same as the top carousel, but routed back under SELECT_NAV_SAVES_BOTTOM to the
                // bottom adapter.
                startActivityForResult(SelectNavListActivity.getStartActivity(getActivity(), lead, selects), SystemConst.SELECT_NAV_SAVES_BOTTOM);
            }
        });
        vBottomViewPager.setAdapter(mBottomAdapter);
    }

    private void initWebView() {

        // Exposes this fragment's @JavascriptInterface method resize to page scripts as
        // TagsayAndroid.
        vContentWebView.addJavascriptInterface(this, "TagsayAndroid");
        vContentWebView.setWebChromeClient(new MyChromeClient(getBaseActivity()));
        // This client blocks link navigation and runs the extractor when a page finishes.
        vContentWebView.setWebViewClient(mReprintViewClient);
        vContentWebView.setOnWebViewLongClickListener(new MyWebView.OnWebViewLongClickListener() {
            @Override
            public boolean onLongClick(WebView v) {

                // Returning true consumes the long press; only image hits whose URL contains "://"
                // show the popup, everything else falls through to default handling.
                WebView.HitTestResult result = v.getHitTestResult();
                boolean isContainImg = false;
                switch (result.getType()) {
                    // 如果是图片类型或者是带有图片链接的类型
                    case WebView.HitTestResult.IMAGE_TYPE:
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                        // 获取图片的路径
                        String imgurl = result.getExtra();
                        // For example, a data:image/png;base64 source has no "://" and gets no
                        // popup, while an https image URL does.
                        if (!StringUtil.isEmptyOrNull(imgurl) && imgurl.contains("://")) {
                            isContainImg = true;
                            showPop(v, imgurl);
                        }
                        break;
                }
                return isContainImg;
            }
        });
    }

    private void showPop(View v, final String imgurl) {

        // Single-entry menu; choosing it stores the pressed image's URL as mCover, but a later
        // onPageFinished with a "cover" key can overwrite it.
        List<String> list = new ArrayList<>();
        list.add("设置为封面");

        PopBubble.pop(v, list, new PopBubble.IPopClick() {
            @Override
            public void click(View view, String name) {

                if (!TextUtils.isEmpty(name) && "设置为封面".equals(name)) {
                    mCover = imgurl;
                }
            }
        }, mDownX, mDownY);
    }

    @Override
    protected void initValue() {

        // Resolution order: the intent's url extra as given; else in mode 0 the draft's
        // content_url, restoring its comment text; else the clipboard. Only the fallback path is
        // checked by isUrl, so clipboard text "hello" becomes "" and nothing is loaded.
        String url = getActivity().getIntent().getStringExtra("url");
        if (StringUtil.isEmptyOrNull(url)) {
            if (mMode == 0) {
                GraphicEntity entity = SharedManager.getReprintDraft();
                if (entity != null && !StringUtil.isEmptyOrNull(entity.getContent_url())) {
                    url = entity.getContent_url();
                    if (!StringUtil.isEmptyOrNull(url)) {
                        vIdeaClearEditText.setText(entity.getContent());
                    }
                }
            }
            if (StringUtil.isEmptyOrNull(url)) {
                url = ClipboardUtil.getClipboard(getActivity());
            }
            if (!UriUtil.isUrl(url)) {
                url = "";
            }
        }
        initExt(url);
    }

    private void initExt(String url) {

        // Clears all per-page extraction state so a newly pasted URL cannot reuse the previous
        // page's title, cover or HTML, and blocks saving until the new page is extracted.
        mUrl = url;
        mTitle = "";
        mCover = "";
        mHtml = "";
        mIsExted = false;
        initAssets();
    }

    private void initAssets() {

        if (!StringUtil.isEmptyOrNull(mJs)) {
            loadUrl();
        } else {
            // Falls back to the persisted script. Offline with no cached copy the activity closes;
            // offline with a cached copy the page loads with it.
            mJs = SharedManager.getReprintJs();
            if (!GsonHttpUtil.isNetworkConnecting()) {
                if (StringUtil.isEmptyOrNull(mJs)) {
                    ToastUtil.show("获取转载工具失败,请检查网络");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    loadUrl();
                }
            } else {
                HashMap<String, String> map = new HashMap<>();
                // update_time is sent only when a cached script exists; with none, the request
                // carries just the assets name.
                if (!StringUtil.isEmptyOrNull(mJs)) {
                    map.put("update_time", SharedManager.getReprintUpdateTime());
                }
                map.put("assets", "extractor.js");
                GsonHttpUtil.addPost("http://www.app-host.example/api4.php?c=Api&a=getAssets", map, new OnSuccessListener<AssetsBean>() {
                    @Override
                    public void onSuccess(AssetsBean bean) {

                        // On retcode 1 the update time is stored and the script replaced only when
                        // the response carries a non-empty extractor; otherwise mJs keeps the
                        // cached copy. Both success and error end in loadUrl, which closes the
                        // activity if mJs is still empty.
                        if (bean.getRetcode() == 1) {
                            SharedManager.setReprintUpdateTime(bean.getData().getUpdate_time());
                            if (bean.getData().getJs() != null && !StringUtil.isEmptyOrNull(bean.getData().getJs().getExtractor())) {
                                mJs = bean.getData().getJs().getExtractor();
                                SharedManager.setReprintJs(mJs);
                            }
                        }
                        loadUrl();
                    }
                }, new OnDefErrorListener() {
                    @Override
                    public void onError(String content) {
                        Log.e(TAG, "GET_ASSETS onError: " + content);
                        loadUrl();
                    }
                }, true);
            }
        }
    }

    private void loadUrl() {

        // With a script present, an empty or invalid mUrl leaves the WebView blank instead of
        // failing; without a script the activity is finished.
        if (!StringUtil.isEmptyOrNull(mJs)) {
            if (UriUtil.isUrl(mUrl)) {
                vContentWebView.loadUrl(mUrl, null);
            }
        } else {
            ToastUtil.show("获取不到模板，请重新打开");
            if (getActivity() != null) {
                getBaseActivity().finish();
            }
        }
    }

    @Override
    protected void initEvent() {

        // The text button saves with no directory, so the article goes out with nav_id "0"; the
        // image button asks for a directory first.
        getBaseActivity().getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UriUtil.isUrl(mUrl)) {
                    save(null);
                }
            }
        });
        getBaseActivity().getIvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UriUtil.isUrl(mUrl)) {
                    saveOther();
                }
            }
        });
        vPasteImageView.setOnClickListener(this);
        vPasteRemarkTextView.setOnClickListener(this);
        findViewById(R.id.tv_paste_hint).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.rg_select))
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // rb_comment selects mode 0; any other checked button selects mode 1.
                        if (checkedId == R.id.rb_comment) {
                            switchMode(0);
                        } else {
                            switchMode(1);
                        }
                    }
                });
    }

    public void saveOther() {
        // The chosen directory returns through onActivityResult under SELECT_NAV_ID, which calls
        // save with it.
        startActivityForResult(SortDetailsSaveActivity.getStartIntent(getActivity()), SystemConst.SELECT_NAV_ID);
    }

    public void save(String navId) {
        // mIsExted gates the whole save chain; navId is stored here so uploadArticle and its
        // success toast can read it later.
        if (!mIsExted) {
            ToastUtil.show("正在转载中，请稍后");
        } else {
            mNavId = navId;
            setHeadAndFooter();
        }
    }

    public void setHeadAndFooter() {
        // Each evaluateJavascript callback starts the next step, so getHtml runs only after the
        // blocks are inserted. In mode 0, JSONObject.quote turns the comment into a JS string
        // literal, e.g. He said "hi" becomes "He said \"hi\"".
        if (mMode == 0) {
            // 输入内容作为JS字符串字面量转义后传入
            vContentWebView.evaluateJavascript(
                    "javascript:extractor.setAd(" + JSONObject.quote(vIdeaClearEditText.getDate()) + ", 'top' )",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            setHtml();
                        }
                    });

        } else {
            // The top array is always sent; with no selection convertToJsonObject returns null and
            // string concatenation passes the literal null to setAd. The bottom call is skipped
            // when nothing is selected.
            vContentWebView.evaluateJavascript(
                    "javascript:extractor.setAd(" + convertToJsonObject(mTopListAdapter.getSelect()) + ", 'top' )",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (mBottomAdapter.getSelect() != null && !mBottomAdapter.getSelect().isEmpty()) {
                                vContentWebView.evaluateJavascript(
                                        "javascript:extractor.setAd(" + convertToJsonObject(mBottomAdapter.getSelect()) +
                                                ", 'bottom' )", new ValueCallback<String>() {

                                            @Override
                                            public void onReceiveValue(String value) {
                                                setHtml();
                                            }
                                        });
                            } else {
                                setHtml();
                            }
                        }
                    });
        }
    }


    /**
     * Maps each selected item to an object with img, url, title and sometimes desc. Cards use the
     * head image, real name or else nickname, and company. Activities use start time as desc.
     * Articles use their own url. Items of any other type add an empty object. A null or empty
     * list, or any exception, returns null and drops the partial array.
     */
    private JSONArray convertToJsonObject(List<Parcelable> list) {

        JSONObject object;
        JSONArray array = new JSONArray();
        if (list != null && !list.isEmpty()) {
            try {
                for (Object entity : list) {
                    object = new JSONObject();
                    if (entity instanceof CardEntity) {
                        object.put("img", ((CardEntity) entity).getHead_img());
                        object.put("url", QRDecodeUtils.getUrlByIdAndType(((CardEntity) entity).getId(), ((CardEntity) entity).getType()));
                        object.put("title", StringUtil.getFirstNotNullStr(((CardEntity) entity).getRealname(), ((CardEntity) entity).getNickname()));
                        object.put("desc", ((CardEntity) entity).getCompany());
                    } else if (entity instanceof GraphicEntity) {
                        object.put("img", ((GraphicEntity) entity).getCover());
                        object.put("url", QRDecodeUtils.getUrlByIdAndType(((GraphicEntity) entity).getId(), ((GraphicEntity) entity).getType()));
                        object.put("title", ((GraphicEntity) entity).getTitle());
                    } else if (entity instanceof ActivityEntity) {
                        object.put("img", ((ActivityEntity) entity).getCover());
                        object.put("url", QRDecodeUtils.getUrlByIdAndType(((ActivityEntity) entity).getId(), ((ActivityEntity) entity).getType()));
                        object.put("title", ((ActivityEntity) entity).getTitle());
                        object.put("desc", ((ActivityEntity) entity).getStart_time());
                    } else if (entity instanceof ArticleEntity) {
                        object.put("img", ((ArticleEntity) entity).getCover());
                        object.put("url", ((ArticleEntity) entity).getUrl());
                        object.put("title", StringUtil.getFirstNotNullStr(((ArticleEntity) entity).getTitle(), ((ArticleEntity) entity).getSave_name()));
                    }
                    array.put(object);
                }
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
        return array;
    }

    /**
     * 获取页面内容
     */
    public void setHtml() {

        // evaluateJavascript delivers the result JSON-encoded, so the surrounding quotes are
        // stripped and escapes converted before upload.
        vContentWebView.evaluateJavascript("javascript:extractor.getHtml();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

                mHtml = value;
                if (StringUtil.isEmptyOrNull(mHtml)) {
                    ToastUtil.show("获取转载内容失败");
                } else {
                    // For value "<p>a</p>" wrapped in quotes: start 1, end length-1, giving
                    // <p>a</p>. For a lone quote character: start 1 is clamped to 0, end 0 stays
                    // 0, giving "".
                    int start = 0;
                    int end = mHtml.length();
                    if (mHtml.startsWith("\"")) {
                        start = 1;
                    }
                    if (mHtml.endsWith("\"")) {
                        end = mHtml.length() - 1;
                    }
                    if (start > mHtml.length() - 1) {
                        start = mHtml.length() - 1;
                    }
                    if (end <= 0) {
                        end = 0;
                    }
                    mHtml = mHtml.substring(start, end);
                    try {
                        // If conversion fails, the quote-stripped text is uploaded unchanged.
                        mHtml = StringUtil.unicode2UTF8(mHtml);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    uploadArticle();
                }
            }
        });
    }


    /**
     * 上传转载文章
     */
    private void uploadArticle() {

        // The entity is built from fields filled earlier by extraction, the popup and save; type
        // is always "8".
        final GraphicEntity entity = new GraphicEntity();
        entity.setUid(UserManger.getUserId());
        entity.setCover(mCover);
        entity.setContent(mHtml);
        entity.setType("8");
        if (!StringUtil.isEmptyOrNull(mNavId)) {
            entity.setNav_id(mNavId);
        }
        // Title fallback: extractor title, then the WebView's page title, then a single space, so
        // the field is never empty.
        if (StringUtil.isEmptyOrNull(mTitle)) {
            mTitle = vContentWebView.getTitle();
            if (StringUtil.isEmptyOrNull(mTitle)) {
                mTitle = " ";
            }
        }
        entity.setTitle(mTitle);
        if (StringUtil.isEmptyOrNull(entity.getNav_id())) {
            entity.setNav_id("0");
        }
        HashMap<String, String> map = new HashMap<>();
        // Entity fields are copied into the request map by DataInjectUtils, then uid is set
        // directly.
        DataInjectUtils.injectMap(map, entity, false);
        map.put("uid", UserManger.getUserId());
        GsonHttpUtil.addPost("http://www.app-host.example/api4.php?c=Api&a=setArticle", map, new OnSuccessListener<AddBean>() {
            @Override
            public void onSuccess(AddBean bean) {
                // On success the mode-0 draft is cleared. The toast names "my makes" when mNavId
                // is empty or zero, otherwise the save path if one is known.
                if (bean.getRetcode() == 1) {
                    if (mMode == 0) {
                        SharedManager.setReprintDraft(null);
                    }
                    if (StringUtil.isEmptyOrZero(mNavId)) {
                        ToastUtil.show("已保存到我的制作");
                    } else {
                        if (!StringUtil.isEmptyOrNull(mSavePath)) {
                            ToastUtil.show("已保存到" + mSavePath);
                        } else {
                            ToastUtil.show("保存成功");
                        }
                    }
                    entity.setId(bean.getData().getId());
                    // Times are in seconds as strings, e.g. 12345678 ms becomes "12345". The local
                    // copy carries the server id, and a refresh event is posted before the
                    // activity closes with RESULT_OK.
                    entity.setUpdate_time((System.currentTimeMillis() / 1000) + "");
                    entity.setCreate_time((System.currentTimeMillis() / 1000) + "");
                    DbUtils.getInstance().insertObject(entity);
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.UPDATE_MAKE_LIST));
                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                } else {
                    // Any other retcode shows the server message and leaves the activity open so
                    // the user can retry.
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String error) {

                ToastUtil.show("保存失败");
            }
        }, true);
    }

    /**
     * Returning true from shouldOverrideUrlLoading keeps the WebView on the loaded page; tapped
     * links do not navigate.
     */
    private WebViewClient mReprintViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (getBaseActivity() != null) {
                // The whole script source is evaluated and its return value is expected to be a
                // JSON object string. cover and title are overwritten only when their keys are
                // present. A non-JSON result leaves mIsExted false and saving blocked.
                mWebHandler.sendEmptyMessage(MSG_RESIZE);
                // 执行js解析链接
                vContentWebView.evaluateJavascript("javascript:" + mJs, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (!StringUtil.isEmptyOrNull(value) && getActivity() != null) {
                            try {
                                JSONObject object = new JSONObject(value);
                                if (object.has("cover")) {
                                    mCover = object.getString("cover");
                                }
                                if (object.has("title")) {
                                    mTitle = object.getString("title");
                                }
                                mIsExted = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            // Android calls shouldInterceptRequest off the UI thread, so the Handler is used to
            // post the message; each sub-resource request queues another delayed resize message.
            mWebHandler.sendEmptyMessageDelayed(MSG_RESIZE, 1000);
            return super.shouldInterceptRequest(view, request);
        }
    };

    private Handler mWebHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RESIZE:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {

        // Clipboard text is reduced to a URL by UriUtil.getUrl; an empty clipboard or no URL shows
        // the same warning, otherwise extraction restarts from initExt.
        switch (v.getId()) {
            case R.id.iv_paste:
            case R.id.tv_paste_hint:
                String url = ClipboardUtil.getClipboard(getActivity());
                if (StringUtil.isEmptyOrNull(url)) {
                    ToastUtil.show(R.string.text_reprint_warning_no_copy);
                } else {
                    url = UriUtil.getUrl(url);
                    if (StringUtil.isEmptyOrNull(url)) {
                        ToastUtil.show(R.string.text_reprint_warning_no_copy);
                    } else {
                        initExt(url);
                    }
                }
                break;
            case R.id.tv_paste_remark:
                // Opens the help page in the app's own web view activity.
                WebviewActivity.startActivity(getActivity(), "http://www.app-host.example/index/reprintHelp.html", false);
                break;
        }
    }

    public void resizeWebView() {
        // Asks the page for its body height; the page answers by calling resize through the
        // TagsayAndroid bridge.
        vContentWebView.loadUrl("javascript:TagsayAndroid.resize(document.body.getBoundingClientRect().height)", null);
    }

    /**
     * Called on the JavaScript bridge thread, so the layout change is posted to the view's thread.
     */
    @JavascriptInterface
    public void resize(final float height) {
        if (getActivity() != null) {
            float f = height;
            // Heights above 500 or exactly 0 are kept; anything else becomes 500. For example 320
            // becomes 500 and 1200 stays 1200, which at density 3.0 is 3600 px tall at full screen
            // width.
            if (f > 500 || f == 0) {

            } else {
                f = 500;
            }

            final float finalF = f;
            vContentWebView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        vContentWebView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (finalF * getResources().getDisplayMetrics().density)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored. A directory result needs a non-empty nav_id; save_path is
        // kept for the toast, and save still waits for mIsExted.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SystemConst.SELECT_NAV_ID) {
                String nav_id = null;
                if (resultCode == Activity.RESULT_OK && data.hasExtra("nav_id")) {
                    nav_id = data.getStringExtra("nav_id");
                }
                if (StringUtil.isEmptyOrNull(nav_id)) {
                    ToastUtil.show("请选择保存目录");
                } else {
                    mSavePath = data.getStringExtra("save_path");
                    save(nav_id);
                }
            } else if (requestCode == SystemConst.SELECT_NAV_SAVES_TOP) {
                mTopListAdapter.onResult(requestCode, resultCode, data);
            } else if (requestCode == SystemConst.SELECT_NAV_SAVES_BOTTOM) {
                mBottomAdapter.onResult(requestCode, resultCode, data);
            }
        }
    }

    //判断back  是否需要回退 -- 草稿箱
    public boolean onBack() {

        // Returns true when it shows the dialog, so the caller must not go back itself. Both
        // dialog choices finish the activity: one saves the draft, the other clears it. Empty
        // comment text clears the draft and returns false. Modes other than 0 return false and
        // leave the draft untouched.
        if (mMode == 0) {
            if (!StringUtil.isEmptyOrNull(vIdeaClearEditText.getDate())) {
                //弹出对话框 -- 是否保存到草稿箱
                MyConfirmDialog dialog = new MyConfirmDialog(getActivity());
                dialog.setOnConfirmListener(new MyConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean onSure() {

                        save2Draft();
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel() {

                        SharedManager.setReprintDraft(null);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        return true;
                    }
                });
                dialog.setContent(R.string.warning_save_draft);
                dialog.show();
                return true;
            } else {
                SharedManager.setReprintDraft(null);
            }
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A draft is written on every state save, in any mode.
        save2Draft();
    }

    //保存草稿箱
    private void save2Draft() {

        // Only the URL and the comment text are kept; initValue restores both in mode 0.
        GraphicEntity entity = new GraphicEntity();
        entity.setContent_url(mUrl);
        entity.setContent(vIdeaClearEditText.getDate());
        SharedManager.setReprintDraft(entity);
    }

    @Override
    public void onDestroy() {
        // Pending resize messages are removed so none arrive after destroy, and the WebView is
        // stopped and destroyed before super.onDestroy.
        if (mWebHandler != null) {
            mWebHandler.removeMessages(MSG_RESIZE);
        }
        if (vContentWebView != null) {
            vContentWebView.stopLoading();
            vContentWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Anchor position for the cover popup shown by showPop.
     */
    public void setmDownY(int mDownY) {
        this.mDownY = mDownY;
    }

    public void setmDownX(int mDownX) {
        this.mDownX = mDownX;
    }
}
