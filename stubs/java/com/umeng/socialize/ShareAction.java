package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng share's ShareAction. share() hands the title, text and link to the
 * platform's app through Android's send intent and reports that to the listener: an error when no
 * platform is chosen or its app is not installed (the usual case here), a result once the app has
 * taken the share.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String title;
    private String text;
    private String targetUrl;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    /**
     * The image is dropped here, while the library attaches it to the share.
     */
    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        title = web.getTitle();
        text = web.getDescription();
        targetUrl = web.getUrl();
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        Throwable error = null;
        if (platform == null) {
            error = new IllegalArgumentException("未选择分享平台");
        } else if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            error = new IllegalStateException("未安装" + platform + "客户端");
        } else {
            StringBuilder content = new StringBuilder();
            for (String part : new String[]{title, text, targetUrl}) {
                if (!TextUtils.isEmpty(part)) {
                    content.append(content.length() == 0 ? "" : "\n").append(part);
                }
            }
            // Here the share goes through a plain ACTION_SEND text intent, not the platform's own
            // SDK. onResult fires as soon as the activity starts, and onCancel is never called.
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.getAppPackage())
                    .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, content.toString());
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                error = e;
            }
        }
        if (listener != null) {
            if (error == null) {
                listener.onResult(platform);
            } else {
                listener.onError(platform, error);
            }
        }
    }
}
