/*
 * Asks a remote endpoint whether a newer build exists and shows an update dialog when one is
 * offered. updateVersion posts the version code, OS version, device model and manifest channel. On
 * retcode 1, onUpdate reads the level field, or type when level is empty, and branches: "0" means
 * up to date, "1" is an optional update, "2" is forced and "3" only sets a flag. The static
 * mIsUpdate records the outcome for other code to read. mIsCheckForce, set by checkForceUpdate,
 * suppresses the optional prompt, and isShow decides whether the user sees toasts.
 */
package com.elvinix.tagsay.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.data.bean.version.VersionBean;
import com.elvinix.tagsay.data.bean.version.VersionEntity;
import com.elvinix.tagsay.dialog.UpdateVersionDialog;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.HashMap;

public class VersionManager {

    /**
     * Static, so it is shared by all instances. It is written only inside onUpdate, and no branch
     * changes it for an unknown type.
     */
    public  static boolean mIsUpdate = false ;
    /**
     * Never reset once checkForceUpdate sets it. Later silenceCheck calls on the same instance
     * also skip "1" updates.
     */
    private boolean mIsCheckForce = false;


    public void checkForceUpdate(final Activity activity) {
        mIsCheckForce = true;
        updateVersion(activity, false);
    }

    public void silenceCheck(final Activity activity) {
        updateVersion(activity, false);
    }

    public void updateVersion(final Activity activity, final boolean isShow) {
        // Without a network or an activity, the method returns before any request. No toast is
        // shown and mIsUpdate is unchanged.
        if (!GsonHttpUtil.isNetworkConnecting() || activity == null) return;
        HashMap<String, String> map = new HashMap<String, String>();
        // The integer version code is sent as text; for example, 42 becomes "42".
        map.put("cur_version", getAppversion(activity) + ""); // 版本号
        map.put("os", "android");
        map.put("os_version", getOsVersion());
        map.put("model", getModel());
        map.put("channel", getPlatform(activity));
        GsonHttpUtil.addPost("https://www.api.example/api4.php?c=Api&a=checkForUpdate", map, new OnSuccessListener<VersionBean>() {
            @Override
            public void onSuccess(final VersionBean bean) {
                // Only retcode 1 reaches onUpdate. Any other code just shows retmsg when isShow is
                // true.
                if (bean.getRetcode() == 1) {
                    VersionManager.this.onUpdate(activity, bean.getData().getUpdate(), isShow);
                } else {
                    if (isShow) {
                        ToastUtil.show(bean.getRetmsg());
                    }
                }
            }
        }, new OnDefErrorListener() {

            @Override
            public void onError(String msg) {
                if (isShow) {
                    // Falls back to a fixed failure message when the error text is empty or null.
                    if (StringUtil.isEmptyOrNull(msg)) {
                        ToastUtil.show("检查更新失败");
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            }
        }, isShow);
    }

    /**
     * 获得当前应用所在渠道;
     */
    private static String getPlatform(Context context) {
        String platform = "tagsay";
        try {
            if (context == null) {
                context = Assistant.getInstance();
            }
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the UMENG_CHANNEL meta-data entry from the manifest. If that entry is absent,
            // getString returns null. The "tagsay" default is kept only when the lookup throws
            // NameNotFoundException.
            platform = ai.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return platform;
    }

    /**
     * @param isShow 静默检查时为false;
     */
    private void onUpdate(final Activity activity, VersionEntity versionEntity, boolean isShow) {
        // level takes priority; type is used only when level is empty or null.
        String type = versionEntity.getLevel();
        if (StringUtil.isEmptyOrNull(type)) {
            type = versionEntity.getType();
        }
        if ("0".equals(type)) {// 已经是最新版本。
            if (isShow) {
                ToastUtil.show("已经是最新版本了");
            }
            mIsUpdate = false;
        } else if ("1".equals(type) && !mIsCheckForce) {// 有最新版本
            mIsUpdate = true;
            onShowDialog(activity, versionEntity);
        } else if ("2".equals(type)) {// 强制升级
            mIsUpdate = true;
            onShowDialog(activity, versionEntity);
        } else if ("3".equals(type)){
            // Type "3" marks an update as available without showing any dialog.
            mIsUpdate = true;
        }
    }



    private void onShowDialog(final Activity activity,VersionEntity entity) {
        // Showing a dialog on a finishing or destroyed activity fails with a window token error,
        // so the call is skipped. isDestroyed only exists from API 17, hence the SDK check.
        if (entity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) return ;
        UpdateVersionDialog dialog = new UpdateVersionDialog(activity, entity);
        dialog.show();
    }

    public int getAppversion(Context context) {
        if (context == null) {
            context = Assistant.getInstance();
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns the manifest's integer versionCode, the value that updateVersion sends as
        // cur_version.
        int versionCode = packInfo.versionCode;
        return versionCode;
    }

    public String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public String getModel() {
        return Build.MODEL;
    }


    public interface OnUpdateVersionListener {
        void onUpdate(String path, String versionCode, String versionDesc);
    }
}
