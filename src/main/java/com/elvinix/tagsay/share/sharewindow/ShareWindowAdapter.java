/*
 * Supplies the share payload for the share list: the link, title, text and image URL set once in
 * the constructor feed both share paths. One path opens the in-app contacts screen with all four
 * values, the other wraps them as a web card on the ShareAction.
 */
package com.elvinix.tagsay.share.sharewindow;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;
import com.elvinix.tagsay.ui.contacts.Share2ContactsActivity;

import java.util.List;

/**
 * 分享列表适配器
 */
public class ShareWindowAdapter extends BaseShareAdapter {
    private String url;
    private String title;
    private String text;
    private String imgUrl;

    public ShareWindowAdapter(Activity context, List<ShareBean> mDatas, int itemLayoutId, ShareWindow shareWindow,
                              String text, String imgUrl, String url, String title) {
        super(context, mDatas, itemLayoutId, shareWindow);

        this.url = url;//分享的网址
        this.title = title;//标题
        this.text = text;//内容
        this.imgUrl = imgUrl;//图片
    }

    @Override
    protected boolean share2Tagsay() {
        Share2ContactsActivity.startActivity(activity, url, title, text, imgUrl);
        // Returns true once the contacts screen has been started; the result goes back to the base
        // adapter.
        return true;
    }

    @Override
    protected void  setShareAction(ShareAction shareAction)
    {
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);//标题
        // The thumbnail comes from the image URL through the base adapter's getUmImage.
        umWeb.setThumb(getUmImage(imgUrl));  //缩略图
        umWeb.setDescription(text);//描述
        shareAction.withMedia(umWeb);
    }
}
