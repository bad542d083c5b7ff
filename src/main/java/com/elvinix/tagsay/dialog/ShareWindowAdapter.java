/*
 * Fills each share tile and, on click, either opens the in-app contacts share screen or starts a
 * share through the Umeng social SDK, then closes the owning popup. The share arguments are held
 * in fields from construction, and the target link comes from getQrCodeShareUrl. SDK results come
 * back through umShareListener, which shows a toast.
 */
package com.elvinix.tagsay.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.share.sharewindow.ShareBean;
import com.elvinix.tagsay.ui.contacts.Share2ContactsActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

public class ShareWindowAdapter extends CommonAdapter<ShareBean> {
    private Activity activity = null;
    private ShareWindow window = null;
    /**
     * Any of these may be null or empty; they are tested with TextUtils.isEmpty, which treats null
     * as empty.
     */
    private String id, type, title, text, imgUrl;

    public ShareWindowAdapter(Activity activity, List<ShareBean> mDatas, int itemLayoutId, ShareWindow window
            , String id, String type, String title, String text, String imgUrl) {
        super(activity, mDatas, itemLayoutId);
        this.activity = activity;
        this.window = window;
        this.id = id;
        this.type = type;
        this.title = title;
        this.text = text;
        this.imgUrl = imgUrl;
    }

    @Override
    public void convert(ViewHolder helper, ShareBean item) {
        helper.setText(R.id.tv_share_name, item.getName());
        helper.setImageResource(R.id.iv_share_icon, item.getIcon());
        final ViewHolder finalHelper = helper;
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SHARE_MEDIA sort = null;
                // The position is read at click time and relies on the item order ShareWindow
                // builds: position 0 is the contacts tile and positions 1 to 3 choose an SDK
                // platform.
                switch (finalHelper.getPosition()) {
                    case 0:
                        // Position 0 passes the five raw arguments as string extras to
                        // Share2ContactsActivity and returns before any SDK code runs, so the
                        // empty-value defaults below never apply on this path.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", id);
                        map.put("type", type);
                        map.put("title", title);
                        map.put("text", text);
                        map.put("imgUrl", imgUrl);
                        IntentUtil.intent(activity, Share2ContactsActivity.class, map);
                        if (window != null && window.isShowing()) {
                            window.dismiss();
                        }
                        return;
                    case 1:
                        sort = SHARE_MEDIA.WEIXIN;
                        break;
                    case 2:
                        sort = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case 3:
                        sort = SHARE_MEDIA.QQ;
                        break;
                    case 4:
                        sort = SHARE_MEDIA.QZONE;
                        break;
                }
                ShareAction shareAction = new ShareAction(activity).setPlatform(sort).setCallback(umShareListener);

                // These lines overwrite the fields, so after the first SDK share, later clicks and
                // the log lines below see the default strings instead of the empty originals.
                if (TextUtils.isEmpty(title)) title = "无标题";
                if (TextUtils.isEmpty(text)) text = "无简介";
                shareAction.withText(text);
                shareAction.withTitle(title);
                shareAction.withTargetUrl(getQrCodeShareUrl(id, type));
                // The image is passed by URL, so share() does not wait for it to be downloaded.
                shareAction.withMedia(getUmImage(activity, imgUrl));
                shareAction.share();
                LogUtil.i("qqqw", "分享参数"+ getQrCodeShareUrl(id, type));
                LogUtil.i("qqqw", "分享 titile: "+title+", content = ["+text +", thumb = ["+imgUrl+", url = ["+getQrCodeShareUrl(id, type)+", id = ["+id+", strType = ["+type);
                // The window closes once share() has been called; the null check covers an adapter
                // built without a window.
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
            }
        });
    }

    /*============================================= 分享功能 =============================================*/
    private static UMImage getUmImage(Activity activity, String imgUrl){
        // Falls back to the bundled icon when imgUrl is null or empty, so an image object is
        // always passed to withMedia.
        UMImage image = new UMImage(activity, R.drawable.icon_144);
        if (!TextUtils.isEmpty(imgUrl)){
            // The share SDK loads the image from its URL itself, off the calling thread.
            image = new UMImage(activity, imgUrl);
        }
        return image;
    }


    /* 分享回调
	---------------------------------------------------------------------------------------------------- */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    /*============================================= 分享功能 =============================================*/



    /*============================================= 分享功能的工具函数 =============================================*/
    public static String getQrCodeShareUrl(String id, String type) {
        // When id and type are both empty, the base jump address is returned; otherwise both are
        // put into the path as given. Example: id 42 and type 1 give .../id/42/type/1, id 42 with
        // an empty type gives .../id/42/type/, and a null id with type 1 gives .../id/null/type/1.
        return TextUtils.isEmpty(id) && TextUtils.isEmpty(type) ?
                "http://www.app-site.example/index/jump/"
                : String.format("http://www.app-site.example/index/jump/id/%s/type/%s", id, type);
    }
    /*============================================= 分享功能的工具函数 =============================================*/

}
