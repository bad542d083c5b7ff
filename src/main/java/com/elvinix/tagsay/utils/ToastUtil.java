/*
 * Shows short toasts from a string resource or from text, and can be called from any thread. On
 * the main looper the toast is made at once; otherwise it is posted through the current activity's
 * runOnUiThread. The network helpers ask GsonHttpUtil whether a connection exists and show the
 * f_nowifi message when it does not.
 */
package com.elvinix.tagsay.utils;

import android.os.Looper;
import android.widget.Toast;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.http.GsonHttpUtil;

public class ToastUtil {

    /**
     * 网络不通提示
     */
    public static void toastWifi() {
        networkErrorShow();
    }

    /**
     * 检查是否可以联网，判断网络错误并提示
     * @return return true 网络无连接
     */
    public static boolean isNoNetworkConnectingShow() {
        // Returns true only when there is no connection, after the toast has been shown, so
        // callers can write if (isNoNetworkConnectingShow()) return;.
        if (GsonHttpUtil.isNetworkConnecting()) {
            return false;
        } else {
            networkErrorShow();
            return true;
        }
    }

    /**
     * 网络访问错误提示
     */
    public static void networkErrorShow() {
        show(R.string.f_nowifi);
    }

    /**
     * 显示文字提示
     * @param rid 资源id
     */
    public static void show(final int rid) {
        // A resource id of 0 shows nothing.
        if (rid != 0) {
            // Comparing the two loopers tells whether the caller is already on the main thread.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                try {
                    Toast.makeText(Assistant.getInstance(), Assistant.getInstance().getResources().getText(rid), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Off the main thread the toast depends on there being a current activity. When
                // there is none, nothing is shown and no error is raised.
                if (Assistant.getCurrentActiviy() != null) {
                    Assistant.getCurrentActiviy().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Toast.makeText(Assistant.getInstance(), Assistant.getInstance().getResources().getText(rid), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    public static void show(final String content) {
        // Null or empty text, as judged by StringUtil, shows nothing. Otherwise the same thread
        // rule as show(int) applies.
        if (!StringUtil.isEmptyOrNull(content)) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                try {
                    Toast.makeText(Assistant.getInstance(), content, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                if (Assistant.getCurrentActiviy() != null) {
                    Assistant.getCurrentActiviy().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Toast.makeText(Assistant.getInstance(), content, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }
}
