package io.dcloud.common.DHInterface;

import android.content.Context;

/**
 * Stand-in for the DCloud runtime's splash hook: asked for a splash view when a web app starts,
 * told to close it when its first page has loaded.
 */
public interface IOnCreateSplashView {
    Object onCreateSplash(Context context);

    void onCloseSplash();
}
