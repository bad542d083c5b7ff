/*
 * Shows one article in a web view and offers share, save, QR code and copy-link actions from a
 * header menu. On start it reads an ArticleEntity and an id from the host activity's intent, works
 * out the id and type used for lookups, and then calls setData. If nothing can be shown and an id
 * exists, it fetches the article from the server and retries; with no id it closes the activity.
 * All menu actions read the shared data, id and web view state. It also listens on EventBus for a
 * SORT_DEL_LIST refresh and then backs out of the screen.
 */
package com.elvinix.tagsay.ui.sort.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.bean.article.ArticleDetailsBean;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.dialog.SelectWindow;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.share.ShareUtils;
import com.elvinix.tagsay.ui.capture.QRDecodeUtils;
import com.elvinix.tagsay.ui.login.LoginActivity;
import com.elvinix.tagsay.ui.sort.SortDetailsSaveActivity;
import com.elvinix.tagsay.utils.ClipboardUtil;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.web.webview.MyWebClient;
import com.elvinix.tagsay.web.webview.MyWebView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

/**
 * <p>文章详情Fragment<p>
 */
public class SortArticleDetailsFragment extends BaseFragment {
    /**
     * Created on the first menu tap and reused afterwards, so its listener is attached only once.
     */
    private SelectWindow mSelectWindow;
    /**
     * Extra request header sent with every web view load in setData; initValue puts in its single
     * "tagsay" key.
     */
    private HashMap<String,String> mHead = new HashMap<String, String>();
    /**
     * Article being shown; comes from the intent or, failing that, from the server response, and
     * may stay null.
     */
    private ArticleEntity data;
    /**
     * Article id used for the fetch, sharing, the saved check and the fallback URL; initId
     * overwrites the intent value whenever data is present.
     */
    private String id;
    @ViewInject(R.id.content)
    private MyWebView vWebView;
    /**
     * Paired with id to build the fallback URL in setData; stays null when neither type nor
     * data_type is set.
     */
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_detail_article;
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initEvent() {
        initBtn();
    }

    @Override
    protected void initView() {
        initWebView();
    }

