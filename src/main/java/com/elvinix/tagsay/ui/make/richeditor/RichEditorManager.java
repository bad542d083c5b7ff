/*
 * Connects a RichEditor web view to the formatting popup, the link dialog, the image pickers and
 * an image upload step that rewrites the editor's HTML. Focusing the editor shows an action view,
 * whose click opens RichEditorWindow, and each popup action is forwarded to a single RichEditor
 * call. The host must pass its onActivityResult calls here so that picked or cropped images get
 * inserted. uploadImgs collects local image paths from the HTML and uploads them one at a time
 * through a Handler-driven chain. It then swaps each local path for its server path and reports
 * the result through OnUploadImgListener.
 */
package com.elvinix.tagsay.ui.make.richeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.PopupWindow;

import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.UpLoadImgBean;
import com.elvinix.tagsay.dialog.InputLinkDialog;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.utils.LoadingDialog;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.image.BitmapUtil;
import com.elvinix.tagsay.view.multi_image_selector.MultiImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichEditorManager implements View.OnClickListener {

    private RichEditorWindow richEditorWindow;

    private RichEditor vContentEditor;

    private InputLinkDialog mLinkDialog;

    private FragmentActivity mActivity;

    private View vEditView;

    /**
     * Starting text style applied in the constructor. The popup changes size and colors directly
     * on the editor, so these fields are not updated afterwards.
     */
    private int mFontSize = 5;
    private int mFontColor = Color.parseColor("#666666");
    private int mBgColor = Color.WHITE;

    /**
     * Local image paths that extImg takes from the HTML for the current upload run; null when the
     * editor HTML is empty.
     */
    private List<String> mImgs;

    /**
     * Maps each local path to the server path returned for it. Entries persist across upload runs,
     * so a path uploaded earlier is skipped on the next run.
     */
    private HashMap<String, String> mImgsMap = new HashMap<>();
    /**
     * Position in mImgs of the image being uploaded; the handler advances it.
     */
    private int mIndex = 0;
    private static final int MSG_UPLOAD_FIRST_IMG = 1;
    private static final int MSG_UPLOAD_NEXT_IMG = 2;

    private OnUploadImgListener mOnUploadImgListener;

    /**
     * Drives the upload chain one message at a time. Each message uploads the next image, and once
     * the index passes the end of the list, converContent finishes the run.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // There is no break here: the first message resets the index to -1 and falls
                // through, so the increment below makes it 0. With two images the messages give
                // indexes 0, then 1, then 2, and 2 ends the run.
                case MSG_UPLOAD_FIRST_IMG:
                    mIndex = -1;
                case MSG_UPLOAD_NEXT_IMG:
                    mIndex++;
                    // A null or empty list goes straight to converContent.
                    if (mImgs != null && mIndex < mImgs.size()) {
                        uploadImg(mImgs.get(mIndex));
                    } else {
                        //上传图片结束
                        converContent(mImgs);
                    }
                    break;
            }
        }
    };



    /**
     * Applies the initial text style to the editor and installs focus and touch listeners that tie
     * it to the action view and the popup.
     */
    public RichEditorManager(FragmentActivity activity, Fragment fragment, RichEditor richEditor) {
        mActivity = activity;
        vContentEditor = richEditor;

        // TEXT_AUTOSIZING exists only from API 19 (KitKat), so older versions fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            vContentEditor.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            vContentEditor.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        vContentEditor.setTextColor(mFontColor);
        vContentEditor.setTextFontSize(mFontSize);
        vContentEditor.setBackgroundColor(mBgColor);

        // The action view is visible only while the editor has focus; losing focus hides it and
        // closes the popup. Until setActionView is called this listener does nothing.
        vContentEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (vEditView != null) {
                    if (hasFocus) {
                        vEditView.setVisibility(View.VISIBLE);
                    } else {
                        vEditView.setVisibility(View.GONE);
                        dismissPop();
                    }
                }
            }
        });


        // Returning true while the popup is showing consumes the touch, so the editor ignores taps
        // until the popup closes.
        vContentEditor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (richEditorWindow != null  && richEditorWindow.isShowing()) {
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    /**
     * The view starts hidden and is revealed by the editor's focus listener; clicking it opens the
     * formatting popup.
     */
    public void setActionView(View view) {
        this.vEditView = view;
        if (vEditView != null) {
            vEditView.setVisibility(View.GONE);
            vEditView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPop();
                }
            });
        }
    }

    public boolean isShowing() {
        if (richEditorWindow != null && richEditorWindow.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The window and its listener are created once and reused, so later calls only show it again.
     */
    public void showPop() {
        if (richEditorWindow == null) {
            richEditorWindow = new RichEditorWindow(mActivity);
            // Closing the popup brings the soft keyboard back for the editor.
            richEditorWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showInputMethod();
                }
            });
            // Each popup action maps to one RichEditor command, except the link and image actions,
            // which open the link dialog or the image picker.
            richEditorWindow.setListener(new RichEditorWindow.RichEditorListener() {
                @Override
                public void onSave() {
                }


                @Override
                public void onUndo() {
                    vContentEditor.undo();
                }

                @Override
                public void onRedo() {
                    vContentEditor.redo();
                }

                @Override
                public void onInsertLink() {
                    inserLink();
                }

                @Override
                public void onInsertImg() {
                    insertAndCutImage();
                }

                @Override
                public void onInsertImgs() {
                    insertImg();
                }

                @Override
                public void setFontSize(int fontSize) {
                    vContentEditor.setTextFontSize(fontSize);
                }

                @Override
                public void bold() {
                    vContentEditor.setBold();
                }

                @Override
                public void italic() {
                    vContentEditor.setItalic();
                }

                @Override
                public void underling() {
                    vContentEditor.setUnderline();
                }

                @Override
                public void strikeThrough() {
                    vContentEditor.setStrikeThrough();
                }

                @Override
                public void setFontColor(int color) {
                    vContentEditor.setTextColor(color);
                }

                @Override
                public void setBgColor(int color) {
                    vContentEditor.setTextBackgroundColor(color);
                }

                @Override
                public void alignLeft() {
                    vContentEditor.setAlignLeft();
                }

                @Override
                public void alignCenter() {
                    vContentEditor.setAlignCenter();
                }

                @Override
                public void alignRight() {
                    vContentEditor.setAlignRight();
                }


                @Override
                public void array() {
                    vContentEditor.insertOrderedList();
                }

                @Override
                public void dotArray() {
                    vContentEditor.insertUnorderedList();
                }

                @Override
                public void supScribe() {
                    vContentEditor.setSuperscript();
                }

                @Override
                public void subScribe() {
                    vContentEditor.setSubscript();
                }
            });
        }
        // The keyboard is hidden before the popup appears. A popup that is already showing is left
        // as it is.
        if (!richEditorWindow.isShowing()) {
            dismissInputMethod();
            richEditorWindow.show();
        }
    }

    public void dismissPop() {
        if (richEditorWindow != null && richEditorWindow.isShowing()) {
            richEditorWindow.dismiss();
        }
    }

    /**
     * SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
     */
    private void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(vContentEditor, InputMethodManager.SHOW_FORCED);
    }

    private void dismissInputMethod() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(vContentEditor.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        if (vContentEditor == null) {
            return;
        }
    }

    /**
     * The dialog is built once and reused. Confirming inserts a link with the entered URL and
     * text, then closes the dialog.
     */
    private void inserLink() {
        if (mLinkDialog == null) {
            mLinkDialog = new InputLinkDialog(mActivity, new InputLinkDialog.OnLinkClickListener() {
                @Override
                public void onCancel() {
                    mLinkDialog.dismiss();
                }

                @Override
                public void onConfirm(String url, String desc) {
                    vContentEditor.insertLink(url, desc);
                    mLinkDialog.dismiss();
                }
            });
        }
        mLinkDialog.show();
    }


    /**
     * Opens the picker in multi mode with up to nine images. The result comes back to
     * onActivityResult under SELECT_LOCAL_IMG, and each path is inserted unchanged.
     */
    private void insertImg() {
        Intent intent = new Intent(mActivity, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", 1);
        mActivity.startActivityForResult(intent, SystemConst.SELECT_LOCAL_IMG);
    }

    /**
     * Picks a single image for cropping; the result comes back to onActivityResult under
     * SELECT_CUT_LOCAL_IMG.
     */
    private void insertAndCutImage() {
        Intent intent = new Intent(mActivity, MultiImageSelectorActivity.class);

        // whether show camera
        intent.putExtra("show_camera", true);

        // max select image amount
        intent.putExtra("max_select_count", 1);

        // select mode (0 single, 1 multi)
        intent.putExtra("select_count_mode", 0);

        mActivity.startActivityForResult(intent, SystemConst.SELECT_CUT_LOCAL_IMG);
    }

    /**
     * The host's onActivityResult must call this. Cancelled results and results without data are
     * ignored, and each of the three request codes has its own branch.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == SystemConst.SELECT_LOCAL_IMG) {
                List<String> result = null;
                if (data.getStringArrayListExtra("select_result") != null) {
                    result = data.getStringArrayListExtra("select_result");
                    if (result != null && !result.isEmpty()) {
                        for (String item : result) {
                            vContentEditor.insertImage(item, "");
                        }
                    }
                }
            } else if (requestCode == SystemConst.SELECT_CUT_LOCAL_IMG) {
                // The single picked path is handed to CropImgActivity for cropping.
                if (data.getStringArrayListExtra("select_result").get(0) != null) {
                    CropImgActivity.startActivity(mActivity, data.getStringArrayListExtra("select_result").get(0));
                }
            } else if (requestCode == SystemConst.CUT_LOCAL_IMG) {
                // A result under CUT_LOCAL_IMG carries the file path to insert in its outFilePath
                // extra.
                vContentEditor.insertImage(data.getStringExtra("outFilePath"), "");
            }
        }
    }

    /**
     * Starts an upload run whose outcome reaches OnUploadImgListener, either through onUploadEnd
     * with the rewritten HTML or through onUploadError.
     */
    public void uploadImgs() {
        mImgs = extImg();
        handler.sendEmptyMessage(MSG_UPLOAD_FIRST_IMG);
    }

    /**
     * Runs on a new thread, and only a successful upload posts MSG_UPLOAD_NEXT_IMG to continue. On
     * a server error or a network failure no message is posted, so the chain stops, converContent
     * is not reached, and only onUploadError is reported.
     */
    private void uploadImg(final String img) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Paths uploaded in an earlier run are skipped without a network call.
                if (mImgsMap.containsKey(img)) {
                    handler.sendEmptyMessage(MSG_UPLOAD_NEXT_IMG);
                    return;
                }
                String url = "http://www.example.example/api4.php?c=Api&a=uploadImg";
                HashMap<String, File> params = new HashMap<>();
                // The image is compressed into a file before upload and sent under the form field
                // "file".
                File file = BitmapUtil.compressBmpToFile(img);
                params.put("file", file);
                GsonHttpUtil.addUpload(url, params, new OnSuccessListener<UpLoadImgBean>() {
                            @Override
                            public void onSuccess(UpLoadImgBean bean) {
                                // A return code of 1 counts as success, and the first returned
                                // path becomes the mapping. If the server sends no path, nothing
                                // is mapped and the local path stays in the HTML.
                                if (bean.getRetcode() == 1) {
                                    if (bean.getData().getImgs() != null && bean.getData().getImgs().size() > 0) {
                                        mImgsMap.put(img, bean.getData().getImgs().get(0).getPath());
                                    }
                                    handler.sendEmptyMessage(MSG_UPLOAD_NEXT_IMG);
                                } else {
                                    ToastUtil.show(bean.getRetmsg());
                                    if (mOnUploadImgListener != null) {
                                        mOnUploadImgListener.onUploadError(bean.getRetmsg());
                                    }
                                }
                            }
                        },
                        new GsonHttpUtil.OnErrorListener() {
                            @Override
                            public void onError(String error) {
                                ToastUtil.show("OnErrorListener:error");
                                if (mOnUploadImgListener != null) {
                                    mOnUploadImgListener.onUploadError(error);
                                }
                            }
                        }, false);
            }
        }).start();
    }


    /**
     * Returns null for empty HTML. Otherwise it returns a list, possibly empty, of image sources
     * that are not http or https URLs, in document order and with duplicates kept.
     */
    private List<String> extImg() {
        String content = vContentEditor.getHtml();
        List<String> imgs = null;
        if (StringUtil.isEmptyOrNull(content)) {
            return imgs;
        }

        // Matches from "<img", one whitespace character and "src=", lazily up to the first ">",
        // with an optional slash before it.
        Pattern pattern = Pattern.compile("<img\\ssrc=.*?[\\/]?>");
        Matcher matcher = pattern.matcher(content);
        imgs = new ArrayList<>();
        String img;
        while (matcher.find()) {
            img = matcher.group();
            // Example: <img src="/sdcard/a.jpg" alt=""> becomes /sdcard/a.jpg" alt=""> once the
            // prefix is removed, and cutting at the first quote leaves /sdcard/a.jpg.
            img = img.replace("<img src=\"", "");
            img = img.substring(0, img.indexOf("\""));
            if (!img.contains("http://") && !img.contains("https://")) {
                imgs.add(img);
            }
        }

        return imgs;
    }

    /**
     * Replaces every occurrence of each mapped local path in the current HTML with its server
     * path, and leaves paths without a mapping unchanged. Empty HTML only closes the loading
     * dialog and reports nothing to the listener.
     */
    private void converContent(List<String> imgs) {
        String content = vContentEditor.getHtml();
        if (StringUtil.isEmptyOrNull(content)) {
            LoadingDialog.getInstance().dismissDialog();
            return;
        }
        // With or without images, the dialog is dismissed and onUploadEnd receives the HTML; only
        // the order of these two steps differs.
        if (imgs != null && !imgs.isEmpty()) {
            for (String img : imgs) {
                if (mImgsMap.containsKey(img)) {
                    content = content.replace(img, mImgsMap.get(img));
                }
            }
            LoadingDialog.getInstance().dismissDialog();
            if (mOnUploadImgListener != null) {
                mOnUploadImgListener.onUploadEnd(content);
            }
        } else {
            if (mOnUploadImgListener != null) {
                mOnUploadImgListener.onUploadEnd(content);
            }
            LoadingDialog.getInstance().dismissDialog();
        }

    }

    public void setOnUploadImgListener (OnUploadImgListener listener) {
        mOnUploadImgListener = listener;
    }

    /**
     * Drops the activity reference and closes any loading dialog. The popup, keyboard and picker
     * calls all read mActivity.
     */
    public void destory() {
        mActivity = null;
        LoadingDialog.getInstance().dismissDialog();
    }

    /**
     * Receives the outcome of uploadImgs: onUploadEnd with the HTML after path replacement, or
     * onUploadError with the server message or the error text.
     */
    public interface OnUploadImgListener {
        void onUploadEnd(String converedContent);
        void onUploadError(String error);
    }
}
