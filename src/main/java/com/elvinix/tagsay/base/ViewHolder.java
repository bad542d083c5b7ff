/*
 * Holds one list row. The row view stores this holder as its tag so get() can reuse it for
 * recycled rows, and child views are looked up once per id and cached in a SparseArray. Setters
 * return the holder for chaining. Image methods resolve paths with a leading slash through
 * getImageUrl and load through Universal Image Loader. Most of them keep the URL as the
 * ImageView's tag so a recycled row showing the same image is not reloaded.
 */
package com.elvinix.tagsay.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.widget.EaseSwitchButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.TypefaceUtil;

public class ViewHolder {
    /**
     * Child views keyed by view id, filled lazily by getView.
     */
    private final SparseArray<View> mViews;
    private Context context;
    private int mPosition;
    private View mConvertView;
    /**
     * Aliases of the View visibility constants, for use with setVisibility.
     */
    public final static int VISIBLE = View.VISIBLE;
    public final static int INVISIBLE = View.INVISIBLE;
    public final static int GONE = View.GONE;

    public ViewHolder(Context context, ViewGroup parent, int layoutId,
                      int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        this.context = context;
        // attachToRoot is false: the list adds the row, and parent only supplies layout params.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }
    private void initFonts() {
        if (mConvertView instanceof ViewGroup) {
            TypefaceUtil.updateAllFonts((ViewGroup) mConvertView);
        }
    }

    /**
     * Wraps an already inflated view. context stays null here, so only the first constructor
     * supplies a Context.
     */
    public ViewHolder(View view, int position) {
        mPosition = position;
        mViews = new SparseArray<View>();

        mConvertView = view;
        mConvertView.setTag(this);

    }

    /**
     * 拿到一个ViewHolder对象
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId
     * @param position
     * @return
     */
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {

        ViewHolder holder = null;
        // A row without a tag gets a fresh holder and layout. Otherwise the tag must be a
        // ViewHolder, and only its position changes; the cached child views are kept, which
        // assumes the row came from the same layoutId.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.mPosition = position;
        }
        holder.getConvertView().setTag(holder);

        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件的Id获取对于的控件，如果没有则加入views
     *
     * @param viewId
     * @return
     */
    public <T extends View> T getView(int viewId) {
        // A missing id is stored as null, which reads as a miss, so it is searched for again on
        // each call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return (T) view;
    }


    public String getText(int viewId) {
        TextView view = getView(viewId);
        // The text is trimmed, so " ab " returns "ab".
        return view.getText().toString().trim();
    }

    /**
     * 为TextView设置字符串
     *
     * @param viewId
     * @param text
     * @return
     */
    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        // Null text is shown as empty text.
        view.setText( TextUtils.isEmpty(text) ? "" : text );
        return this;
    }

    /**
     * 为TextView设置资源
     *
     * @param viewId
     * @param textId
     * @return
     */
    public ViewHolder setText(int viewId, int textId) {
        TextView view = getView(viewId);
        view.setText(textId);
        return this;
    }

    /**
     * 设置View是否显示
     *
     * @param viewId
     */
    public ViewHolder setVisibility(int viewId, int visibility) {
        // This is the only setter that tolerates an id absent from the row.
        if (getView(viewId) != null) {
            getView(viewId).setVisibility(visibility);
        }
        return this;
    }

    /**
     * 增加ConvertView点击事件
     */
    public ViewHolder setConvertOnClickListener(View.OnClickListener listener) {
        getConvertView().setOnClickListener(listener);
        return this;
    }

    /**
     * Sets the on long click listener.
     *
     * @param listener the listener
     * @return the ViewHolder
     */
    public ViewHolder setConvertOnLongClickListener(View.OnLongClickListener listener) {
        getConvertView().setOnLongClickListener(listener);
        return this;
    }

