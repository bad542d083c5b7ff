/*
 * Builds views for share snapshots and renders a view into a PNG in the image cache. The name card
 * view gets its texts and font colour from a CardEntity. The QR view is returned empty for the
 * caller to fill. Both return null on a null or empty argument or on a layout failure. Card
 * backgrounds come from a bg_img string that holds either a hex colour, which becomes the
 * background colour, or a url(...) value, which is loaded as an image.
 */
package com.elvinix.tagsay.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.manager.cache.CacheDirManager;
import com.elvinix.tagsay.utils.image.BitmapUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;

/**
 * 分享用的快照：名片卡片、二维码卡片，以及把 View 画成图片
 */
public class SnapShootUtil {

    /**
     * 名片快照的 View（背景、头像由调用者填）：姓名、职位、公司，文字用名片的字体颜色；失败返回 null
     */
    public static View getSnapShoot(Activity activity, CardEntity entity) {
        // A null Activity or card gives null before any layout is inflated.
        if (activity == null || entity == null) {
            return null;
        }
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_card_snapshoot, null);
            // One colour derived from the card's font_color is used for all three text lines.
            int color = ColorUtils.getColor(entity.getFont_color());
            setText(view, R.id.tv_name, StringUtil.getFirstNotNullStr(entity.getRealname(), entity.getNickname()), color);
            setText(view, R.id.tv_position, entity.getPosition(), color);
            setText(view, R.id.tv_company, entity.getCompany(), color);
            // A missing view id or a wrong view type throws inside setText and ends up as the null
            // in the catch below.
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void setText(View view, int id, String text, int color) {
        // The id must name a TextView in the inflated layout, or the cast fails.
        TextView textView = (TextView) view.findViewById(id);
        textView.setText(text);
        textView.setTextColor(color);
    }

    /**
     * 二维码快照的 View，含 tv_title 和 iv_qrcode，由调用者填入标题和二维码；失败返回 null
     */
    public static View getQrCode(Activity activity, String title, String url) {
        // Only the Activity and url are checked here. An empty url gives null.
        if (activity == null || StringUtil.isEmptyOrNull(url)) {
            return null;
        }
        try {
            return LayoutInflater.from(activity).inflate(R.layout.layout_qrcode_snapshoot, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 名片背景 bg_img 中的图片地址：url("http://...") 去掉包裹；颜色（"#..."）或空返回 null
     */
    public static String getBgImgUrl(String bgImg) {
        // Colours starting with "#" are not image addresses, so they give null.
        if (StringUtil.isEmptyOrNull(bgImg) || bgImg.trim().startsWith("#")) {
            return null;
        }
        // Removes every "url(", ")" and quote mark anywhere in the string, not only at the ends.
        // For example, url('bg.png') becomes bg.png.
        String url = bgImg.trim().replace("url(", "").replace(")", "").replace("\"", "").replace("'", "");
        // A value that was only wrapping, such as url(""), gives null.
        return StringUtil.isEmptyOrNull(url) ? null : url;
    }

    /**
     * 按 bg_img 设置背景：颜色（"#32be58"，简写 "#58c"）设为背景色，否则加载图片
     */
    public static void setBgImgUrl(ImageView bgView, String bgImg) {
        if (bgView == null || StringUtil.isEmptyOrNull(bgImg)) {
            return;
        }
        String value = bgImg.trim();
        if (value.startsWith("#")) {
            // Expands three-digit shorthand. For example, "#58c" becomes "#5588cc", since
            // Color.parseColor only accepts the long forms.
            if (value.length() == 4) {
                value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                        + value.charAt(3) + value.charAt(3);
            }
            try {
                bgView.setBackgroundColor(Color.parseColor(value));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            // Non-colour values go through getBgImgUrl. If nothing is left after the wrapping is
            // removed, no image is loaded.
            String url = getBgImgUrl(value);
            if (url != null) {
                ImageUtil.setImageByUrlNoRes(bgView, url);
            }
        }
    }

    /**
     * 把 View 画成 PNG 存到图片缓存目录，返回路径；还没布局的 View 按屏幕宽度布局；失败返回 null
     */
    public static String getSnapshootPath(Activity activity, View view) {
        if (activity == null || view == null) {
            return null;
        }
        // A view that has never been laid out is measured to exactly the screen width and its own
        // natural height, then laid out at the origin.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int width = ScreenUtil.getScreenWidth(activity);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // A view that still has no size gives null instead of an empty bitmap.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The millisecond timestamp gives each snapshot its own file name in the image cache.
        String path = CacheDirManager.getImageCacheFile(activity, "snapshoot" + System.currentTimeMillis() + ".png");
        boolean saved = BitmapUtil.saveBitmap(bitmap, path);
        // The bitmap is recycled right after saving. Only the path is returned, and only if the
        // save worked.
        bitmap.recycle();
        return saved ? path : null;
    }
}
