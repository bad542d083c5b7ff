/*
 * Reads and writes the app's one private SharedPreferences file "tagsay_shared". Methods that take
 * no Context use the Application from x.app(). Every write uses apply, so the in-memory value
 * changes at once and the disk write happens later. Login passwords are stored only as a random
 * salt plus a PBKDF2 digest, which isLoginPwd recomputes to compare. Navigation order is split
 * between SharedManager and this file. clearData wipes this file, and clearUserData hands off to
 * UserManger.
 */
package com.elvinix.tagsay.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.elvinix.tagsay.data.bean.nav.NavListEntity;
import com.elvinix.tagsay.data.bean.user.UserEntity;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.manager.nav.NavManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.google.gson.Gson;

import org.xutils.x;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * 偏好设置（SharedPreferences）的读写；不带 Context 的方法使用 Application（x.app()）
 */
public class SharedUtil {

    private static final String FILE_NAME = "tagsay_shared";

    public static final String ISLOGIN = "is_login";
    public static final String HEAD_URL = "head_url";
    public static final String userInfoKey = "user_info";

    private static final String USER_ID = "uid";
    private static final String UNREAD_COUNT = "unread_count";
    private static final String LOGIN_ACCOUNT = "account";
    private static final String LOGIN_PWD = "pwd";
    private static final String LOGIN_PWD_SALT = "pwd_salt";
    private static final String FIRST_REGIST_LOGIN = "first_regist_login";
    private static final String NAV_FOOT_SORT = "nav_foot_sort";

    /**
     * Looks the preferences up by name on each call, so every method here shares one file.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static String getUserId() {
        // Returns "" when no uid has been stored.
        return getString(x.app(), USER_ID, "");
    }

    public static void putUserId(String uid) {
        putString(x.app(), USER_ID, uid);
    }

    /**
     * 是否为当前登录用户的 uid
     */
    public static boolean isCompareUId(String uid) {
        // An empty or null uid never matches, even if the stored uid is also "".
        return !StringUtil.isEmptyOrNull(uid) && uid.equals(getUserId());
    }

    /**
     * 未读消息数
     */
    public static int getUnreadCount() {
        // Returns 0 until a count has been stored.
        return getSp(x.app()).getInt(UNREAD_COUNT, 0);
    }

    public static void putUnreadCount(int count) {
        getSp(x.app()).edit().putInt(UNREAD_COUNT, count).apply();
    }

    public static void putLoginAccount(String account) {
        putString(x.app(), LOGIN_ACCOUNT, account);
    }

    /**
     * 存入登录密码：只存随机盐与 PBKDF2 摘要，不存明文
     */
    public static void putLoginPwd(String pwd) {
        // A new 16-byte salt is drawn on every store, so saving the same password twice gives two
        // different digests.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        String saltText = Base64.encodeToString(salt, Base64.NO_WRAP);
        // The salt is written first because isLoginPwd needs it to recompute the digest. Both
        // values must come from the same call.
        putString(x.app(), LOGIN_PWD_SALT, saltText);
        putString(x.app(), LOGIN_PWD, hashPwd(pwd, saltText));
    }

    /**
     * 存入的登录密码摘要；未存时为 null
     */
    public static String getLoginPwd() {
        // The value is the Base64 digest, not the password.
        return getString(x.app(), LOGIN_PWD, null);
    }

    /**
     * 输入的密码是否与存入的登录密码相同
     */
    public static boolean isLoginPwd(String pwd) {
        String salt = getString(x.app(), LOGIN_PWD_SALT, null);
        // Returns false when no salt is stored, so nothing matches before the first putLoginPwd.
        return salt != null && hashPwd(pwd, salt).equals(getLoginPwd());
    }

    private static String hashPwd(String pwd, String salt) {
        try {
            // Uses 10000 iterations and a 256-bit key, so the digest is 32 bytes, or 44 Base64
            // characters. pwd must not be null.
            PBEKeySpec spec = new PBEKeySpec(pwd.toCharArray(), Base64.decode(salt, Base64.NO_WRAP), 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing PBKDF2 algorithm is turned into an unchecked exception, so callers do not
            // have to handle it.
            throw new IllegalStateException(e);
        }
    }

    public static void putIsFirstRegistLogin(boolean isFirst) {
        putBoolean(x.app(), FIRST_REGIST_LOGIN, isFirst);
    }

    /**
     * 首页导航列表（本地库中 pid 为 0 的导航及其排序）
     */
    public static NavListEntity getNavList() {
        NavListEntity entity = new NavListEntity();
        // Navigation entries come from the local store, the middle order from SharedManager, and
        // the foot order from this file, which defaults to "".
        entity.setNav_list(NavManager.getHomeNavList());
        entity.setNav_middle_sort(SharedManager.getNavsSort());
        entity.setNav_foot_sort(getString(x.app(), NAV_FOOT_SORT, ""));
        return entity;
    }

    /**
     * 存入导航排序（首页导航与底部导航）
     */
    public static void putNavList(NavListEntity entity) {
        // Order strings only. The navigation entries themselves are not saved here.
        SharedManager.setNavsSort(entity.getNav_middle_sort());
        putString(x.app(), NAV_FOOT_SORT, entity.getNav_foot_sort());
    }

    /**
     * 登录返回的用户信息，以 JSON 存在 userInfoKey 下
     */
    public static void putUserInfo(Context context, UserEntity userInfo) {
        putString(context, userInfoKey, new Gson().toJson(userInfo));
    }

    public static UserEntity getUserInfo() {
        // When nothing is stored, "{}" gives an empty UserEntity instead of null.
        return new Gson().fromJson(getString(x.app(), userInfoKey, "{}"), UserEntity.class);
    }

    public static String getImPwd() {
        return SharedManager.getImPwd();
    }

    /**
     * 清空本文件中的全部偏好设置
     */
    public static void clearData() {
        // Removes every key in this file, including the login flag, uid and password salt.
        getSp(x.app()).edit().clear().apply();
    }

    /**
     * 清空登录用户的缓存数据（IM、用户偏好、本地数据库、消息）
     */
    public static void clearUserData() {
        UserManger.getInstance().clearUserData();
    }
}