    /**
     * 设置View的点击事件
     * @param viewId
     * @param listener
     * @return
     */
    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * 为TextView设置字体颜色
     *
     * @param viewId
     * @param textColor
     * @return
     */
    public ViewHolder setTextColor(int viewId, int textColor) {

        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * 设置CheckBox是否为选中状态
     *
     * @param viewId
     * @param isChecked
     * @return
     */
    public ViewHolder setChecked(int viewId, boolean isChecked) {
        CheckBox view = getView(viewId);
        view.setChecked(isChecked);
        return this;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setTextAndSuffix(int viewId, String text, String suffix) {
        // With no suffix the text is set directly. Otherwise the view's max lines, clamped to at
        // least 1, is passed on; getMaxLines needs API 16, hence the TargetApi annotation.
        if (StringUtil.isEmptyOrNull(suffix))
            this.setText(viewId, text);
        else {
            TextView txtView = getView(viewId);
            int maxLines = txtView.getMaxLines();
            if (maxLines < 1)
                maxLines = 1;
            // The context is cast to Activity, so a holder built from another Context type throws
            // ClassCastException here.
            ViewHolder.setTextViewAndSuffix((Activity) context, txtView, text, suffix, maxLines);
        }
    }


    public void setTextAndSuffix(int viewId, String text, String suffix, int MAXLENGTH) {
        // The explicit MAXLENGTH goes in the max-lines position instead of the view's own setting.
        TextView txtView = TextView.class.cast(getView(viewId));
        setTextViewAndSuffix((Activity) context, txtView, text, suffix, MAXLENGTH);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setTextViewAndSuffix(Activity context, TextView txtView, String text, String suffix) {
        int maxLines = txtView.getMaxLines();
        if (maxLines < 1)
            maxLines = 1;
        ViewHolder.setTextViewAndSuffix(context, txtView, text, suffix, maxLines);
    }

    /**
     * 已废弃，不做任何处理
     */
    @Deprecated
    public static void setTextViewAndSuffix(Activity context, TextView txtView, String text, String suffix,
                                            int maxLines) {
    }


    /**
     * 设置TextView的提示字符串
     *
     * @param viewId
     * @param text
     * @return
     */
    public ViewHolder setHint(int viewId, String text) {
        TextView view = getView(viewId);
        view.setHint(text);
        return this;
    }

    /**
     * 为EaseSwitchButton设置状态
     *
     * @param viewId
     * @param isChecked
     * @return
     */
    public ViewHolder setSwitchChecked(int viewId, boolean isChecked) {
        EaseSwitchButton view = getView(viewId);
        view.setChecked(isChecked);
        return this;
    }

    /**
     * 判断EaseSwitchButton开启状态
     *
     * @param viewId
     * @return
     */
    public boolean isSwitchChecked(int viewId) {
        EaseSwitchButton view = getView(viewId);
        return view.isChecked();
    }

    /**
     * 设置View背景图
     *
     * @param viewId
     * @param drawableId
     * @return
     */
    public ViewHolder setBackgroundResource(int viewId, int drawableId) {
        View view = getView(viewId);
        view.setBackgroundResource(drawableId);
        return this;
    }

    /**
     * 设置图片
     *
     * @param viewId
     * @param drawableId
     * @return
     */
    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * 设置图片
     *
     * @param viewId
     * @param bm
     * @return
     */
    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    /**
     * 通过URL设置图片
     *
     * @param viewId
     * @param url
     * @return
     */
    public ViewHolder setImageByUrl(int viewId, String url) {
        if (!StringUtil.isEmptyOrNull(url)) {
            url = getImageUrl(url);
            ImageView view = (ImageView) getView(viewId);
            // If the tag already equals the resolved URL, the placeholder and reload are skipped.
            // A new URL first shows LOADING_IMG, then starts the load.
            if (view.getTag() == null || !url.equals(view.getTag())) {
                view.setTag(url);
                this.setImageResource(viewId, SystemConst.LOADING_IMG);
                ImageLoader.getInstance().displayImage(url, (ImageView) getView(viewId));
            }
        } else {
            // A null or empty URL shows EMPTY_IMG without loading.
            this.setImageResource(viewId, SystemConst.EMPTY_IMG);
        }
        return this;
    }

    /**
     * 通过URL设置图片
     *
     * @param viewId
     * @param url
     * @return
     */
    public ViewHolder setImageByUrl(int viewId, int imageRid, String url) {
        // Same as the (viewId, url, imageRid) form with the arguments reordered.
        return setImageByUrl(viewId, url, imageRid);
    }

    public ViewHolder setImageByUrl(int viewId, String url, int imageRid) {
        if (!StringUtil.isEmptyOrNull(url)) {
            url = getImageUrl(url);
            ImageView view = (ImageView) getView(viewId);
            if (view.getTag() == null || !url.equals(view.getTag())) {
                view.setTag(url);
                // The caller's image serves as both the placeholder and the empty-URL image.
                this.setImageResource(viewId, imageRid);
                ImageLoader.getInstance().displayImage(url, (ImageView) getView(viewId));
            }
        } else {
            this.setImageResource(viewId, imageRid);
        }
        return this;
    }

    /**
     * 通过URL设置图片
     *
     * @param viewId
     * @param url
     * @return
     */
    public ViewHolder setImageByUrlAndRoundCorner(int viewId, String url) {

        // Reloads on every call with no tag check. A null URL leaves the current image untouched,
        // while an empty one is still resolved and passed to the loader.
        if (url != null) {
            url = getImageUrl(url);
            this.setImageResource(viewId, SystemConst.LOADING_IMG);
            ImageLoader.getInstance().displayImage(url, (ImageView) getView(viewId));
        }
        return this;
    }

    public ViewHolder setImageByUrlAndRoundCorner(int viewId, String url, int defaultImgId) {
        if (url != null) {
            url = getImageUrl(url);
            // Unlike the form above, no placeholder is set, and a URL equal to the tag skips
            // loading.
            if (getView(viewId).getTag() == null || !getView(viewId).getTag().equals(url)) {
                getView(viewId).setTag(url);
                ImageLoader.getInstance().displayImage(url, (ImageView) getView(viewId));
            }
        }

        return this;
    }
    public static void setImageByUrlAndRoundCorner(ImageView imageView, String url) {

        if (url != null) {
            url = getImageUrl(url);
            imageView.setImageResource(SystemConst.LOADING_IMG);
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }
    public static void setImageByUrlAndRoundCorner(ImageView imageView,int defalutResdId,String url) {

        // There is no null check: url must be non-null because getImageUrl calls indexOf on it.
        url = getImageUrl(url);
        imageView.setImageResource(defalutResdId);
        ImageLoader.getInstance().displayImage(url, imageView);
    }
    public static String getImageUrl(String url) {
        // Only a path starting with "/" gets the fixed server prefix, so "/img/a.png" becomes the
        // prefix plus "/img/a.png". "img/a.png" and full URLs are returned unchanged, and null
        // throws NullPointerException.
        if (url.indexOf("/") == 0) {
            url = "http://www.sample-app.example/api4.php" + url;
        }
        return url;
    }

    /**
     * Sets image by url.
     *
     * @param viewId the view id
     * @param url    the url
     * @param isLocal   是否是本地资源
     * @return the ViewHolder
     */
    public ViewHolder setImageByUrl(final int viewId, String url, final boolean isLocal) {
        String uri = isLocal ? "file://" + url : getImageUrl(url);
        ImageLoader.getInstance().displayImage(uri, (ImageView) getView(viewId));
        return this;
    }

    /**
     * 方法描述：获取当前item位置
     *
     * @return int
     */
    public int getPosition() {
        // The row position this holder was last bound to; get() updates it on reuse.
        return mPosition;
    }


}
