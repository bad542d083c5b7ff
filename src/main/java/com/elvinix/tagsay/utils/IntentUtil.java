/*
 * Builds Intents and starts activities with them, attaching extras from one key, a flags value, a
 * map or two parallel arrays. Every activity launch here goes through start, which adds
 * FLAG_ACTIVITY_NEW_TASK when the Context is not an Activity. An object sent with intentParcelable
 * is first wrapped by a reflective lookup of a generated $$Parcelable class, and the receiving
 * Activity reads it back with unconvert. The class also opens the dialer or a browser, reads the
 * stored login flag from SharedUtil, and asks the launcher for pinned shortcuts through
 * ShortcutManagerCompat.
 */
package com.elvinix.tagsay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.util.Log;

import com.elvinix.tagsay.web.GroupDetailWeb;

import org.xutils.x;

import java.io.Serializable;
import java.util.Map;

/**
 * 页面跳转
 */
public class IntentUtil {

    private static final String TAG = "IntentUtil";

    /**
     * Starts cls with no extras.
     */
    public static void intent(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    /**
     * Puts value under key as a String extra and starts cls.
     */
    public static void intent(Context context, Class<?> cls, String key, String value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        start(context, intent);
    }

    /**
     * flags are OR-ed into the Intent, so start may still add FLAG_ACTIVITY_NEW_TASK on top of
     * them.
     */
    public static void intent(Context context, Class<?> cls, int flags) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(flags);
        start(context, intent);
    }

    public static void intent(Context context, Class<?> cls, Map<String, String> params) {
        Intent intent = new Intent(context, cls);
        // A null map starts cls with no extras. Each entry becomes a String extra.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        start(context, intent);
    }

    /**
     * keys 和 values 按下标一一对应
     */
    public static void intent(Context context, Class<?> cls, String[] keys, String[] values) {
        // The extras come from getIntent, so the same pairing rules apply.
        start(context, getIntent(context, cls, keys, values));
    }

    public static Intent getIntent(Context context, Class<?> cls, String[] keys, String[] values) {
        Intent intent = new Intent(context, cls);
        // Pairs stop at the shorter array. For example, keys of length 3 and values of length 2
        // put two extras. If either array is null, no extras are put and the Intent is still
        // returned.
        for (int i = 0; keys != null && values != null && i < keys.length && i < values.length; i++) {
            intent.putExtra(keys[i], values[i]);
        }
        return intent;
    }

    /**
     * 带一个对象跳转；@Parcelable 标注的实体转成它的 X$$Parcelable 再放入，用 unconvert 取出
     */
    public static void intentParcelable(Context context, Class<?> cls, String key, Object value) {
        // The Activity is started even when nothing could be attached. With a null value no extra
        // is put, and a type that is neither Parcelable nor Serializable is only logged.
        Intent intent = new Intent(context, cls);
        Object parcel = convert(value);
        // Parcelable is checked before Serializable, so an object that is both is sent as a
        // Parcelable.
        if (parcel instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) parcel);
        } else if (parcel instanceof Serializable) {
            intent.putExtra(key, (Serializable) parcel);
        } else if (parcel != null) {
            Log.e(TAG, "intentParcelable: " + parcel.getClass().getName() + " 不能放入 Intent");
        }
        start(context, intent);
    }

    /**
     * 取出 intentParcelable 放入的对象（X$$Parcelable 是 X 的子类，可直接强转成 X）；没有返回 null
     */
    public static Object unconvert(Activity activity, String key) {
        // Returns null when the Activity has no Intent or the Intent has no extras bundle.
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        // The bundle is unmarshalled with the app's class loader so that the app's own Parcelable
        // classes can be rebuilt. The loader is set before getExtras is called.
        intent.setExtrasClassLoader(activity.getClassLoader());
        return intent.getExtras() == null ? null : intent.getExtras().get(key);
    }

    /**
     * 实体对应的 X$$Parcelable（沿父类查找）；没有时原样返回
     */
    private static Object convert(Object value) {
        // Null and objects that are already Parcelable pass through unchanged.
        if (value == null || value instanceof Parcelable) {
            return value;
        }
        // Walks from the runtime class up through its superclasses and stops before Object. For
        // example, if B extends A and only A$$Parcelable exists, the lookup for B$$Parcelable
        // fails, and then new A$$Parcelable(value) is built and returned.
        for (Class<?> cls = value.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            try {
                Class<?> parcel = Class.forName(cls.getName() + "$$Parcelable", true, cls.getClassLoader());
                // The generated class must have a public constructor that takes exactly the entity
                // class found at this level.
                return parcel.getConstructor(cls).newInstance(value);
            } catch (ClassNotFoundException e) {
                // 查父类
            } catch (Exception e) {
                // Any failure other than a missing class, such as no matching constructor, ends
                // the search, and the original object is returned.
                Log.e(TAG, "convert: " + cls.getName(), e);
                break;
            }
        }
        return value;
    }

    /**
     * 打开拨号界面
     */
    public static void dialIntent(Context context, String phone) {
        // Opens the dial screen with the number filled in. It does not place the call.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 用浏览器打开链接
     */
    public static void intentUrl(Context context, String url) {
        // A null or empty url does nothing. Any other string is handed to ACTION_VIEW as is.
        if (!StringUtil.isEmptyOrNull(url)) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * 群信息页面（群组详情网页），群 id 放在 key 下
     */
    public static void intentGroupInfo(Context context, String key, String id) {
        // Opens GroupDetailWeb with the group id stored as a String extra under key.
        intent(context, GroupDetailWeb.class, key, id);
    }

    /**
     * 是否已登录（登录时存入 SharedUtil.ISLOGIN）
     */
    public static boolean isLogin() {
        // Returns false until something stores true under SharedUtil.ISLOGIN in the Application's
        // preferences.
        return SharedUtil.getBoolean(x.app(), SharedUtil.ISLOGIN, false);
    }

    /**
     * 在桌面创建快捷方式，图标为资源
     *
     * @return 桌面接受请求返回 true
     */
    public static boolean createShortCut(Context context, String name, int iconRes, Intent intent) {
        // Wraps the drawable resource in an IconCompat and delegates to the shared builder.
        return createShortCut(context, name, IconCompat.createWithResource(context, iconRes), intent);
    }

    /**
     * 在桌面创建快捷方式，图标为图片
     */
    public static boolean createShortCut(Context context, String name, Bitmap icon, Intent intent) {
        // Wraps the bitmap in an IconCompat and delegates to the shared builder.
        return createShortCut(context, name, IconCompat.createWithBitmap(icon), intent);
    }

    /**
     * name is used both as the shortcut id and as its short label.
     */
    private static boolean createShortCut(Context context, String name, IconCompat icon, Intent intent) {
        // Returns false without changing the Intent when the launcher cannot pin shortcuts.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false;
        }
        // A shortcut Intent must have an action, or building the ShortcutInfo fails. The caller's
        // Intent object is changed in place.
        if (intent.getAction() == null) {
            intent.setAction(Intent.ACTION_VIEW);
        }
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, name)
                .setShortLabel(name)
                .setIcon(icon)
                .setIntent(intent)
                .build();
        // Passes no callback, so the result only shows whether the pin request was sent to the
        // launcher, not whether the user accepted it.
        return ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }

    /**
     * 非 Activity 的 Context 需要 FLAG_ACTIVITY_NEW_TASK
     */
    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity Context, such as the Application, needs a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
