package io.dcloud.common.DHInterface;

/**
 * Stand-in for the DCloud runtime's IApp: a started web app, its root view and the listener for
 * its start, pause and stop.
 */
public interface IApp {
    interface IAppStatusListener {
        boolean onStop();

        void onStart();

        void onPause(IApp me, IApp next);
    }

    IFrameView obtainWebAppRootView();

    void setIAppStatusListener(IAppStatusListener listener);
}
