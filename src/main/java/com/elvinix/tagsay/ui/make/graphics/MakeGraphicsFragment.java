/*
 * Lets the user create or edit a post in one of two modes: a rich-text article, or an external
 * link shown in a web preview. The post needs a cover image and a title in both modes. On start,
 * the post is either fetched from the server by the "id" intent extra or restored from the saved
 * draft, then copied into the views by initContent. A save runs in order: checkInput, then save,
 * then the cover upload through IconSelectorUtil, then its first callback, which calls either the
 * editor's image upload followed by uploadArticle, or uploadLink. A successful save stores the
 * entity locally, clears the draft and finishes the activity. mEntity is the working copy that the
 * load, save and draft paths all read and write.
 */
package com.elvinix.tagsay.ui.make.graphics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.AddBean;
import com.elvinix.tagsay.data.bean.makes.GraphicBean;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.dialog.MyConfirmDialog;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.download.DownloadEntry;
import com.elvinix.tagsay.http.download.FileDownload;
import com.elvinix.tagsay.http.download.OnFileDownloadListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.manager.cache.CacheDirManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.make.richeditor.RichEditor;
import com.elvinix.tagsay.ui.make.richeditor.RichEditorManager;
import com.elvinix.tagsay.ui.sort.SortDetailsSaveActivity;
import com.elvinix.tagsay.utils.ClipboardUtil;
import com.elvinix.tagsay.utils.DataInjectUtils;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UriUtil;
import com.elvinix.tagsay.utils.image.IconSelectorUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.view.ClearEditText;
import com.elvinix.tagsay.web.webview.MyWebClient;
import com.elvinix.tagsay.web.webview.MyWebView;
import com.elvinix.tagsaytool.PopBubble;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

/**
 * 图文
 */

