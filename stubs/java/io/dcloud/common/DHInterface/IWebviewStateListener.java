package io.dcloud.common.DHInterface;

/**
 * Stand-in for the DCloud runtime's webview state listener. Types: -1 the webview is ready (args:
 * the IWebview), 0 a page started, 3 load progress (args: 0 to 100), 1 a page finished.
 */
public interface IWebviewStateListener {
    Object onCallBack(int type, Object args);
}
