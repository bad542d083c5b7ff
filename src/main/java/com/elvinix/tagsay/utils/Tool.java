/*
 * Reads the versionCode of the app's own package from PackageManager; a NameNotFoundException is
 * printed and turned into 1.
 */
package com.elvinix.tagsay.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class Tool {

    /**
     * 应用的版本号（versionCode），数据库、磁盘缓存的版本都用它；取不到返回 1
     */
    public static int getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 1;
        }
    }
}
