package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

/**
 * Stand-in for the DCloud runtime's IWebview: a page in an Android WebView, its frame, its web app
 * (if it belongs to one) and the activity that hosts it.
 */
public interface IWebview {
    IApp obtainApp();

    IFrameView obtainFrameView();

    WebView obtainWebview();

    Activity getActivity();

    void onRootViewGlobalLayout(View rootView);
}
