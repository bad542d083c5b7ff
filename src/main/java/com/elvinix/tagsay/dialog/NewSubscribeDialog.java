/*
 * Shows a dialog for creating or editing a subscription to a web page, and saves it to the server
 * and the local database. Typing or pasting a URL loads it in an embedded WebView, which fills the
 * title from the page and the icon from the favicon or the first large visible image. Confirm
 * checks the inputs. If a local image was picked, the IconSelectorUtil uploads it first and then
 * calls addSubscribe through the Runnable given in initValue; otherwise addSubscribe runs at once.
 * mEntity and the selector's native-image and icon paths are the shared state. Callers use
 * show(entity) and must forward onActivityResult so image-picker results reach the selector.
 */
package com.elvinix.tagsay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meg7.widget.CustomShapeImageView;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.data.bean.AddBean;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.ClipboardUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UriUtil;
import com.elvinix.tagsay.utils.image.BitmapUtil;
import com.elvinix.tagsay.utils.image.IconSelectorUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.view.ClearEditText;
import com.elvinix.tagsay.view.ProgressButton;

import java.util.HashMap;

public class NewSubscribeDialog extends Dialog {
    /**
     * Host activity; it supplies the loading indicator, clipboard access and the image selector's
     * context.
     */
    private BaseActivity mActivity;

    private IconSelectorUtil iconSelectorUtilImgs;              //图片选择控件

    private CustomShapeImageView vIconImageView;
    private ClearEditText vTitleEditText;
    private ClearEditText vDescEditText;
    private ClearEditText vTagEditText;
    private ClearEditText vUrlEditText;
    private TextView vPasteTextView;
    private WebView vWebview;
    private Button vCancelView;
    private ProgressButton vSureView;

    /**
     * Null when creating a new subscription. addSubscribe fills it from the inputs and sets its id
     * after a successful save.
     */
    private SubArticleColumnEntity mEntity;
    /**
     * Receives the cancel, validation and success callbacks; without it subscribe does nothing.
     */
    private OnNewSubListener mListener;

    /**
     * Views do not exist yet; they are bound in onCreate, which Dialog runs on the first show.
     */
    public NewSubscribeDialog(BaseActivity context) {
        super(context, R.style.custom_dialog);
        this.mActivity = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_new_subscribe);
        // Both outside touches and the back key are disabled, so the dialog closes only through
        // the listener's onCancel or an explicit call.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Opens the icon database in a private app directory so the WebView can deliver favicons
        // to onReceivedIcon.
        WebIconDatabase.getInstance().open(getContext().getDir("icons", Context.MODE_PRIVATE).getPath());

