/*
 * Starts the packaged H5 app as a full DCloud web app inside a given container once the runtime
 * core signals it is ready. onCoreReady initialises the SDK and requests all features.
 * onCoreInitEnd then builds launch options from the current user and an optional group id, starts
 * the app and follows its state callbacks: the main view is added hidden when the webview is ready
 * and made visible when state 1 arrives. The app's status listener removes that view from the
 * container when the app stops.
 */
package com.elvinix.tagsay.web;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.elvinix.tagsay.manager.user.UserManger;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.feature.internal.sdk.SDK;

import org.json.JSONException;
import org.json.JSONObject;

class WebappModeListener implements ICore.ICoreStatusListener, IOnCreateSplashView {
    View splashView = null;
    Activity activity;
    /**
     * Set from SDK.startWebApp and read later by the state callback and the stop listener.
     */
    IApp app = null;
    ProgressDialog pd = null;
    ViewGroup rootView;
    String groupId;
    public WebappModeListener(Activity pActivity, ViewGroup pContainer,String id) {
        this.activity = pActivity;
        rootView = pContainer;
        groupId = id;
    }

    public void onCoreInitEnd(ICore coreHandler) {
        String url="/apps/H5D5C8439";
        JSONObject jsonOptions = null;
        try {
            jsonOptions = new JSONObject();
            jsonOptions.put("uid", UserManger.getUserId());
            jsonOptions.put("reader",UserManger.getUserId());
            jsonOptions.put("url","http://www.api-server.example/api.php");
            // groupid is sent only for a non-empty id, so the app starts without it when none was
            // given.
            if (!TextUtils.isEmpty(groupId)) {
                jsonOptions.put("groupid",groupId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sOptions = null;
        // If building the object failed, or uid is absent or null, a hand-built string is sent
        // instead; it carries only uid and url, so reader and groupid are dropped in that case.
        if (jsonOptions != null && !jsonOptions.isNull("uid")) {// 启动传递数据
            sOptions = jsonOptions.toString();
        } else {
            sOptions = "{\"uid\":\""+UserManger.getUserId()+"\",\"url\":\"http://www.api-server.example/api.php\"}";
        }
        app = SDK.startWebApp(this.activity,url,
                sOptions, 
                new IWebviewStateListener(){
                    @Override
                    @SuppressWarnings("deprecation")
                    public Object onCallBack(int type ,Object args ) {
                        switch ( type ) {
                            // webview ready
                            case -1:
                                // Passing the same flag as value and mask turns
                                // FLAG_FORCE_NOT_FULLSCREEN on without touching other window
                                // flags.
                                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                                IWebview webview = (IWebview)args;
                                View wa = webview.obtainApp().obtainWebAppRootView().obtainMainView();
                                wa.setVisibility(View.INVISIBLE);
                                // app view add to view
                                rootView.addView(wa,0);
                                break;
                            // progress changed
                            case 3:
                                if (pd != null) {
                                    pd.setMessage(args + "/100");
                                }
                                break;
                            case 1:
                                if (pd != null) {
                                    pd.dismiss();
                                    pd = null;
                                }
                                // Reveals the view hidden at state -1 once loading ends, after
                                // dismissing the progress dialog if one is shown.
                                app.obtainWebAppRootView().obtainMainView().setVisibility(View.VISIBLE);
                                break;
                        }
                        return null;
                    }
                },
                this
        );
        app.setIAppStatusListener(new IApp.IAppStatusListener() {
                @Override
                public boolean onStop ()
                {
                    rootView.removeView(app.obtainWebAppRootView().obtainMainView());
                    return false;
                }
                @Override
                public void onStart () {}
                @Override
                public void onPause (IApp me,IApp next) {}
            });
    }

    public void onCoreReady(ICore coreHandler) {
        SDK.initSDK(coreHandler);
        SDK.requestAllFeature();
    }

    public boolean onCoreStop() {
        return false;
    }

    @Override
    public Object onCreateSplash(Context context) {
       return null;
    }

    @Override
    public void onCloseSplash() {
        // Removes whatever view the splashView field holds; onCreateSplash returns null and
        // supplies none.
        rootView.removeView(splashView);
    }
}
