package io.dcloud.common.DHInterface;

import android.view.View;

/**
 * Stand-in for the DCloud runtime's frame of a webview or web app: the view to put on screen.
 */
public interface IFrameView {
    View obtainMainView();
}