public class MakeGraphicsFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.iv_action)
    private View vActionView;
    @ViewInject(R.id.et_title)
    private ClearEditText vTitleClearEditText;
    @ViewInject(R.id.et_data)
    private RichEditor vContentEditor;
    @ViewInject(R.id.ct_link)
    private ClearEditText vLinkClearEditText;
    @ViewInject(R.id.rl_link)
    private ViewGroup vLinkRelativeLayout;
    @ViewInject(R.id.wb_preview)
    private MyWebView vPreviewWebview;
    @ViewInject(R.id.iv_icon)
    private ImageView vIconImageView;
    @ViewInject(R.id.rb_graphic)
    private RadioButton vGraphicRadioButton;
    @ViewInject(R.id.rb_link)
    private RadioButton vLinkRadioButton;

    /**
     * Owns the cover image. It holds a local picked file (getNativeImg) and an uploaded or remote
     * path (getIconPath), and runs the two callbacks given in initValue.
     */
    private IconSelectorUtil iconSelectorUtilImgs;

    /**
     * Server id of the post being edited. An empty or null value means a new post, which starts
     * from the local draft instead of a server fetch.
     */
    private String mId = "";
    /**
     * Working entity shared by loading, saving and drafting. After initContent it is never null.
     * save and the upload methods rely on that.
     */
    private GraphicEntity mEntity;
    /**
     * True for article mode and false for link mode. Only the RadioGroup listener changes it, and
     * it decides which validation and which upload path runs.
     */
    private boolean mIsArticle = true;

    /**
     * Touch-down coordinates supplied from outside through the setters, used to position the image
     * popup in the preview.
     */
    private int mDownX;
    private int mDownY;

    private RichEditorManager richEditorManager;

    /**
     * Folder name returned with the save-folder result. Only the article success toast shows it.
     */
    private String mSavePath;

    /**
     * The layout id goes into the inherited mLayoutId field before the base implementation runs,
     * so it is already set when that call happens.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_make_graphics;
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initView() {
        ((RadioButton) findViewById(R.id.rb_graphic)).setChecked(true);
        // Returning true from shouldOverrideUrlLoading stops navigation inside the preview, so
        // taps on links keep the previewed page loaded.
        vPreviewWebview.setWebViewClient(new MyWebClient(getBaseActivity()) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        initRichEditorAction();
    }

    /**
     * Must run before initEvent registers the upload listener and before onBack or onDestroy,
     * because each of them dereferences richEditorManager.
     */
    private void initRichEditorAction() {
        richEditorManager = new RichEditorManager(getActivity(), this, vContentEditor);
        richEditorManager.setActionView(vActionView);
    }

    @Override
    protected void initValue() {
        mId = getActivity().getIntent().getStringExtra("id");
        // The first callback continues a save only while the loading indicator is still shown. It
        // sends article mode to the editor image upload and link mode straight to uploadLink. The
        // second callback only dismisses loading.
        iconSelectorUtilImgs = new IconSelectorUtil(getBaseActivity(), vIconImageView, new Runnable() {
            @Override
            public void run() {
                if (loadingIsShow()) {
                    if (mIsArticle) {
                        richEditorManager.uploadImgs();
                    } else {
                        uploadLink();
                    }
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });

        // Editing fetches the post asynchronously, so mEntity stays null until the response
        // arrives. A new post takes the stored draft, which may itself be null. initContent covers
        // that case.
        if (!StringUtil.isEmptyOrNull(mId)) {
            getData();
        } else {
            mEntity = SharedManager.getGraphicDraft();
            initContent();
        }
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_paste).setOnClickListener(this);
        vIconImageView.setOnClickListener(this);

        // Both title-bar actions validate first. The text button saves with no folder. The icon
        // button opens the folder picker, and the save then continues from onActivityResult.
        getBaseActivity().getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    showSaveWindow();
                }
            }
        });

        getBaseActivity().getIvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    saveOther();
                }
            }
        });

        ((RadioGroup) findViewById(R.id.rg_select)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // setChecked on a RadioButton calls this listener only when the checked button
            // actually changes. So the show*Page methods, which also check a button, do not call
            // back into it endlessly.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_graphic) {
                    mIsArticle = true;
                    showArticlePage();
                } else {
                    mIsArticle = false;
                    showLinkPage();
                }
            }
        });

        // The article save continues here after the editor's images are uploaded. The loading
        // check drops the result if the save was abandoned in the meantime.
        richEditorManager.setOnUploadImgListener(new RichEditorManager.OnUploadImgListener() {
            @Override
            public void onUploadEnd(String content) {
                if (loadingIsShow())
                    uploadArticle(content);
            }

            @Override
            public void onUploadError(String error) {
                dismissLoading();
                Log.e(TAG, "onUploadError: " + error);
                ToastUtil.show("上传文章失败");
            }
        });

        // Any editor action on the link field, such as pressing the keyboard's done key, reloads
        // the preview from the field text.
        vLinkClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                requestPreview();
                return true;
            }
        });

        // Only a long press on an image, or an image inside a link, whose URL contains "://" opens
        // the popup and consumes the event. Returning false in every other case leaves the default
        // WebView handling in place.
        vPreviewWebview.setOnWebViewLongClickListener(new MyWebView.OnWebViewLongClickListener() {
            @Override
            public boolean onLongClick(WebView view) {
                boolean isDispensable = false;
                WebView.HitTestResult mHitTestResult = view.getHitTestResult();
                int type = mHitTestResult.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    final String imgurl = mHitTestResult.getExtra();
                    if (!StringUtil.isEmptyOrNull(imgurl) && imgurl.contains("://")) {
                        showPop(view, imgurl);
                        isDispensable = true;
                    }
                }
                return isDispensable;
            }
        });
        initGuidePage();
        showArticlePage();
    }

    /**
     * The flag is cleared before the guide is shown, so it appears at most once. The full-screen
     * view is added over the activity's content root and removes itself on a tap.
     */
    private void initGuidePage() {
        if (SharedManager.getIsShowGraphicGuide()) {
            SharedManager.putIsShowGraphicGuide(false);
            View view = new View(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setBackgroundResource(R.drawable.funtion_guide_tuwenlianjie);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content)).removeView(v);
                }
            });
            ((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content)).addView(view, layoutParams);
        }
    }

    /**
     * The popup labels are passed back to download unchanged. download compares against the same
     * two literals to choose its action, so changing one label means changing it there too.
     */
    private void showPop(View v, final String imgurl) {
        List<String> list = new ArrayList<>();
        list.add("保存到相册");
        list.add("设置为封面");
        PopBubble.pop(v, list, new PopBubble.IPopClick() {
            @Override
            public void click(View view, final String name) {
                if (!TextUtils.isEmpty(name)) {
                    download(name, imgurl);
                }
            }
        }, mDownX, mDownY);
    }

    /**
     * Downloads the image into the image cache with loading shown. On completion the file becomes
     * the local cover or is saved to the album, depending on the chosen label. Both completion and
     * error dismiss loading.
     */
    private void download(final String name, String url) {
        FileDownload mFileDownload = new FileDownload(getContext()).setParams(null, url, CacheDirManager.getImageCachePath()).setDownloadListener(new OnFileDownloadListener() {

            @Override
            public void onComplete(DownloadEntry entry) {
                super.onComplete(entry);
                dismissLoading();
                if ("设置为封面".equals(name)) {
                    iconSelectorUtilImgs.setImage(entry.getFilePath());
                } else if ("保存到相册".equals(name)) {
                    //保存到相册
                    ImageUtil.saveImage2Album(getActivity(), new File(entry.getFilePath()));
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show("下载失败");
                dismissLoading();
            }

            @Override
            public void onProgress(DownloadEntry entry, long progress, long maxProgress) {
                super.onProgress(entry, progress, maxProgress);
            }
        });
        showLoading();
        mFileDownload.start();
    }

    /**
     * Any response other than retcode 1, and any transport error, shows a message and closes the
     * activity, so the editor never opens with half-loaded data.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", mId);
        map.put("uid", UserManger.getUserId());
        GsonHttpUtil.addPost("http://www.app.example/api4.php?c=Api&a=articleDetail", map,
                new OnSuccessListener<GraphicBean>() {
                    @Override
                    public void onSuccess(GraphicBean bean) {
                        if (bean.getRetcode() == 1) {
                            mEntity = bean.getData();
                            initContent();
                        } else {
                            ToastUtil.show(bean.getRetmsg());
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }
                }
                , new GsonHttpUtil.OnErrorListener() {
                    @Override
                    public void onError(String error) {
                        LogUtil.i("qqq", "error: " + error);
                        ToastUtil.show(error);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Replaces a null entity with an empty one, then fills the views from it. Cover handling has
     * three cases. An empty cover shows the placeholder. A URL is recorded as the already uploaded
     * icon path and loaded for display. Anything else is treated as a local file.
     */
    private void initContent() {
        if (mEntity == null) {
            mEntity = new GraphicEntity();
        }
        if (StringUtil.isEmptyOrNull(mEntity.getCover()))
            ImageUtil.setImageByUrl(vIconImageView, mEntity.getCover(), R.drawable.icon_files_add_default);
        else if (UriUtil.isUrl(mEntity.getCover())) {
            iconSelectorUtilImgs.setIconPath(mEntity.getCover());
            ImageUtil.setImageByUrl(vIconImageView, mEntity.getCover(), R.drawable.icon_files_add_default);
        } else {
            iconSelectorUtilImgs.setImage(mEntity.getCover());
        }
        vTitleClearEditText.setText(mEntity.getTitle());
        vContentEditor.setHtml(mEntity.getContent());
        vLinkClearEditText.setText(mEntity.getContent_url());
        // A post with no HTML body but with a link is opened in link mode and previewed. For
        // example, a draft saved in link mode has content "" and content_url set.
        if (StringUtil.isEmptyOrNull(mEntity.getContent()) && !StringUtil.isEmptyOrNull(mEntity.getContent_url())) {
            showLinkPage();
            requestPreview();
        }
    }

    /**
     * showArticlePage and showLinkPage set the radio button and the visibility of the editor, the
     * link row and the preview together, so the three stay consistent.
     */
    private void showArticlePage() {
        vGraphicRadioButton.setChecked(true);
        vContentEditor.setVisibility(View.VISIBLE);
        vLinkRelativeLayout.setVisibility(View.GONE);
        vPreviewWebview.setVisibility(View.GONE);
    }

    private void showLinkPage() {
        vLinkRadioButton.setChecked(true);
        vContentEditor.setVisibility(View.GONE);
        vLinkRelativeLayout.setVisibility(View.VISIBLE);
        vPreviewWebview.setVisibility(View.VISIBLE);
    }

    /**
     * Validates again, then saves with no folder. A null nav leaves mEntity's nav_id as it is, and
     * the upload methods later default an empty value to "0".
     */
    public void showSaveWindow() {
        if (checkInput()) {
            save(null);
        }
    }

    @Override
    public void onClick(View v) {
        // The paste button takes the clipboard text, pulls a URL out of it with UriUtil.getUrl,
        // and previews it. An empty clipboard or a result of null both show the same warning and
        // leave the field unchanged.
        switch (v.getId()) {
            case R.id.iv_icon:
                iconSelectorUtilImgs.setIcon();
                break;
            case R.id.iv_paste:
                String url = ClipboardUtil.getClipboard(getActivity());
                if (StringUtil.isEmptyOrNull(url)) {
                    ToastUtil.show(R.string.text_reprint_warning_no_copy);
                    return;
                }
                url = UriUtil.getUrl(url);
                if (url == null) {
                    ToastUtil.show(R.string.text_reprint_warning_no_copy);
                    return;
                }
                vLinkClearEditText.setText(url);
                requestPreview();
                break;
        }
    }

    /**
     * Loads whatever the link field holds, with no validation. Link validation happens only in
     * checkInput at save time.
     */
    private void requestPreview() {
        vPreviewWebview.loadUrl(vLinkClearEditText.getDate());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for every request code, including a cancelled
        // folder picker.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case SystemConst.SELECT_AVATAR_IMG:
            case SystemConst.CUT_IMG:
                iconSelectorUtilImgs.result(requestCode, resultCode, data);
                // falls through: the rich editor also gets these results
            default:
                richEditorManager.onActivityResult(requestCode, resultCode, data);
                break;
            // A folder result without a nav_id shows a prompt and stops. Otherwise the returned
            // folder name is stored for the success toast, and the save starts with the chosen
            // folder.
            case SystemConst.SELECT_NAV_ID:
                String navId = null;
                if (resultCode == Activity.RESULT_OK && data.hasExtra("nav_id")) {
                    navId = data.getStringExtra("nav_id");
                }
                if (StringUtil.isEmptyOrNull(navId)) {
                    ToastUtil.show("请选择保存目录");
                    return;
                }
                mSavePath = data.getStringExtra("save_path");
                save(navId);
                break;
        }
    }

    /**
     * The loading check stops a second save while one is in progress. showLoading must come before
     * uploadImgs, because every later step returns early unless loading is still shown. A
     * non-empty nav overwrites the entity's folder, so mEntity must already be loaded.
     */
    public void save(String nav) {
        if (!checkInput() || loadingIsShow()) {
            return;
        }
        showLoading();
        if (!StringUtil.isEmptyOrNull(nav)) {
            mEntity.setNav_id(nav);
        }
        iconSelectorUtilImgs.uploadImgs();
    }

    /**
     * When editing, it looks up the locally stored copy of this post so the picker can start in
     * its current folder. A new post, or one not in the local database, passes a null folder.
     */
    public void saveOther() {
        String folder = null;
        if (!StringUtil.isEmptyOrNull(mId)) {
            //修改
            List<GraphicEntity> list = DbUtils.getInstance().findListWhere(GraphicEntity.class, "id", "in", mId);
            if (list != null && list.size() > 0) {
                folder = list.get(0).getNav_id();
            }
        }
        startActivityForResult(SortDetailsSaveActivity.getStartIntent(getContext(), folder), SystemConst.SELECT_NAV_ID);
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own warning: cover,
     * title, then the article body or the link's presence and format, then ownership. A stored uid
     * that differs from the current user blocks the save, for example entity uid "12" with current
     * user "34". A null entity or an empty uid skips that check.
     */
    public boolean checkInput() {
        if (StringUtil.isEmptyOrNull(iconSelectorUtilImgs.getNativeImg()) && StringUtil.isEmptyOrNull(iconSelectorUtilImgs.getIconPath())) {
            ToastUtil.show(R.string.warning_no_icon);
            return false;
        }
        if (StringUtil.isEmptyOrNull(vTitleClearEditText.getDate())) {
            ToastUtil.show(R.string.warning_no_title);
            return false;
        }
        if (mIsArticle) {
            if (StringUtil.isEmptyOrNull(vContentEditor.getHtml())) {
                ToastUtil.show(R.string.warning_no_describe);
                return false;
            }
        } else {
            if (StringUtil.isEmptyOrNull(vLinkClearEditText.getDate())) {
                ToastUtil.show(R.string.warning_no_link);
                return false;
            }
            if (!UriUtil.isUrl(vLinkClearEditText.getDate())) {
                ToastUtil.show(R.string.warning_error_link);
                return false;
            }
        }
        if (mEntity != null
                && !StringUtil.isEmptyOrNull(mEntity.getUid())
                && !UserManger.getUserId().equals(mEntity.getUid())) {
            ToastUtil.show(R.string.warning_can_not_edit);
            return false;
        }
        return true;
    }

    /**
     * Builds the request from mEntity after overwriting its cover, title, type and body, and
     * clearing content_url, so an article never keeps a stale link. An empty folder becomes "0".
     * The uid and author are added after injectMap, so they replace any injected values with those
     * keys.
     */
    private void uploadArticle(String content) {
        if (!loadingIsShow()) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        mEntity.setCover(iconSelectorUtilImgs.getIconPath());
        mEntity.setTitle(vTitleClearEditText.getDate());
        mEntity.setType("7");
        mEntity.setContent(content);
        mEntity.setContent_url("");
        if (StringUtil.isEmptyOrNull(mEntity.getNav_id()))
            mEntity.setNav_id("0");
        DataInjectUtils.injectMap(map, mEntity, false);
        map.put("uid", UserManger.getUserId());
        map.put("author", UserManger.getInstance().getUserName());

        GsonHttpUtil.addPost("http://www.app.example/api4.php?c=Api&a=setArticle", map,
                new OnSuccessListener<AddBean>() {
                    @Override
                    public void onSuccess(AddBean bean) {
                        dismissLoading();
                        if (bean.getRetcode() == 1) {
                            // An empty or "0" folder means the post was saved without choosing
                            // one. Otherwise the toast names the chosen folder when the picker
                            // returned its name.
                            if (StringUtil.isEmptyOrZero(mEntity.getNav_id())) {
                                ToastUtil.show("已保存到我的制作");
                            } else {
                                if (!StringUtil.isEmptyOrNull(mSavePath)) {
                                    ToastUtil.show("已保存到" + mSavePath);
                                } else {
                                    ToastUtil.show("保存成功");
                                }
                            }
                            // Timestamps are whole seconds as strings. For example, 1700000000123
                            // ms becomes "1700000000". The entity is stored locally with the id
                            // from the server, and the refresh event tells listening lists to
                            // reload.
                            SharedManager.setGraphicDraft(null);
                            mEntity.setId(bean.getData().getId());
                            mEntity.setUpdate_time("" + System.currentTimeMillis() / 1000);
                            mEntity.setCreate_time("" + System.currentTimeMillis() / 1000);
                            DbUtils.getInstance().insertObject(mEntity);
                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.UPDATE_MAKE_LIST));
                            if (getActivity() != null) {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        } else {
                            ToastUtil.show(bean.getRetmsg());
                        }
                    }
                }
                , new GsonHttpUtil.OnErrorListener() {
                    @Override
                    public void onError(String error) {
                        dismissLoading();
                        LogUtil.i("qqq", "error: " + error);
                        ToastUtil.show("保存失败");
                    }
                }, false);
    }


    /**
     * Link counterpart of uploadArticle. It also writes the current user id into the entity,
     * clears the HTML body and takes content_url from the field. It sends no author, and its error
     * toast shows the server's message rather than a fixed text.
     */
    private void uploadLink() {
        if (!loadingIsShow()) {
            return;
        }
        mEntity.setUid(UserManger.getUserId());
        mEntity.setCover(iconSelectorUtilImgs.getIconPath());
        mEntity.setTitle(vTitleClearEditText.getDate());
        mEntity.setType("7");
        mEntity.setContent("");
        mEntity.setContent_url(vLinkClearEditText.getDate());
        if (StringUtil.isEmptyOrNull(mEntity.getNav_id()))
            mEntity.setNav_id("0");

        HashMap<String, String> map = new HashMap<>();
        DataInjectUtils.injectMap(map, mEntity, false);
        map.put("uid", UserManger.getUserId());

        GsonHttpUtil.addPost("http://www.app.example/api4.php?c=Api&a=setArticle", map,
                new OnSuccessListener<AddBean>() {
                    @Override
                    public void onSuccess(AddBean bean) {
                        dismissLoading();
                        if (bean.getRetcode() == 1) {
                            if (StringUtil.isEmptyOrZero(mEntity.getNav_id())) {
                                ToastUtil.show("已保存到我的制作");
                            } else {
                                ToastUtil.show("保存成功");
                            }
                            SharedManager.setGraphicDraft(null);
                            mEntity.setId(bean.getData().getId());
                            mEntity.setUpdate_time("" + System.currentTimeMillis() / 1000);
                            mEntity.setCreate_time("" + System.currentTimeMillis() / 1000);
                            DbUtils.getInstance().insertObject(mEntity);
                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.UPDATE_MAKE_LIST));
                            if (getActivity() != null) {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        } else {
                            ToastUtil.show(bean.getRetmsg());
                        }
                    }
                }
                , new GsonHttpUtil.OnErrorListener() {
                    @Override
                    public void onError(String error) {
                        dismissLoading();
                        LogUtil.i("qqq", "error: " + error);
                        ToastUtil.show(error);
                    }
                }, true);
    }

    /**
     * Returns true when the back press has been handled here. It first closes the editor popup if
     * one is open. With all five inputs empty it returns false so the activity handles back
     * itself. Otherwise a dialog either saves a draft or clears it, and both choices finish the
     * activity.
     */
    public boolean onBack() {
        if (richEditorManager.isShowing()) {
            richEditorManager.dismissPop();
            return true;
        }
        if (StringUtil.isEmptyOrNull(vTitleClearEditText.getDate())
                && StringUtil.isEmptyOrNull(iconSelectorUtilImgs.getNativeImg())
                && StringUtil.isEmptyOrNull(iconSelectorUtilImgs.getIconPath())
                && StringUtil.isEmptyOrNull(vContentEditor.getHtml())
                && StringUtil.isEmptyOrNull(vLinkClearEditText.getDate())
                ) {
            return false;
        }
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
                SharedManager.setGraphicDraft(null);
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return true;
            }
        });
        dialog.setContent(R.string.warning_save_draft);
        dialog.show();
        return true;
    }

    /**
     * Saving the draft whenever instance state is saved keeps unsent edits if the process is later
     * killed.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        save2Draft();
    }

    /**
     * Stores both the HTML body and the link whatever the current mode, so initContent can choose
     * the mode again on restore. The cover prefers the uploaded icon path and falls back to the
     * local picked image.
     */
    private void save2Draft() {
        if (mEntity == null) {
            return;
        }
        if (StringUtil.isEmptyOrNull(iconSelectorUtilImgs.getIconPath()))
            mEntity.setCover(iconSelectorUtilImgs.getNativeImg());
        else {
            mEntity.setCover(iconSelectorUtilImgs.getIconPath());
        }
        mEntity.setContent(vContentEditor.getHtml());
        mEntity.setTitle(vTitleClearEditText.getDate());
        mEntity.setContent_url(vLinkClearEditText.getDate());
        SharedManager.setGraphicDraft(mEntity);
    }

    /**
     * 设置长按时,手指按下时的 Y
     *
     * @param mDownY
     */
    public void setmDownY(int mDownY) {
        this.mDownY = mDownY;
    }

    /**
     * 设置长按时,手指按下时的 X
     *
     * @param mDownX
     */
    public void setmDownX(int mDownX) {
        this.mDownX = mDownX;
    }

    /**
     * Releases the editor manager. It is created in initView, so it is assumed to exist by the
     * time the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        richEditorManager.destory();
    }

}
