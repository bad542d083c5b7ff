/*
 * Shows the local groupDetail.html page in one DCloud webview placed in the given container. The
 * constructor hooks the container's layout pass, and onCoreReady initialises the SDK.
 * onCoreInitEnd writes the user id, group id and API address into bundle data named APP_ID plus
 * "_storages", then creates the webview. Its state callbacks attach it hidden when ready, store
 * uid and id again when the page starts and show it when state 1 arrives, while the back key walks
 * the page history first.
 */
package com.elvinix.tagsay.web;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.elvinix.tagsay.manager.user.UserManger;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.common.adapter.util.PlatformUtil;
import io.dcloud.feature.internal.sdk.SDK;

public class WebviewModeListener implements ICore.ICoreStatusListener {
    /**
     * Used both as the webview's app id and as the prefix of the storage bundle name,
     * TestAppid_storages.
     */
    private static final String APP_ID = "TestAppid";
    LinearLayout btns = null;
    Activity activity = null;
    ViewGroup mRootView = null;
    /**
     * Null until onCoreInitEnd assigns it; the layout listener checks for that.
     */
    IWebview webview = null;
    ProgressDialog pd = null;
    String groupId;
    public WebviewModeListener(Activity pActivity, ViewGroup pContainer,String id) {
        activity = pActivity;
        mRootView = pContainer;
        btns = new LinearLayout(activity);
        // 0xffffffff is opaque white in ARGB.
        mRootView.setBackgroundColor(0xffffffff);
        // Each global layout pass of the container is forwarded to the webview once it exists.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (webview != null) {
                    webview.onRootViewGlobalLayout(mRootView);
                }
            }
        });
        groupId = id;
    }

    public void onCoreInitEnd(ICore coreHandler) {
        String url="file:///android_asset/apps/H5D5C8439/www/groupDetail.html";


        // Written before the webview is created, so these values are stored before the page starts
        // loading.
        PlatformUtil.setBundleData(APP_ID+"_storages","reader", UserManger.getUserId());
        PlatformUtil.setBundleData(APP_ID+"_storages","groupid", groupId);
        PlatformUtil.setBundleData(APP_ID+"_storages","url", "http://www.api-server.example/api.php");

        webview = SDK.createWebview(activity, url, APP_ID,new IWebviewStateListener( ) {
            @Override
            public Object onCallBack(int pType, Object pArgs) {
                switch (pType) {
                    // webview ready
                    case -1:
                        IWebview pWebview = (IWebview) pArgs;
                        pWebview.obtainFrameView().obtainMainView().setVisibility( View.INVISIBLE );
                        SDK.attach(mRootView, (IWebview)pArgs);
                        break;
                    // page started
                    case 0:
                        // Page start stores the user and group again under the keys uid and id,
                        // alongside reader and groupid written earlier.
                        PlatformUtil.setBundleData(APP_ID+"_storages","uid", UserManger.getUserId());
                        PlatformUtil.setBundleData(APP_ID+"_storages","id", groupId);
                        break;
                    case 1:
                        webview.obtainFrameView().obtainMainView().setVisibility( View.VISIBLE );
                        break;
                    default:
                        break;
                }
                return null;
            }
        });
        WebView webviewInstance = webview.obtainWebview();
        webviewInstance.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back goes to the previous page when history allows and consumes the key;
                // otherwise false leaves the key to the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webviewInstance.canGoBack()) {
                        webviewInstance.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void onCoreReady(ICore coreHandler) {
        try {
            SDK.initSDK(coreHandler);
            SDK.requestAllFeature();

        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    public boolean onCoreStop() {
        return false;
    }

}
