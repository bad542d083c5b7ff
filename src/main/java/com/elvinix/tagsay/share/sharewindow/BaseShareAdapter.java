/*
 * Grid adapter behind the share popup that turns each tapped cell into a share, choosing the
 * target by the cell's position rather than by its data. A click shows a loading indicator, lets a
 * subclass prepare through onItemClick, runs one share2 method, closes the popup, and hides the
 * indicator only if that method returned true. A false return leaves the indicator up for
 * background work to close. The third-party shares check that the platform is supported and
 * installed, then build a UMeng ShareAction whose media a subclass attaches on a worker thread
 * before the share runs on the main thread.
 */
package com.elvinix.tagsay.share.sharewindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.easemob.easeui.utils.EaseUserUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.FileUtil;
import com.elvinix.tagsay.utils.LoadingDialog;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UriUtil;
import com.elvinix.tagsay.utils.image.BitmapUtil;

import java.io.File;
import java.util.List;

/**
 * Subclasses supply share2Tagsay and setShareAction, and the data list must follow the position
 * order that convert's switch expects.
 */
public abstract class BaseShareAdapter extends CommonAdapter<ShareBean> {
    protected Activity activity;
    /**
     * Reassigned from UMShareAPI.get by each platform method, so it stays null until the first
     * platform share.
     */
    protected UMShareAPI umShareAPI;
    /**
     * Popup that owns this adapter; when it is null, clicks skip closing it.
     */
    protected ShareWindow window;

