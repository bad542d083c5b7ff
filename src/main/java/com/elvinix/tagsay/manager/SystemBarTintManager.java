/*
 * Extends the SystemBarTint manager only to add a static helper that turns on the light status bar
 * flag.
 */
package com.elvinix.tagsay.manager;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏着色: 着色视图由 SystemBarTint 库完成, 这里加上状态栏亮色模式(深色图标)。
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }

    /**
     * 状态栏亮色模式: Android 6.0 及以上把状态栏图标和文字设为深色, 以便在浅色标题栏上看清;
     * 更早的版本没有此模式, 不做处理。
     */
    public static void StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // OR-ing keeps the other system UI flags already set on the decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
