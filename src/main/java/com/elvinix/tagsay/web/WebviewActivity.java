/*
 * Hosts a WebviewFragment as the single content of a titled screen and offers static launchers
 * that pack the page address and share data into intent extras. initView attaches the fragment,
 * the close button in the title finishes the activity, and back presses go to the fragment first.
 * A later intent delivered to a running instance loads its address in the existing fragment's web
 * view. createShortCut builds a home-screen shortcut whose intent reopens this activity on the
 * given address.
 */
package com.elvinix.tagsay.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.ui.capture.QRDecodeUtils;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.PermissionUtils;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;

/**
 * WebView Activity
 */
public class WebviewActivity extends BaseActivity {

    private WebviewFragment fragment;
    /**
     * 跳转
     * @param context
     * @param url   链接
     * @param isShowRigBtn  是否右侧更多
     */
    public static void startActivity(Context context, String url, boolean isShowRigBtn) {
        // Only the address and the right-button flag are sent; no cover or share description
        // extras are set.
        Intent intent = new Intent();
        intent.setClass(context, WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowRigBtn", isShowRigBtn);
        context.startActivity(intent);
    }

    /**
     * 跳转
     * @param context
     * @param id    ID
     * @param type  类型（返回连接统一处理）
     * @param cover 封面
     * @param isShowRigBtn
     */
    public static void startActivity(Context context,String id, String type, String cover, boolean isShowRigBtn) {
        Intent intent = new Intent();
        intent.setClass(context, WebviewActivity.class);
        // The address is built from the id and type by QRDecodeUtils, and the cover extra is left
        // out when empty, so a reader finds it absent rather than blank.
        intent.putExtra("url", QRDecodeUtils.getUrlByIdAndType(id,type));
        if(!StringUtil.isEmptyOrNull(cover)){
            intent.putExtra("cover",cover);
        }

        intent.putExtra("isShowRigBtn", isShowRigBtn);
        context.startActivity(intent);
    }

    /**
     * 跳转
     * @param context
     * @param url   链接
     * @param cover 封面
     * @param shareDesc 分享描述
     */
    public static void startActivity(Context context, String url,String cover,String shareDesc) {
        // This launcher sets no isShowRigBtn extra, so a reader of that extra gets whatever
        // default it supplies.
        Intent intent = new Intent();
        intent.setClass(context, WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("cover",cover);
        intent.putExtra("shareDesc",shareDesc);
        context.startActivity(intent);
    }


    /**
     * 跳转
     * @param context
     * @param entity
     */
    public static void startActivity(Context context, ArticleColumnEntity entity) {
        Intent intent = new Intent();
        intent.setClass(context, WebviewActivity.class);
        intent.putExtra("entity", entity);
        // The entity is dereferenced for each extra, so a null entity throws NullPointerException;
        // the share text comes from getFirstNotNullStr over the share and plain descriptions.
        intent.putExtra("url", entity.getUrl());
        intent.putExtra("cover", entity.getIcon());
        intent.putExtra("shareDesc", StringUtil.getFirstNotNullStr(entity.getShare_desc(),entity.getDescription()));
        context.startActivity(intent);
    }

    /**
     * 创建快捷方式
     * @param context
     * @param title
     * @param url
     * @param icon
     */
    public static void createShortCut(final Context context, final String title, final String url, final String icon){
        // Without shortcut permission, the user gets a warning toast and no thread is started.
        if(!PermissionUtils.hasShortcutPermission(context)){
            ToastUtil.show(R.string.warning_no_shortcut_permission);
            return;
        }
        // Loading the icon synchronously blocks, so the work runs on a new thread and the bitmap
        // is ready before IntentUtil.createShortCut receives it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(context, WebviewActivity.class);
                intent.putExtra("url", url);

                //此处一定要同步加载
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(icon);
                // The icon address also travels in the shortcut's intent as the cover extra,
                // beside the url.
                intent.putExtra("cover", icon);

                if(IntentUtil.createShortCut(context,title,bitmap,intent)){
                    ToastUtil.show(R.string.text_short_cut_success);
                }else{
                    ToastUtil.show(R.string.text_short_cut_fail);
                }
            }
        }).start();

    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.include_mainhead_webview;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_base2;
    }

    @Override
    protected void initView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //显示标题部分
        setHeadVisable(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // An existing fragment instance is reused, and replace removes whatever fragment already
        // sits in fl_base, so the container holds one fragment.
        if(fragment ==null)
            fragment = new WebviewFragment();
        ft.replace(R.id.fl_base, fragment);
        ft.commit();

    }

    @Override
    protected void initValue() {
    }

    @Override
    protected void initEvent() {

        // The title view must contain tv_close; otherwise findViewById returns null and setting
        // the listener throws NullPointerException.
        mTitleView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置关闭按钮可见
     * @param visible
     */
    public void setCloseVisible(int visible){
        // Takes a View visibility constant such as View.VISIBLE or View.GONE and passes it
        // straight to the close button.
        mTitleView.findViewById(R.id.tv_close).setVisibility(visible);
    }

    /**
     * 设置可用
     * @param enable
     */
    public void setOptBtnEnable(boolean enable){
        // Before initView has created the fragment, this call does nothing.
        if(fragment!=null) fragment.setOptBtnEnable(enable);
    }

    @Override
    public void onBackPressed() {
        // A true result from fragment.onBack means the fragment handled the press; only false or a
        // missing fragment lets the default back handling run.
        if (fragment==null || !fragment.onBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Nothing happens unless the intent has a url extra, the fragment exists and the address
        // is non-empty; the page then loads in the current web view.
        if (intent.hasExtra("url")) {
            if(fragment!=null) {
                String url = intent.getStringExtra("url");
                if(!StringUtil.isEmptyOrNull(url))
                    fragment.webView.loadUrl(url);
            }
        }
    }
}