    private void initWebView(){
        // After each page finishes loading, runs a script that hides the first element with class
        // fix_bottom, if the page has one.
        vWebView.setWebViewClient(new MyWebClient(getBaseActivity()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Hide the page's fixed bottom bar
                vWebView.loadUrl("javascript:(function() {" +
                        "    var fix_bottom = document.getElementsByClassName('fix_bottom');" +
                        "    if(fix_bottom && fix_bottom.length > 0){" +
                        "        fix_bottom[0].style.display='none';" +
                        "    }" +
                        "})();");
            }
        });
    }

    @Override
    protected void initValue() {
        // The guard keeps a repeated initValue from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mHead.put("tagsay","");
        data = (ArticleEntity)IntentUtil.unconvert(getActivity(), "data");
        id = getActivity().getIntent().getStringExtra("id");

        // Must run before setData, because the fallback URL in setData needs the id and type
        // worked out here.
        initId();

        // When nothing can be loaded from local data, a non-empty id still allows a server fetch;
        // without one the screen closes.
        if (!setData()){
            if (!StringUtil.isEmptyOrNull(id)){
                httpData();
            }else {
                ToastUtil.show("找不到该文章");
                if (getActivity()!=null)
                    getActivity().finish();
            }
        }
    }

    /**
     * Prefers data_id over id. For type, an explicit type wins, a data_type of "1" or "2" maps to
     * "5", and any other non-empty data_type is used as is; for example, an empty type with
     * data_type "2" gives "5". When data is null, the id from the intent is kept.
     */
    private void initId(){
        if (data!=null) {
            if (data == null)
                return;

            if (StringUtil.isEmptyOrNull(data.getData_id())) {
                id = data.getId();
            } else {
                id = data.getData_id();
            }

            if (!StringUtil.isEmptyOrNull(data.getType())) {
                type = data.getType();
            } else {
                if ("1".equals(data.getData_type())||"2".equals(data.getData_type())){
                    type = "5";
                }else if (!StringUtil.isEmptyOrNull(data.getData_type())){
                    type = data.getData_type();
                }
            }
        }
    }

    private void initBtn() {
        getBaseActivity().setRightBtnIco(R.drawable.icon_three_point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectWindow();
            }
        });
    }

    private void showSelectWindow() {
        if (mSelectWindow == null) {
            // Menu entries come from the sort_detail_select array, and positions 0 to 3 handled
            // below must match its order.
            mSelectWindow = new SelectWindow(getActivity(), getResources().getStringArray(R.array.sort_detail_select));
            mSelectWindow.setOnItemClickListener(new SelectWindow.OnSelectListener() {

                @Override
                public void onSelect(View view, int position) {
                    if (data==null){
                        ToastUtil.show("找不到该文章!");
                    }else {
                        switch (position) {
                            case 0:
                                ShareUtils.share(getBaseActivity(), id, data.getType(), data.getTitle(), data.getContent(), data.getCover());
                                break;
                            case 1:
                                // Saving needs a signed-in user; otherwise the login screen opens
                                // and the return leaves the menu showing.
                                if (!UserManger.isLogin()){
                                    IntentUtil.intent(getActivity(), LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    return;
                                }
                                try {
                                    // Counts stored articles whose data_id equals the current id;
                                    // only a count of zero opens the save screen, with the title
                                    // as the default save name.
                                    long count = DbUtils.getInstance().getDb().selector(ArticleEntity.class).where("data_id", "in", new String[]{id}).count();
                                    if (count == 0) {
                                        data.setSave_name(data.getTitle());
                                        IntentUtil.intentParcelable(getActivity(), SortDetailsSaveActivity.class, "data", data);
                                    } else {
                                        ToastUtil.show("已经保存过该文章");
                                    }
                                } catch (DbException e) {
                                    // A database error is only logged, and the menu is still
                                    // dismissed without any message to the user.
                                    e.printStackTrace();
                                }
                                break;
                            case 2:
                                showQRcode();
                                break;
                            case 3:
                                // Copies the URL the web view is currently on, not a field of
                                // data.
                                ClipboardUtil.setClipboard(getActivity(), vWebView.getUrl());
                                ToastUtil.show(R.string.text_copy_to_clipboard);
                                break;
                        }
                        // Runs for every handled position, but not when data is null or when the
                        // login redirect returns early.
                        mSelectWindow.dismiss();
                    }
                }
            });
        }
        mSelectWindow.show(getActivity());
    }

    private void showQRcode() {
        ShareUtils.showQrcode(getBaseActivity(), "", vWebView.getUrl());
    }


    /**
     * Posts id and the current user id to the article detail endpoint. On retcode 1 the returned
     * article replaces data and goes through initId and setData again, and the screen closes if it
     * still cannot be shown. Any other retcode only shows the server's message.
     */
    private void httpData(){
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        map.put("uid",UserManger.getUserId());

        GsonHttpUtil.addPost("http://www.app.example/api4.php?c=Api&a=articleDetail", map, new OnSuccessListener<ArticleDetailsBean>() {
            @Override
            public void onSuccess(ArticleDetailsBean response) {
                if (response.getRetcode()==1){
                    data = response.getData();

                    initId();

                    if (!setData()){
                        ToastUtil.show("找不到该文章");
                        if (getActivity()!=null)
                            getActivity().finish();
                    }
                }else {
                    ToastUtil.show(response.getRetmsg());
                }
            }
        },true);
    }

    /**
     * 加载数据
     */
    private boolean setData(){
        // Tries the sources in order and returns whether any load started: content_url, then url,
        // then a URL built from id and type, then the raw HTML content. For example, data with
        // empty content_url and url but an id and type "5" loads the built URL. The title is set
        // whenever data has one, even if nothing loads.
        boolean success = false;
        if (getBaseActivity()!=null && data!=null && !StringUtil.isEmptyOrNull(data.getTitle()))
            getBaseActivity().setTitle(data.getTitle());
        if (data!=null){ //如果实体类非空，则从实体类中获得内容
            if (!StringUtil.isEmptyOrNull(data.getContent_url())) {
                vWebView.loadUrl(data.getContent_url(),mHead);
                success = true;
            }else if (!StringUtil.isEmptyOrNull(data.getUrl())){
                vWebView.loadUrl(data.getUrl(),mHead);
                success = true;
            }
        }
        if (!success){
            if (!StringUtil.isEmptyOrNull(id) && !StringUtil.isEmptyOrNull(type)){
                vWebView.loadUrl(QRDecodeUtils.getUrlByIdAndType(id,type),mHead);
                success = true;
            }
        }

        if (!success){
            if (data!=null && !StringUtil.isEmptyOrNull(data.getContent())){
                // The HTML content is rendered with the API address as its base URL, so relative
                // links inside it resolve against that address.
                vWebView.loadDataWithBaseURL("http://www.app.example/api4.php", data.getContent(), "text/html; charset=UTF-8", "utf-8", null);
                success = true;
            }
        }
        return success;
    }



    /**
     * On SORT_DEL_LIST, a worker thread checks up to three times, 300 ms apart, for an attached
     * activity that is not finishing, then presses back on the UI thread. If none is found within
     * about 900 ms, nothing happens.
     */
    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        switch (event.getFlag()) {
            case SORT_DEL_LIST:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i< 3; i++){
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            final Activity activity = getActivity();
                            if (activity!=null && !activity.isFinishing()){
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.onBackPressed();
                                    }
                                });
                                // Stops after the first back press so the screen is left only
                                // once.
                                break;
                            }
                        }
                    }
                }).start();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