        // Order matters: initValue needs vIconImageView from initViews, initEvents uses the
        // selector built in initValue, and setData calls init on that selector.
        initViews();
        initValue();
        initEvents();
        setData();
    }

    private void initViews() {
        vIconImageView = (CustomShapeImageView) findViewById(R.id.cover);
        vTitleEditText = (ClearEditText) findViewById(R.id.title);
        vDescEditText = (ClearEditText) findViewById(R.id.description);
        vTagEditText = (ClearEditText) findViewById(R.id.tag);
        vUrlEditText = (ClearEditText) findViewById(R.id.link);
        vPasteTextView = (TextView) findViewById(R.id.tv_paste);
        vWebview = (WebView) findViewById(R.id.webview);
        vCancelView = (Button) findViewById(R.id.btn_cancel);
        vSureView = (ProgressButton) findViewById(R.id.btn_confirm);
        // The button shows one of three labels depending on its progress: before loading, while
        // loading, and when finished.
        vSureView.setStartText(getContext().getString(R.string.text_start_load_url));
        vSureView.setProcessText(getContext().getString(R.string.text_loading_url));
        vSureView.setEndText(getContext().getString(R.string.confirm));
        // JavaScript must be on for evaluateJavascript in onPageFinished to return the image
        // source.
        vWebview.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Also runs from show(entity) before the first onCreate, when the views and the selector are
     * still null, hence the null checks. onCreate then calls it again with the views bound.
     */
    private void setData() {
        if (iconSelectorUtilImgs != null) {
            iconSelectorUtilImgs.init();
        }
        if (vIconImageView != null) {
            if (mEntity == null) {
                vIconImageView.setImageResource(R.drawable.icon_files_add_default);
            } else {
                ImageUtil.setImageByUrl(vIconImageView, mEntity.getIcon(), R.drawable.icon_files_add_default);
            }
        }
        if (vTitleEditText != null) {
            if (mEntity == null) {
                vTitleEditText.setText("");
            } else {
                vTitleEditText.setText(mEntity.getTitle());
            }
        }
        if (vDescEditText != null) {
            if (mEntity == null) {
                vDescEditText.setText("");
            } else {
                vDescEditText.setText(mEntity.getDescription());
            }
        }
        if (vTagEditText != null) {
            if (mEntity == null) {
                vTagEditText.setText("");
            } else {
                vTagEditText.setText(mEntity.getTags());
            }
        }
        if (vUrlEditText != null) {
            if (mEntity == null) {
                vUrlEditText.setText("");
            } else {
                vUrlEditText.setText(mEntity.getUrl());
            }
        }
        if (vSureView != null) {
            // Starts the button at full progress so confirm works even if no page has been loaded.
            vSureView.setProgress(100);
        }
    }

    private void initValue() {
        // The selector calls this Runnable (assumed to be after an image upload), which moves on
        // to the actual save.
        iconSelectorUtilImgs = new IconSelectorUtil(mActivity, vIconImageView, new Runnable() {
            @Override
            public void run() {
                addSubscribe();
            }
        });
    }

    /**
     * 描述：初始化事件
     */
    private void initEvents() {
        vUrlEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the editor action only when there is a URL to load; an
                // empty field lets the default action run.
                String url = vUrlEditText.getDate();
                if (!StringUtil.isEmptyOrNull(url)) {
                    loadUrl(url);
                    return true;
                }
                return false;
            }
        });

        vUrlEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A blank field makes the side button offer paste, and any text makes it offer
                // load.
                if (s == null || "".equals(s.toString().trim())) {
                    vPasteTextView.setText(R.string.text_paste);
                } else {
                    vPasteTextView.setText(R.string.text_load);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        vCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });

        vSureView.setOnProgressButtonClickListener(new ProgressButton.OnProgressButtonClickListener() {
            @Override
            public void onClickListener() {
                // Page loads lower the progress through onProgressChanged, so confirm is ignored
                // until the load reaches the maximum again.
                if (vSureView.getProgress() == vSureView.getMax()) {
                    subscribe();
                }
            }
        });

        vIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSelectorUtilImgs.setIcon();
            }
        });

        vPasteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the field already has text it is loaded. Otherwise the clipboard text is put
                // in the field and loaded, and an empty clipboard shows a warning instead.
                String url = vUrlEditText.getDate();
                if (!StringUtil.isEmptyOrNull(url)) {
                    loadUrl(url);
                } else {
                    url = ClipboardUtil.getClipboard(mActivity);
                    if (StringUtil.isEmptyOrNull(url)) {
                        ToastUtil.show(R.string.text_reprint_warning_no_copy);
                    } else {
                        vUrlEditText.setText(url);
                        loadUrl(url);
                    }
                }
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Runs only on cancel(), and drops pending HTTP requests tied to this context.
                GsonHttpUtil.cancelAll(getContext());
            }
        });

        vWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each page title overwrites whatever title the user typed.
                vTitleEditText.setText(title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                // Writes the favicon to the selector's temp file and shows it through the
                // selector.
                BitmapUtil.saveComBitmap(icon, iconSelectorUtilImgs.getTempFile().getAbsolutePath());
                iconSelectorUtilImgs.setImage(iconSelectorUtilImgs.getTempFile().getAbsolutePath());
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                vSureView.setProgress(newProgress);
                // Falls back to the WebView's title when the page finishes and no title has
                // arrived through onReceivedTitle.
                if (newProgress == 100 && StringUtil.isEmptyOrNull(vTitleEditText.getDate())) {
                    vTitleEditText.setText(view.getTitle());
                }
            }
        });

        vWebview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
                // Looks for a page image only while the user has not picked a local one.
                if (StringUtil.isEmptyOrNull(iconSelectorUtilImgs.getNativeImg())) {
                    // The script skips images hidden with display none and returns the src of the
                    // first image wider and taller than 50 pixels. A src not starting with the
                    // page protocol is made absolute against the location.
                    vWebview.evaluateJavascript(
                            "javascript:" +
                                    "(function(){" +
                                    "    var src = '';\n" +
                                    "    for (var images = document.getElementsByTagName('img'), maxImage = null, max = 0, i = 0; i < images.length; i++) {\n" +
                                    "        if(window.getComputedStyle(images[i], null).display === 'none'){\n" +
                                    "             continue;\n" +
                                    "        }\n" +
                                    "        console.log('src:' + images[i].src);" +
                                    "        if(images[i].width > 50 && images[i].height > 50){\n" +
                                    "            src = images[i].src;\n" +
                                    "            break;\n" +
                                    "        }\n" +
                                    "    }\n" +
                                    "    if(!src && maxImage && (maxImage.width > 50 || maxImage.height > 50)){\n" +
                                    "        src = maxImage.src;\n" +
                                    "    }\n" +
                                    "    if(src && src.indexOf(location.protocol) !== 0){\n" +
                                    "        if(src.indexOf('/') === 0){\n" +
                                    "            src = location.href + src;\n" +
                                    "        }else{\n" +
                                    "            src = location.protocol + '//' + location.hostname + '/' + src;\n" +
                                    "        }\n" +
                                    "    }" +
                                    "   return src; " +
                                    "})()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String result) {
                            // The script's return value comes as JSON: a quoted string, or null.
                            final String value = new Gson().fromJson(result, String.class);
                            // Checked again because the result arrives later: the dialog may have
                            // closed, or the user may have picked a local image in the meantime.
                            if (NewSubscribeDialog.this.isShowing() && !StringUtil.isEmptyOrNull(value) &&
                                    StringUtil.isEmptyOrNull(iconSelectorUtilImgs.getNativeImg())) {
                                iconSelectorUtilImgs.setIconPath(value);
                                // Loading the image into the view is posted to the main looper.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImageUtil.setImageByUrl(vIconImageView, iconSelectorUtilImgs.getIconPath(), R.drawable.pic_photo_default_0301);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    private void loadUrl(String url) {
        if (url != null) {
            if (!url.contains("://")) {
                url = "http://" + url;
                vUrlEditText.setText(url);
            }
            vWebview.loadUrl(url);
        }
    }

    private void subscribe() {
        if (mListener != null) {
            // An icon must come from the existing entity, a locally picked image or a remote icon
            // path; at least one of these must be present.
            if ((mEntity == null || StringUtil.isEmptyOrNull(mEntity.getIcon())) && StringUtil.isEmptyOrNull(iconSelectorUtilImgs.getNativeImg())
                    && StringUtil.isEmptyOrNull(iconSelectorUtilImgs.getIconPath())) {
                ToastUtil.show(R.string.warning_no_icon);
                return;
            }

            String title = vTitleEditText.getDate();
            if (StringUtil.isEmptyOrNull(title)) {
                ToastUtil.show(R.string.warning_no_title);
                return;
            }

            String link = vUrlEditText.getDate();
            if (StringUtil.isEmptyOrNull(link)) {
                ToastUtil.show(R.string.warning_no_link);
                return;
            }

            // Checked after the inputs, so input warnings show even when offline.
            if (!GsonHttpUtil.isNetworkConnecting()) {
                ToastUtil.show(R.string.f_nowifi);
                return;
            }

            // The loading indicator also acts as a flag: addSubscribe goes ahead only while it is
            // showing.
            if (mActivity != null) {
                mActivity.showLoading();
            }

            // A local image is uploaded first, and the selector then triggers addSubscribe through
            // the Runnable from initValue.
            if (!StringUtil.isEmptyOrNull(iconSelectorUtilImgs.getNativeImg())) {           //上传图片
                iconSelectorUtilImgs.uploadImgs();
            } else {
                addSubscribe();
            }
        }
    }

    private void addSubscribe() {
        // Stops if the loading indicator is no longer showing.
        if (mActivity != null && !mActivity.loadingIsShow()) {
            return;
        }

        if (mEntity == null) {
            mEntity = new SubArticleColumnEntity();
        }

        // Keeps the entity's existing icon unless the selector holds a new icon path.
        if (!StringUtil.isEmptyOrNull(iconSelectorUtilImgs.getIconPath())) {
            mEntity.setIcon(iconSelectorUtilImgs.getIconPath());
        }
        mEntity.setTitle(vTitleEditText.getDate());
        mEntity.setDescription(vDescEditText.getDate());
        mEntity.setTags(vTagEditText.getDate());
        // Saves the URL after UriUtil.getUrl has processed it, not the raw field text.
        mEntity.setUrl(UriUtil.getUrl(vUrlEditText.getDate()));

        // The listener can veto the save; the loading indicator is then hidden and nothing is
        // posted.
        if (mListener != null && !mListener.onCheckInput(mEntity)) {
            if (mActivity != null) {
                mActivity.dismissLoading();
            }
            return;
        }

        // Checked again because onCheckInput may have hidden the loading indicator.
        if (mActivity != null && !mActivity.loadingIsShow()) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // The id is sent only for an entity that already has one.
        if (mEntity != null && !StringUtil.isEmptyOrNull(mEntity.getId())) {
            map.put("id", mEntity.getId());
        }
        map.put("uid", UserManger.getUserId());
        map.put("icon", mEntity.getIcon());
        map.put("title", mEntity.getTitle());
        map.put("description", mEntity.getDescription());
        map.put("url", mEntity.getUrl());
        GsonHttpUtil.addPost("http://www.subscribe-service.example/api4.php?c=Api&a=setArticleGroupSubscribe", map, new OnSuccessListener<AddBean>() {
            @Override
            public void onSuccess(AddBean bean) {
                if (mActivity != null) {
                    mActivity.dismissLoading();
                }
                // Only retcode 1 counts as success. The message is shown either way, but only
                // success stores the returned id, inserts the entity into the database and calls
                // onSure.
                if (bean.getRetcode() == 1) {
                    ToastUtil.show(bean.getRetmsg());

                    mEntity.setId(bean.getData().getId());
                    DbUtils.getInstance().insertObject(mEntity);

                    if (mListener != null) {
                        mListener.onSure(mEntity);
                    }
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String info) {
                // Besides the default error handling, the loading indicator is hidden so the user
                // can try again.
                super.onError(info);
                if (mActivity != null) {
                    mActivity.dismissLoading();
                }
            }
        }, false);
    }

    /**
     * Must be set before confirm or cancel do anything.
     */
    public void setOnNewSubListener(OnNewSubListener listener) {
        mListener = listener;
    }

    public interface OnNewSubListener {
        /**
         * Returning false stops the save after the entity has been filled from the inputs.
         */
        boolean onCheckInput(SubArticleColumnEntity sub);

        void onSure(SubArticleColumnEntity sub);

        void onCancel();
    }

    /**
     * The host activity must call this from its own onActivityResult so picked or cropped images
     * reach the selector.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (iconSelectorUtilImgs != null) {
            iconSelectorUtilImgs.result(requestCode, resultCode, data);
        }
    }

    /**
     * The entity must be set before setData so the fields show it. A null entity clears them for a
     * new subscription.
     */
    public void show(SubArticleColumnEntity entity) {
        mEntity = entity;
        setData();
        super.show();
        getWindow().getDecorView().setBackgroundColor(Color.parseColor("#ff0000"));
    }


}
