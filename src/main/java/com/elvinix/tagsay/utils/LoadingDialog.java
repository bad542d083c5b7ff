/*
 * Shows and hides one shared progress dialog over whichever Activity Assistant reports as current,
 * from any thread. Each show or dismiss call bumps a sequence counter. Show work is posted to that
 * Activity's UI thread and runs only if no later call came in between. The single held Dialog is
 * replaced on each show and cleared by dismiss, whether or not the window could be closed.
 */
package com.elvinix.tagsay.utils;

import android.app.Activity;
import android.app.Dialog;

import java.util.concurrent.atomic.AtomicInteger;

import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.dialog.MyProgressDialog;

/**
 * 全局的加载中对话框，显示在栈顶的 Activity 上；可在任意线程调用
 */
public class LoadingDialog {

    /**
     * Lazily created under the class lock in getInstance.
     */
    private static LoadingDialog instance;

    /**
     * The dialog currently shown. It is only written on the UI thread, or on the caller's thread
     * when there is no current Activity.
     */
    private Dialog mDialog;

    /**
     * Counts show and dismiss requests, so a posted show can tell whether a newer request has
     * replaced it.
     */
    private final AtomicInteger mShowSeq = new AtomicInteger();

    private LoadingDialog() {
    }

    public static synchronized LoadingDialog getInstance() {
        if (instance == null) {
            instance = new LoadingDialog();
        }
        return instance;
    }

    public void showDialog() {
        showDialog(null);
    }

    /**
     * 显示加载框，msg 为空时显示默认文字；已显示时换成新的文字
     */
    public void showDialog(final String msg) {
        final Activity activity = Assistant.getCurrentActiviy();
        // With no live Activity the request is dropped and the counter is not bumped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final int seq = mShowSeq.incrementAndGet();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: showDialog takes seq 1, then dismissDialog bumps the counter to 2
                // before this runs. Since 1 != 2, the stale show is skipped.
                if (seq != mShowSeq.get()) {
                    return;
                }
                // Closes the previous dialog before creating a new one, so a second show with new
                // text replaces the first.
                dismiss();
                Dialog dialog = MyProgressDialog.createLoadingDialog(activity, msg);
                if (dialog == null) {
                    return;
                }
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                mDialog = dialog;
            }
        });
    }

    public void dismissDialog() {
        // Bumping first cancels any show that is still queued, even when no dialog is currently
        // held.
        mShowSeq.incrementAndGet();
        final Dialog dialog = mDialog;
        if (dialog == null) {
            return;
        }
        Activity owner = Assistant.getCurrentActiviy();
        // With no current Activity the dialog is closed on the calling thread.
        if (owner == null) {
            dismiss();
            return;
        }
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If a newer show has already put a different dialog in mDialog, that newer dialog
                // is left open.
                if (mDialog == dialog) {
                    dismiss();
                }
            }
        });
    }

    public boolean isShow() {
        // False when there is no dialog or its window is no longer showing.
        return mDialog != null && mDialog.isShowing();
    }

    private void dismiss() {
        if (mDialog != null) {
            try {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (Exception e) {
                // 所在的 Activity 已销毁
                e.printStackTrace();
            }
            // Cleared even if dismissing threw, so a dialog whose Activity is gone is not kept.
            mDialog = null;
        }
    }
}