    public BaseShareAdapter(Activity activity, List<ShareBean> mDatas, int itemLayoutId, ShareWindow window) {
        super(activity, mDatas, itemLayoutId);
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void convert(final ViewHolder helper, ShareBean item) {
        helper.setText(R.id.tv_share_name, item.getName());
        helper.setImageResource(R.id.iv_share_icon, item.getIcon());

        helper.setConvertOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shown before anything else so onItemClick and the share methods run with the
                // indicator up; ShareImgWindowAdapter later reads isShowLoading to decide whether
                // to carry on.
                showLoading();
                onItemClick();
                boolean isDismiss = true;
                // Positions 0 to 4 match the order in which ShareWindow adds Tagsay, WeChat,
                // WeChat Moments, QQ and Sina. Any other position only closes the popup and the
                // indicator.
                switch (helper.getPosition()) {
                    case 0:
                        // The in-app target needs both an app login and an IM login. Either
                        // failure returns early, hiding the indicator but leaving the popup open.
                        if (!UserManger.isLogin()) {
                            ToastUtil.show(R.string.warning_no_login);
                            dismissLoading();
                            return;
                        }

                        if (!EaseUserUtils.isImLogin()) {
                            ToastUtil.show("IM账号未登录或网络不可用");
                            dismissLoading();
                            return;
                        }

                        isDismiss = share2Tagsay();
                        break;
                    case 1:
                        isDismiss = share2WeiXin();
                        break;
                    case 2:
                        isDismiss = share2WeiXinCircle();
                        break;
                    case 3:
                        isDismiss = share2QQ();
                        break;
                    case 4:
                        isDismiss = share2Sina();
                        break;
                }

                // Every path that gets this far closes the popup, whether or not the share has
                // finished.
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }

                if (isDismiss) {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * Hook that runs after showLoading and before the switch; it is empty here so subclasses can
     * set up state the share methods read.
     */
    protected void onItemClick() {

    }

    protected abstract boolean share2Tagsay();

    /**
     * All four platform methods have this shape: refresh umShareAPI, share only if the platform is
     * both supported and installed, and otherwise toast and return true so the indicator closes.
     */
    protected boolean share2WeiXin() {
        umShareAPI = UMShareAPI.get(getContext());
        boolean isDismiss;
        if (umShareAPI.isSupport(activity, SHARE_MEDIA.WEIXIN) && umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            isDismiss = initShareAction(SHARE_MEDIA.WEIXIN);
        } else {
            ToastUtil.show(R.string.error_not_weixin);
            isDismiss = true;
        }
        return isDismiss;
    }

    protected boolean share2WeiXinCircle() {
        umShareAPI = UMShareAPI.get(getContext());
        boolean isDismiss;
        if (umShareAPI.isSupport(activity, SHARE_MEDIA.WEIXIN_CIRCLE) && umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
            isDismiss = initShareAction(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else {
            ToastUtil.show(R.string.error_not_weixin);
            isDismiss = true;
        }
        return isDismiss;
    }

    protected boolean share2QQ() {
        umShareAPI = UMShareAPI.get(getContext());
        boolean isDismiss;
        if (umShareAPI.isSupport(activity, SHARE_MEDIA.QQ) && umShareAPI.isInstall(activity, SHARE_MEDIA.QQ)) {
            isDismiss = initShareAction(SHARE_MEDIA.QQ);
        } else {
            ToastUtil.show(R.string.error_not_qq);
            isDismiss = true;
        }
        return isDismiss;
    }

    protected boolean share2Sina() {
        umShareAPI = UMShareAPI.get(getContext());
        boolean isDismiss;
        if (umShareAPI.isSupport(activity, SHARE_MEDIA.SINA) && umShareAPI.isInstall(activity, SHARE_MEDIA.SINA)) {
            isDismiss = initShareAction(SHARE_MEDIA.SINA);
        } else {
            ToastUtil.show(R.string.error_not_sina);
            isDismiss = true;
        }
        return isDismiss;
    }

    /**
     * Builds the action on the calling thread. A new thread then lets setShareAction attach media,
     * which may block, for example on the synchronous fetch in getUmImage, and the share itself is
     * posted back to the main looper. Returns true at once, so the caller hides the indicator
     * before the share starts.
     */
    private boolean initShareAction(SHARE_MEDIA sort) {
        final ShareAction shareAction = new ShareAction(activity).setPlatform(sort).setCallback(umShareListener);

        new Thread(new Runnable() {
            @Override
            public void run() {
                setShareAction(shareAction);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.getInstance().dismissDialog();
                        shareAction.share();
                    }
                });
            }
        }).start();

        return true;
    }

    protected abstract void setShareAction(ShareAction shareAction);

    /**
     * Each result callback closes the LoadingDialog singleton directly rather than going through
     * BaseActivity.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LoadingDialog.getInstance().dismissDialog();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LoadingDialog.getInstance().dismissDialog();
            // Names the four platforms offered here; any other platform falls back to its enum
            // string in the failure toast.
            String name;
            if (platform == SHARE_MEDIA.WEIXIN) {
                name = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                name = "微信朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                name = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                name = "新浪微博";
            } else {
                name = "" + platform;
            }

            ToastUtil.show(name + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LoadingDialog.getInstance().dismissDialog();
        }
    };

    /**
     * Checks the image source in order. An empty string gives the bundled share logo, and an
     * existing local file is compressed in place by BitmapUtil and wrapped as a file. A URL is
     * fetched synchronously, blocking the calling thread, and a failed fetch falls back to the
     * logo; anything else also gets the logo. Only the non-file branches set QUALITY compression.
     */
    protected UMImage getUmImage(String imgUrl) {
        UMImage image;
        if (TextUtils.isEmpty(imgUrl)) {
            image = new UMImage(activity, R.drawable.logo_share);
        } else if (FileUtil.isExists(imgUrl)) {
            BitmapUtil.compressBmpToFile(imgUrl);
            image = new UMImage(activity, new File(imgUrl));
        } else {
            if (UriUtil.isUrl(imgUrl)) {
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imgUrl);
                image = bitmap != null ? new UMImage(activity, bitmap) : new UMImage(activity, R.drawable.logo_share);
            } else {
                image = new UMImage(activity, R.drawable.logo_share);
            }

            image.compressStyle = UMImage.CompressStyle.QUALITY;
        }

        return image;
    }

    /**
     * Uses the activity's own indicator when it is a BaseActivity and the LoadingDialog singleton
     * otherwise; isShowLoading and dismissLoading make the same choice, so all three act on one
     * indicator.
     */
    public void showLoading() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        } else {
            LoadingDialog.getInstance().showDialog();
        }
    }

    public boolean isShowLoading() {
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).loadingIsShow();
        } else {
            return LoadingDialog.getInstance().isShow();
        }
    }

    public void dismissLoading() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        } else {
            LoadingDialog.getInstance().dismissDialog();
        }
    }
}
