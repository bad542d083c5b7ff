/*
 * Reports whether the launcher supports pinned shortcuts, the same check that
 * IntentUtil.createShortCut makes before it asks to pin one.
 */
package com.elvinix.tagsay.utils;

import android.content.Context;
import android.support.v4.content.pm.ShortcutManagerCompat;

/**
 * 权限检查
 */
public class PermissionUtils {

    /**
     * 桌面是否允许本应用创建快捷方式
     */
    public static boolean hasShortcutPermission(Context context) {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context);
    }
}
