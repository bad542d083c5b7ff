/*
 * Shows one activity's detail page in a WebView and runs the menu actions around it. initValue
 * reads the id from the launching intent, loads the page and requests the activity's data; the
 * header's menu button is installed only once that data arrives, and every menu action reads
 * mData. On the sign-up member list page the button opens an export menu instead. Loading the
 * export link can fire the WebView's download listener, which hands the file to the system
 * DownloadManager. Saving goes through a folder picker started for result, and deleting posts a
 * RefreshEvent that makes subscribers reload.
 */
package com.elvinix.tagsay.ui.make.activities;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.activity.ActivityBean;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.makes.MakeListBean;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.dialog.SelectWindow;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.makes.MakesManager;
import com.elvinix.tagsay.manager.makes.MakesManagerCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.share.ShareUtils;
import com.elvinix.tagsay.ui.capture.QRDecodeUtils;
import com.elvinix.tagsay.ui.login.LoginActivity;
import com.elvinix.tagsay.ui.sort.SortDetailsSaveActivity;
import com.elvinix.tagsay.utils.ClipboardUtil;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.web.webview.MyWebClient;
import com.elvinix.tagsay.web.webview.MyWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class ActivityDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Activity id from the intent extra "id"; it is used for the page URL, the detail request,
     * sharing, saving, editing and deleting.
     */
    private String mId;
    /**
     * Set only by a successful detail response. The menu code reads it without null checks, which
     * holds because the menu button is installed only after this field is set.
     */
    private ActivityEntity mData;
    /**
     * Both popups are built lazily on first show and reused afterwards: this one is the general
     * menu and mOutWindow is the export menu.
     */
    private SelectWindow mSelectWindow;
    private SelectWindow mOutWindow;

    @ViewInject(R.id.webview)
    private MyWebView vWebView;

    /**
     * Headers sent with the first page load only; links loaded later in shouldOverrideUrlLoading
     * go without them.
     */
    private HashMap<String, String> mHead = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_activity_detail;
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getBaseActivity().setHeadVisable(true);
        getBaseActivity().setTitle(R.string.text_activities_detail);

        mHead.put("tagsay", "");
    }

    @Override
    protected void initValue() {
        mId = getActivity().getIntent().getStringExtra("id");

        // A missing or empty id shows a toast and backs out before any page load or request
        // starts.
        if (TextUtils.isEmpty(mId)) {
            ToastUtil.show("找不到该文章");
            getBaseActivity().onBackPressed();
        } else {
            // The same "10" value is set as the entity's type below and sent as the type when
            // deleting.
            vWebView.loadUrl(QRDecodeUtils.getUrlByIdAndType(mId, "10"), mHead);
            getData();
        }
    }

    /**
     * Posts the id and the current user id. On retcode 1 it keeps the entity and installs the menu
     * button. On any other code, or on a transport error, it shows the message and finishes the
     * host activity.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", mId);
        map.put("uid", UserManger.getUserId());

        GsonHttpUtil.addPost("http://www.demo-site.example/api4.php?c=Api&a=getActivity", map, new OnSuccessListener<ActivityBean>() {
            @Override
            public void onSuccess(ActivityBean bean) {
                if (bean.getRetcode() == 1) {
                    mData = bean.getData();
                    mData.setType("10");
                    initContent();
                } else {
                    ToastUtil.show(bean.getRetmsg());
                    // getActivity() is null if the fragment detached before the response arrived,
                    // so the finish is skipped in that case.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String error) {
                LogUtil.i("qqq", "error: " + error);
                ToastUtil.show(error);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, true);
    }

    private void initContent() {

        setRightBtn();
    }

    private void setRightBtn() {
        if (getBaseActivity() != null) {
            getBaseActivity().setRightBtnIco(R.drawable.icon_three_point).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is chosen from the URL at click time: the member list page gets the
                    // export menu, and every other page gets the general menu.
                    if (vWebView.getUrl().contains(".demo-site.example/activity/signupmems/activity_id/")) {
                        showExtOutPop();
                    } else {
                        showSelectPop();
                    }
                }
            });
        }
    }

    public void showSelectPop() {
        if (mSelectWindow == null) {
            // The switch indices below follow the order of the R.array.activity_detail_select
            // items.
            mSelectWindow = new SelectWindow(getActivity(), getResources().getStringArray(R.array.activity_detail_select));
            mSelectWindow.setOnItemClickListener(new SelectWindow.OnSelectListener() {
                @Override
                public void onSelect(View view, int index) {
                    switch (index) {
                        case 0:
                            ShareUtils.shareActivity(getActivity(), mId, mData.getTitle(), mData.getContent(), mData.getCover());
                            break;
                        case 1:
                            // Saving needs a login; without one the login screen opens, and the
                            // return skips the dismiss, so the popup stays open.
                            if (!UserManger.isLogin()) {
                                IntentUtil.intent(getActivity(), LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                return;
                            } else {
                                save();
                            }
                            break;
                        case 2:
                            showQRcode();
                            break;
                        case 3:
                            ClipboardUtil.setClipboard(getActivity(), vWebView.getUrl());
                            ToastUtil.show(R.string.text_copy_to_clipboard);
                            break;
                        case 4:
                            /**
                             * 编辑
                             */
                            String userId = UserManger.getUserId();
                            // Only the owner may edit, and only while the current time is not past
                            // start_time, so editing is still allowed when the two are equal.
                            // Either refusal returns before the dismiss.
                            if (TextUtils.isEmpty(userId) || !userId.equals(mData.getUid())) {
                                ToastUtil.show(R.string.warning_can_not_edit);
                                return;
                            } else {
                                if (GsonHttpUtil.getNowTime() > mData.getStart_time()) {
                                    ToastUtil.show(R.string.warning_can_not_edit_timeout);
                                    return;
                                }
                                MakeActivitiesActivity.startActivity(getActivity(), mId);
                            }
                            break;
                        case 5:
                            // This item is reachable only by the owner because of the visibility
                            // set below; the result arrives asynchronously after the popup closes.
                            delete();
                            break;
                    }
                    mSelectWindow.dismiss();
                }
            });
        }

        // Items 4 and 5, edit and delete, are shown only when the logged-in user id equals the
        // activity's uid, and they are hidden for logged-out users. This runs on every show, so
        // the items follow login changes made since the popup was built.
        boolean isMy = false;
        String userId = UserManger.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            isMy = userId.equals(mData.getUid());
        }

        if (isMy) {
            mSelectWindow.setVisibility(4, View.VISIBLE);
            mSelectWindow.setVisibility(5, View.VISIBLE);
        } else {
            mSelectWindow.setVisibility(4, View.GONE);
            mSelectWindow.setVisibility(5, View.GONE);
        }
        mSelectWindow.show(getBaseActivity());
    }

    public void showExtOutPop() {
        if (mOutWindow == null) {
            mOutWindow = new SelectWindow(getActivity(), getResources().getStringArray(R.array.activity_detail_ext_select));
            mOutWindow.setOnItemClickListener(new SelectWindow.OnSelectListener() {
                @Override
                public void onSelect(View view, int index) {
                    switch (index) {
                        case 0:
                            // Appends "/export/1" and then removes every ".html". For example, a
                            // URL ending in "activity_id/7.html" becomes one ending in
                            // "activity_id/7/export/1".
                            String url = (vWebView.getUrl() + "/export/1").replace(".html", "");
                            // The popup loads the link and closes only when the rebuilt link is
                            // still on the member list path; otherwise the click has no effect.
                            if (url.contains(".demo-site.example/activity/signupmems/activity_id/")) {
                                vWebView.loadUrl(url);
                                mOutWindow.dismiss();
                            }
                            break;
                    }
                }
            });
        }

        mOutWindow.show(getBaseActivity());
    }

    @Override
    protected void initEvent() {
        vWebView.setWebViewClient(new MyWebClient(getBaseActivity()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The header title follows the loaded page's title; a null activity means the
                // fragment has detached.
                if (getBaseActivity() != null) {
                    getBaseActivity().setTitle(view.getTitle());
                }

                // After every finished page, a logged-in user's id is passed to the page's
                // JavaScript init function.
                if (UserManger.isLogin()) {
                    vWebView.loadUrl("javascript: init('" + UserManger.getUserId() + "');");
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true, so the WebView never navigates on its own. Links the base
                // client does not handle are loaded here only if their host is the site's host
                // or one of its subdomains; any other link is ignored.
                if (!super.shouldOverrideUrlLoading(view, url)) {
                    String host = Uri.parse(url).getHost();
                    if (host != null && (host.equals("demo-site.example") || host.endsWith(".demo-site.example"))) {
                        vWebView.loadUrl(url);
                    }
                }
                return true;
            }
        });
        vWebView.setWebChromeClient(new WebChromeClient() {

        });

        // 监听下载功能，当用户点击下载链接的时候，交给系统下载管理器导出报名列表
        vWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                outputExcel(url);
            }
        });


    }

    /**
     * Enqueues the URL with DownloadManager and forwards the WebView's cookies for that URL, so
     * the download uses the same session as the page. The file name is the default name, prefixed
     * by the activity title and "-" when a title exists, with slashes and backslashes in the title
     * replaced by underscores. For example, the title "A/B" gives "A_B-" followed by the default
     * name.
     */
    private void outputExcel(String url) {
        DownloadManager dManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        String cookie = CookieManager.getInstance().getCookie(url);
        if (!StringUtil.isEmptyOrNull(cookie)) {
            request.addRequestHeader("Cookie", cookie);
        }
        String fileName = "报名列表.xls";
        if (mData != null) {
            if (!StringUtil.isEmptyOrNull(mData.getTitle())) {
                fileName = mData.getTitle().replaceAll("[/\\\\]", "_") + "-" + fileName;
            }
        }

        // 设置下载的路径
        request.setDestinationInExternalPublicDir("taixin", fileName);
        // 设置下载描述
        request.setDescription("导出报名列表");
        //在通知栏中显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Lets the media scanner index the file and lists it in the system Downloads UI.
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        dManager.enqueue(request);
    }

    @Override
    public void onClick(View v) {
        // Clicks on btn_qrcode are ignored; any other view sends a logged-out user to the login
        // screen and does nothing for a logged-in one.
        switch (v.getId()) {
            case R.id.btn_qrcode:
                break;
            default:
                if (!UserManger.isLogin()) {
                    IntentUtil.intent(getActivity(), LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                break;
        }
    }

    private void showQRcode() {
        ShareUtils.showQrcode(getBaseActivity(), mData.getTitle(), vWebView.getUrl());
    }


    /**
     * First step of saving. It checks the id and type, looks up a locally stored entity with this
     * id to get its nav_id, and opens the folder picker for result; onActivityResult then
     * continues with save(String).
     */
    private void save() {
        if (StringUtil.isHadEmptyOrNull(mId, mData.getType())) {
            ToastUtil.show("保存失败，获取不到活动详情");
            return;
        }

        String navId = null;
        // When no local row matches, navId stays null and the picker is opened with null.
        List<ActivityEntity> list = DbUtils.getInstance().findListWhere(ActivityEntity.class, "id", "in", mId);
        if (list != null && list.size() > 0) {
            navId = list.get(0).getNav_id();
        }
        startActivityForResult(SortDetailsSaveActivity.getStartIntent(getContext(), navId), SystemConst.SELECT_NAV_ID);
    }

    /**
     * Moves the item into the chosen folder through MakesManager, and only a toast reports the
     * outcome.
     */
    private void save(String navId) {
        MakesManager.move(mId, mData.getType(), navId, new MakesManagerCallback() {

            @Override
            public void onMoveSuccess(String id, String navId) {
                ToastUtil.show("保存成功");
            }

            @Override
            public void onMoveFailed(String msg) {
                ToastUtil.show("保存失败");
            }
        });
    }


    /**
     * Posts the uid, the id and type "10". On retcode 1 it broadcasts UPDATE_MAKE_LIST so the
     * lists refresh, then leaves the screen. Any other code keeps the page open and shows the
     * server message.
     */
    private void delete() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());
        map.put("id", mId);
        map.put("type", "10");

        GsonHttpUtil.addPost("http://www.demo-site.example/api4.php?c=Api&a=delCard", map, new OnSuccessListener<MakeListBean>() {
            @Override
            public void onSuccess(MakeListBean bean) {
                if (bean.getRetcode() == 1) {
                    ToastUtil.show("删除成功");
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.UPDATE_MAKE_LIST));
                    if (getBaseActivity() != null) {
                        getBaseActivity().onBackPressed();
                    }
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String error) {
                LogUtil.i("qqq", "error: " + error);
                ToastUtil.show(error);
            }
        });
    }


    /**
     * Returns true after stepping back in the WebView history, so ActivityDetailActivity skips its
     * default back; it returns false when there is no history to go back to.
     */
    public boolean onBack() {
        boolean isBack = false;
        if (vWebView.canGoBack()) {
            vWebView.goBack();
            isBack = true;
        }
        return isBack;
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Reloads the current page on UPDATE_MAKE_LIST, including the event this fragment posts
        // itself in delete.
        if (event.getFlag() == RefreshEvent.Flag.UPDATE_MAKE_LIST && vWebView != null) {
            vWebView.reload();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the folder picker's OK result; a missing or empty nav_id asks the user to
        // choose a folder instead of saving.
        if (requestCode == SystemConst.SELECT_NAV_ID && resultCode == Activity.RESULT_OK) {
            String navId = null;
            if (data.hasExtra("nav_id")) {
                navId = data.getStringExtra("nav_id");
            }

            if (StringUtil.isEmptyOrNull(navId)) {
                ToastUtil.show("请选择保存目录");
            } else {
                save(navId);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, ending the subscription made in initView.
        EventBus.getDefault().unregister(this);
    }
}
