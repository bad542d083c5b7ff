/*
 * Keeps the app's settings, session data, drafts and caches in three private Android
 * SharedPreferences files named "setting", "users" and "cache". Private typed get/put helpers open
 * the named file through Assistant.getInstance() on every call. Writes go through Editor.apply(),
 * so a value is readable in memory at once and reaches disk asynchronously. Public accessors each
 * pair one key constant with one file and a default; objects are stored as Gson JSON and keyword
 * lists as string sets. clearUserData empties the "users" file but keeps the login account, so
 * anything that must survive a logout belongs in "setting" or "cache".
 */
package com.elvinix.tagsay.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.data.bean.user.LoginBean;
import com.elvinix.tagsay.utils.DecryptTools;
import com.elvinix.tagsay.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SharedManager {

    /**
     * Preference file names: "setting" holds app-wide flags, "users" holds per-login data that
     * clearUserData wipes, and "cache" holds downloaded or derived data. Moving a key between
     * files loses its old value.
     */
    private static String SHARED_SETTING_NAME = "setting";
    private static String SHARED_USER_NAME = "users";
    private static String SHARED_CACHE_NAME = "cache";

    private static String ISFIRST_IN = "isFirstIn";
    private static String SETTING_PUSH = "isPush";
    private static String IS_SHOW_MAIN_GUIDE = "is_show_main_guide";
    private static String IS_SHOW_TAIKONG_GUIDE = "is_show_taikong_guide";
    private static String IS_SHOW_MAKE_GUIDE = "is_show_make_guide";
    private static String IS_SHOW_LINK_GUIDE = "is_show_link_guide";
    private static String IS_SHOW_REPRINT_GUIDE = "is_show_reprint_guide";

    private static String IGNORE_UPDATE = "ignore_update"; // 忽略版本更新
    private static String HOME_BG_TYPE = "home_bg_type";
    private static String HOME_BG_URL = "home_bg_url";

    private static final String LOGIN_INFO = "login_Info"; // 登录成功返回的结果

    private static String LOGIN_ACCOUNT = "account"; // 账号
    private static String LOGIN_PWD = "pwd"; // 密码
    private static String LOGIN_IM_PWD = "im_pwd"; // im密码
    private static String ISFIRST_REGIST_LOGIN = "first_login"; // 初次登录

    private static final String DRAFT_GRAPHIC = "DRAFT_GRAPHIC"; // 草稿 - 图文
    private static final String DRAFT_ACTIVITY = "DRAFT_ACTIVITY"; // 草稿 - 活动
    private static final String DRAFT_REPRINT = "DRAFT_REPRINT"; // 草稿 - 转载

    /**
     * Holds 0 to 4: addDismissSubShortCut stops at 4 and cancelShowSubShortCut jumps straight to
     * it.
     */
    private static final String DISMISS_SUB_COUNT = "dismiss_sub_count"; // 用户拒绝关注短标签的次数,4次以后不再提醒
    private static final String IS_SHOW_SCHEDULE_TEXT = "is_show_schedule_text";

    private static final String IS_SHOW_REMIND_ALERT = "is_show_remind_alert";

    private static final String PLATFORM_LOGIN_INFO = "platform_login_info";
    private static final String LOCAL_DOC_COUNT = "local_doc_count";

    private static final String AD_FILTER = "ad_filter";
    private static final String NAVS_SORT = "navs_sort"; // 导航标签排序
    private static final String TAGS_SORT = "tags_sort"; // 短标签排序
    private static final String ASSETS_UPDATE_TIME = "assets_update_time"; // assets 更新时间
    private static final String AD_FILTER_ONLOAD = "ad_filter_onload"; // 广告过滤JS
    private static final String REPRINT_UPDATE_TIME = "reprint_update_time"; // reprint更新时间
    private static final String REPRINT_JS = "reprint_js"; // reprint JS
    private static final String UPDATE_CONTRAT_TIME = "update_contrat_time"; // 联系人更新时间
    private static final String SUBS_SORT = "subs_sort";// 订阅号标签排序

    private static final String SEARCH_HISTORY = "search_history";
    private static final String SEARCH_FRIEND_HISTORY = "search_friend_history";
    private static final String SEARCH_ONLINE_HISTORY = "search_online_history";


    /**
     * 获取int的值
     * @param strFileName
     * @param key
     * @param defaultVal
     * @return
     */
    private static int getInt(String strFileName, String key, int defaultVal){
        // The preferences are looked up by file name on each call rather than held in a field. If
        // the key was saved with a different type, SharedPreferences throws ClassCastException
        // instead of returning the default.
        SharedPreferences sp = Assistant.getInstance().getSharedPreferences(strFileName, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultVal);
    }

    /**
     * 存入int的值
     * @param strFileName
     * @param key
     * @param val
     */
    private static void putInt(String strFileName, String key, int val){
        SharedPreferences sp = Assistant.getInstance().getSharedPreferences(strFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, val);
        // apply() updates the in-memory map immediately and writes to disk in the background, so a
        // get right after this put already sees the new value. No success result is reported.
        editor.apply();
    }


    /**
     * 获取long的值
     * @param strFileName
     * @param key
     * @param defaultVal
     * @return
     */
    private static long getLong(String strFileName, String key, long defaultVal){
        SharedPreferences sp = Assistant.getInstance().getSharedPreferences(strFileName, Context.MODE_PRIVATE);
        return sp.getLong(key,defaultVal);
    }

    /**
     * 存入long的值
     * @param strFileName
     * @param key
     * @param val
     */
    private static void putLong(String strFileName, String key, long val){
        SharedPreferences sp = Assistant.getInstance().getSharedPreferences(strFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, val);
        editor.apply();
    }


    /**
     * 获取boolean的值
     * @param strFileName
     * @param key
     * @param defaultVal
     * @return
     */
    private static boolean getBoolean(String strFileName, String key, boolean defaultVal){
        SharedPreferences sp = Assistant.getInstance().getSharedPreferences(strFileName, Context.MODE_PRIVATE);
        return sp.getBoolean(key,defaultVal);
    }

    /**
     * 存入boolean的值
     * @param strFileName
     * @param key
     * @param val
     */
    private static void putBoolean(String strFileName, String key, boolean val){
        SharedPreferences sp = Assistant.getInstance().getSharedPreferences(strFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, val);
        editor.apply();
    }


    /**
     * 获取string的值
     * @param strFileName
     * @param key
     * @param defaultVal
     * @return
     */
    private static String getString(String strFileName, String key, String defaultVal){
        SharedPreferences sp = Assistant.getInstance().getSharedPreferences(strFileName, Context.MODE_PRIVATE);
        // A stored null is returned as null. Only an absent key yields defaultVal.
        return sp.getString(key, defaultVal);
    }

    /**
     * 存入string的值
     * @param strFileName
     * @param key
     * @param val
     */
    private static void putString(String strFileName, String key, String val){
        SharedPreferences sp = Assistant.getInstance().getSharedPreferences(strFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, val);
        editor.apply();
    }


    /**
     * 获取stringSet的值
     * @param strFileName
     * @param key
     * @param defaultVal
     * @return
     */
    private static Set<String> getStringSet(String strFileName, String key, Set<String> defaultVal){
        SharedPreferences sp = Assistant.getInstance().getSharedPreferences(strFileName, Context.MODE_PRIVATE);
        // Android requires that the set returned here is not modified. The list getters below copy
        // it into a new ArrayList before handing it out.
        return sp.getStringSet(key, defaultVal);
    }

    /**
     * 存入stringSet的值
     * @param strFileName
     * @param key
     * @param val
     */
    private static void putStringSet(String strFileName, String key, Set<String> val){
        SharedPreferences sp = Assistant.getInstance().getSharedPreferences(strFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet(key, val);
        // Replaces the whole set stored under the key. Nothing is merged with the existing
        // entries.
        editor.apply();
    }


    /**
     * 获取首页背景类型
     * @return
     */
    public static int getHomeBgType(){
        // Returns 0 until setHomeBgType has stored a value.
        return getInt(SHARED_SETTING_NAME, HOME_BG_TYPE, 0);
    }

    /**
     * 存入首页背景类型
     * @param type
     */
    public static void setHomeBgType(int type){
        putInt(SHARED_SETTING_NAME, HOME_BG_TYPE, type);
    }

    /**
     * 获取首页网络背景url
     * @return
     */
    public static String getHomeBgUrl(){
        // Returns "" until a URL has been saved.
        return getString(SHARED_SETTING_NAME, HOME_BG_URL, "");
    }

    /**
     * 存入首页网络背景url
     * @param url
     */
    public static void setHomeBgUrl(String url){
        putString(SHARED_SETTING_NAME, HOME_BG_URL, url);
    }

    /**
     * 获取要忽略的版本号
     * @return
     */
    public static String getIgnoreUpdate(){
        // Returns "" when no version has been marked as ignored.
        return getString(SHARED_SETTING_NAME, IGNORE_UPDATE, "");
    }

    /**
     * 存入要忽略的版本号
     * @param version
     */
    public static void setIgnoreUpdate(String version){
        putString(SHARED_SETTING_NAME, IGNORE_UPDATE, version);
    }


    /**
     * 是否显示订阅短标签快捷入口(用户拒绝关注4次后,不再显示快捷入口)
     *
     * @return
     */
    public static boolean isShowSubShortCut() {
        // The shortcut shows while the counter is 0 to 3. For example, after four dismissals the
        // count is 4 and this returns false.
        int count = getInt(SHARED_SETTING_NAME, DISMISS_SUB_COUNT, 0);
        return count <= 3;
    }

    /**
     * 增加用户拒绝关注次数
     */
    public static void addDismissSubShortCut() {
        int count = getInt(SHARED_SETTING_NAME, DISMISS_SUB_COUNT, 0);
        // Increments only while the value is at most 3, so the stored count stops at 4. For
        // example, 3 becomes 4 and is written, while 4 is left unchanged and no write happens.
        if (count <= 3) {
            count++;
            putInt(SHARED_SETTING_NAME, DISMISS_SUB_COUNT, count);
        }
    }

    /**
     * 不再显示订阅短标签快捷入口
     */
    public static void cancelShowSubShortCut() {
        // Writes 4, the lowest value for which isShowSubShortCut returns false, so one call hides
        // the shortcut like four dismissals would.
        putInt(SHARED_SETTING_NAME, DISMISS_SUB_COUNT, 4);
    }

    public static boolean isShowScheduleClockText() {
        // Defaults to true. Only cancelShowScheduleClockText writes this key, and it writes false.
        return getBoolean(SHARED_SETTING_NAME, IS_SHOW_SCHEDULE_TEXT, true);
    }

    public static void cancelShowScheduleClockText() {
        putBoolean(SHARED_SETTING_NAME, IS_SHOW_SCHEDULE_TEXT, false);
    }

    public static boolean isShowRemindAlert() {
        // Defaults to true until disMissRemindAlert stores false.
        return getBoolean(SHARED_SETTING_NAME, IS_SHOW_REMIND_ALERT, true);
    }

    public static void disMissRemindAlert() {
        putBoolean(SHARED_SETTING_NAME, IS_SHOW_REMIND_ALERT, false);
    }

    /**
     * 获取登录成功后返回的信息
     *
     * @return
     */
    public static LoginBean getLoginInfo() {
        Gson gson = new Gson();
        // The "{}" default means Gson builds a LoginBean with every field at its default value, so
        // callers get an object rather than null before the first login or after clearUserData.
        String json = getString(SHARED_USER_NAME, LOGIN_INFO, "{}");
        LoginBean loginBean = gson.fromJson(json, LoginBean.class);
        return loginBean;
    }

    /**
     * 登录成功后, 保存登录返回信息
     *
     * @param val
     */
    public static void putLoginInfo(LoginBean val) {
        // A null bean is saved as "{}", so getLoginInfo still returns an empty LoginBean rather
        // than null.
        if (val == null) {
            putString(SHARED_USER_NAME, LOGIN_INFO, "{}");
        } else {
            Gson gson = new Gson();
            putString(SHARED_USER_NAME, LOGIN_INFO, gson.toJson(val));
        }
    }

    /**
     * 存入登录密码
     *
     * @param pwd
     */
    public static void putLoginPwd(String pwd) {
        // Kept in the "users" file, so clearUserData removes it.
        putString(SHARED_USER_NAME, LOGIN_PWD, pwd);
    }

    /**
     * 获取登录密码
     *
     * @return
     */
    public static String getLoginPwd() {
        // Returns "" when no password is stored.
        return getString(SHARED_USER_NAME, LOGIN_PWD, "");
    }

    /**
     * 存入加密后的im密码
     *
     * @param uid
     * @param password
     */
    public static void putImPwd(String uid, String password) {
        // uid and password are joined with no separator, hashed with DecryptTools.SHA1, and that
        // result is passed to DecryptTools.MD5. Changing the join or the order of the two hashes
        // changes the stored value.
        String imPwd = uid + password;
        imPwd = DecryptTools.SHA1(imPwd);
        imPwd = DecryptTools.MD5(imPwd);
        putString(SHARED_USER_NAME, LOGIN_IM_PWD, imPwd);
    }

    /**
     * 获取加密后的im密码
     *
     * @return
     */
    public static String getImPwd() {
        // Returns the already-hashed value written by putImPwd, or "" if none is stored.
        return getString(SHARED_USER_NAME, LOGIN_IM_PWD, "");
    }


    /**
     * 设置草稿 - 图文
     *
     * @param draft
     */
    public static void setGraphicDraft(GraphicEntity draft) {
        // A null draft is stored as "{}", so getGraphicDraft then returns an empty GraphicEntity
        // rather than null.
        if (draft == null) {
            putString(SHARED_USER_NAME, DRAFT_GRAPHIC, "{}");
        } else {
            Gson gson = new Gson();
            putString(SHARED_USER_NAME, DRAFT_GRAPHIC, gson.toJson(draft));
        }
    }

    /**
     * 获取草稿箱 - 图文
     *
     * @return
     */
    public static GraphicEntity getGraphicDraft() {
        Gson gson = new Gson();
        String json = getString(SHARED_USER_NAME, DRAFT_GRAPHIC, "{}");
        // With the "{}" default, a missing draft becomes an entity whose fields all have their
        // default values.
        GraphicEntity drafEntity = gson.fromJson(json, GraphicEntity.class);
        return drafEntity;
    }

    /**
     * 设置草稿 - 活动
     */
    public static void setActivityDraft(ActivityEntity activityEntity) {
        Gson gson = new Gson();
        // There is no null branch here. Gson serializes a null argument as the text "null", which
        // getActivityDraft then parses back to null rather than to an empty entity.
        putString(SHARED_USER_NAME, DRAFT_ACTIVITY, gson.toJson(activityEntity));
    }

    /**
     * 获取草稿箱 - 活动
     *
     * @return
     */
    public static ActivityEntity getActivityDraft() {
        Gson gson = new Gson();
        // Returns an empty ActivityEntity when nothing has been saved. After a null was saved it
        // returns null.
        String json = getString(SHARED_USER_NAME, DRAFT_ACTIVITY, "{}");
        ActivityEntity drafEntity = gson.fromJson(json, ActivityEntity.class);
        return drafEntity;
    }

    /**
     * 设置草稿 - 转载
     *
     * @param graphicEntity
     */
    public static void setReprintDraft(GraphicEntity graphicEntity) {
        Gson gson = new Gson();
        // Like setActivityDraft, a null argument is stored as "null" and read back as null by
        // getReprintDraft.
        putString(SHARED_USER_NAME, DRAFT_REPRINT, gson.toJson(graphicEntity));
    }

    /**
     * 获取草稿箱 - 转载
     *
     * @return
     */
    public static GraphicEntity getReprintDraft() {
        Gson gson = new Gson();
        // Uses its own DRAFT_REPRINT key, so reprint and graphic drafts of the same type do not
        // overwrite each other.
        String json = getString(SHARED_USER_NAME, DRAFT_REPRINT, "{}");
        GraphicEntity drafEntity = gson.fromJson(json, GraphicEntity.class);
        return drafEntity;
    }

    /**
     * 保存平台登录信息
     *
     * @param type
     * @param openId
     * @param unionid
     */
    public static void setPlatformLoginInfo(String type, String openId, String unionid) {
        // Builds a comma-joined record. For example, type "A", openId "B" and unionid "C" give
        // "A,B,C", while an empty or null unionid gives "A,B".
        String info = type + "," + openId;
        if (!StringUtil.isEmptyOrNull(unionid))
            info += "," + unionid;
        putString(SHARED_USER_NAME, PLATFORM_LOGIN_INFO, info);
    }

    /**
     * 获得平台登录信息
     *
     * @return type,openId[,unionid]
     */
    public static String getPlatformLoginInfo() {
        // Returns the raw comma-joined string, or "" if nothing is stored. Callers split it
        // themselves.
        return getString(SHARED_USER_NAME, PLATFORM_LOGIN_INFO, "");
    }

    /**
     * 保存是否是第一次登录状态
     *
     * @param isFirst
     */
    public static void putIsFirstRegistLogin(boolean isFirst) {
        putBoolean(SHARED_USER_NAME, ISFIRST_REGIST_LOGIN, isFirst);
    }

    /**
     * 获取是否是第一次登录状态
     *
     * @return
     */
    public static boolean getIsFirstRegistLogin() {
        // Defaults to false, so only an explicit putIsFirstRegistLogin(true) makes this report a
        // first login.
        return getBoolean(SHARED_USER_NAME, ISFIRST_REGIST_LOGIN, false);
    }

    /**
     * 清理用户缓存数据
     */
    public static void clearUserData() {
        // Clears every key in the "users" file: login info, passwords, drafts, platform info, the
        // first-login flag and the contact update time.
        SharedPreferences sp = Assistant.getInstance().getSharedPreferences(SHARED_USER_NAME, Context.MODE_PRIVATE);
        // The account is read before the clear because clear() removes it too.
        String account = getLoginAccount();
        sp.edit().clear().apply();
        // Written in a separate editor after the clear. Both apply() calls update memory in order,
        // so the file ends up holding only the account.
        sp.edit().putString(LOGIN_ACCOUNT, account).apply();
    }

    /**
     * 登陆输入的账号
     *
     * @param account
     */
    public static void putLoginAccount(String account) {
        putString(SHARED_USER_NAME, LOGIN_ACCOUNT, account);
    }

    /**
     * 获取登陆输入的账号
     *
     * @return
     */
    public static String getLoginAccount() {
        // Returns "" when no account has been entered. clearUserData keeps this value.
        return getString(SHARED_USER_NAME, LOGIN_ACCOUNT, "");
    }

    /**
     * 保存更新联系人时间
     *
     * @param val
     */
    public static void putContratUpdateTime(long val) {
        // Stored in the "users" file, so it resets to 0 after clearUserData.
        putLong(SHARED_USER_NAME, UPDATE_CONTRAT_TIME, val);
    }

    /**
     * 获取更新联系人时间
     *
     * @return
     */
    public static long getContratUpdateTime() {
        // Returns 0 when no update time has been saved.
        return getLong(SHARED_USER_NAME, UPDATE_CONTRAT_TIME, (long) 0);
    }


    /**
     * 保存是否首次启动(引导页)
     *
     * @param isFirstIn
     */
    public static void putIsFirstIn(boolean isFirstIn) {
        putBoolean(SHARED_SETTING_NAME, ISFIRST_IN, isFirstIn);
    }

    /**
     * 获取是否首次启动(引导页)
     *
     * @return
     */
    public static boolean getIsFirstIn() {
        // Defaults to true, so a fresh install reports a first launch until putIsFirstIn(false) is
        // called.
        return getBoolean(SHARED_SETTING_NAME, ISFIRST_IN, true);
    }

    /**
     * 存入是否接收推送
     *
     * @param isPush
     */
    public static void putIsPush(boolean isPush) {
        putBoolean(SHARED_SETTING_NAME, SETTING_PUSH, isPush);
    }

    /**
     * 获取是否接收推送
     *
     * @return
     */
    public static boolean getIsPush() {
        // Push defaults to on until putIsPush(false) is stored.
        return getBoolean(SHARED_SETTING_NAME, SETTING_PUSH, true);
    }

    /**
     * 保存 是否显示 主界面遮罩图
     *
     * @param value
     */
    public static void putIsShowMainGuide(boolean value) {
        putBoolean(SHARED_SETTING_NAME, IS_SHOW_MAIN_GUIDE, value);
    }

    /**
     * 获取 是否显示 主界面遮罩图
     *
     * @return
     */
    public static boolean getIsShowMainGuide() {
        // Each guide flag below defaults to true, meaning "show it", until its put method stores
        // false.
        return getBoolean(SHARED_SETTING_NAME, IS_SHOW_MAIN_GUIDE, true);
    }

    /**
     * 保存 是否显示 编辑图文
     *
     * @param value
     */
    public static void putIsShowMakeGuide(boolean value) {
        putBoolean(SHARED_SETTING_NAME, IS_SHOW_MAKE_GUIDE, value);
    }

    /**
     * 获取 是否显示 编辑图文
     *
     * @return
     */
    public static boolean getIsShowMakeGuide() {
        return getBoolean(SHARED_SETTING_NAME, IS_SHOW_MAKE_GUIDE, true);
    }

    /**
     * 保存 是否显示 太空遮罩图
     *
     * @param value
     */
    public static void putIsShowTaikongGuide(boolean value) {
        putBoolean(SHARED_SETTING_NAME, IS_SHOW_TAIKONG_GUIDE, value);
    }

    /**
     * 获取 是否显示 太空遮罩图
     *
     * @return
     */
    public static boolean getIsShowTaikongGuide() {
        return getBoolean(SHARED_SETTING_NAME, IS_SHOW_TAIKONG_GUIDE, true);
    }

    /**
     * 保存是否显示第一次进入编辑图文引导
     *
     * @param value
     */
    public static void putIsShowGraphicGuide(boolean value) {
        // Stored under IS_SHOW_LINK_GUIDE ("is_show_link_guide"). No other method here uses that
        // key, and IS_SHOW_MAKE_GUIDE is separate.
        putBoolean(SHARED_SETTING_NAME, IS_SHOW_LINK_GUIDE, value);
    }

    /**
     * 获取是否显示第一次进入编辑图文引导
     *
     * @return
     */
    public static boolean getIsShowGraphicGuide() {
        return getBoolean(SHARED_SETTING_NAME, IS_SHOW_LINK_GUIDE, true);
    }

    /**
     * 保存是否显示第一次进入转载引导
     *
     * @param value
     */
    public static void putIsShowReprintGuide(boolean value) {
        putBoolean(SHARED_SETTING_NAME, IS_SHOW_REPRINT_GUIDE, value);
    }

    /**
     * 获取是否显示第一次进入转载引导
     *
     * @return
     */
    public static boolean getIsShowReprintGuide() {
        return getBoolean(SHARED_SETTING_NAME, IS_SHOW_REPRINT_GUIDE, true);
    }

    /**
     * 保存缓存
     *
     * @param key
     * @param value
     */
    public static void putCache(String key, String value) {
        // Shares the "cache" file with the fixed keys in this class. A caller key equal to one of
        // them, such as "tags_sort", would overwrite that entry.
        putString(SHARED_CACHE_NAME, key, value);
    }

    /**
     * 获取缓存
     *
     * @param key
     * @param defValue
     * @return
     */
    public static String getCache(String key, String defValue) {
        return getString(SHARED_CACHE_NAME, key, defValue);
    }

    /**
     * 保存搜索关键字
     *
     * @param value
     */
    public static void putSearchCache(Set<String> value) {
        // Writes the same SEARCH_HISTORY key as putSearchHistory, but takes the caller's Set
        // directly instead of building a new one.
        putStringSet(SHARED_CACHE_NAME, SEARCH_HISTORY, value);
    }

    /**
     * 获取关键字
     *
     * @return
     */
    public static List<String> getSearchHistory() {
        List<String> list = new ArrayList<>();
        // A HashSet keeps neither insertion order nor duplicates. The list returned can be in any
        // order: saving ["b","a","b"] reads back as two entries.
        Set<String> set = getStringSet(SHARED_CACHE_NAME, SEARCH_HISTORY, new HashSet<String>());
        if (set != null && !set.isEmpty()) {
            list.addAll(set);
        }
        return list;
    }

    /**
     * 保存搜索关键字
     *
     * @param list
     */
    public static void putSearchHistory(List<String> list) {
        // A null list stores an empty set, which clears the history. Duplicate keywords collapse
        // to one entry.
        Set<String> set = new HashSet<>();
        if (null != list) {
            set.addAll(list);
        }
        putStringSet(SHARED_CACHE_NAME, SEARCH_HISTORY, set);
    }

    /**
     * 获取联系人关键字
     *
     * @return
     */
    public static List<String> getSearchLocalFriendHistory() {
        List<String> list = new ArrayList<>();
        // Same copy-out as getSearchHistory, but for the SEARCH_FRIEND_HISTORY key.
        Set<String> set = getStringSet(SHARED_CACHE_NAME, SEARCH_FRIEND_HISTORY, new HashSet<String>());
        if (set != null && !set.isEmpty()) {
            list.addAll(set);
        }
        return list;
    }

    /**
     * 保存联系人搜索关键字
     *
     * @param list
     */
    public static void putSearchLocalFriendHistory(List<String> list) {
        // A null list clears this history; duplicates are stored once.
        Set<String> set = new HashSet<>();
        if (null != list) {
            set.addAll(list);
        }
        putStringSet(SHARED_CACHE_NAME, SEARCH_FRIEND_HISTORY, set);
    }

    /**
     * 获取联系人关键字
     *
     * @return
     */
    public static List<String> getSearchOnlineFriendHistory() {
        List<String> list = new ArrayList<>();
        // Reads the SEARCH_ONLINE_HISTORY key, which is separate from both the local friend
        // history and the general history.
        Set<String> set = getStringSet(SHARED_CACHE_NAME, SEARCH_ONLINE_HISTORY, new HashSet<String>());
        if (set != null && !set.isEmpty()) {
            list.addAll(set);
        }
        return list;
    }

    /**
     * 保存联系人搜索关键字
     *
     * @param list
     */
    public static void putSearchOnlineFriendHistory(List<String> list) {
        // A null list clears this history; duplicates are stored once.
        Set<String> set = new HashSet<>();
        if (null != list) {
            set.addAll(list);
        }
        putStringSet(SHARED_CACHE_NAME, SEARCH_ONLINE_HISTORY, set);
    }


    /**
     * 获取文档数量
     *
     * @return
     */
    public static int getLocalDocCount() {
        // Returns 0 until setLocalDocCount has stored a value.
        return getInt(SHARED_CACHE_NAME, LOCAL_DOC_COUNT, 0);
    }

    /**
     * 保存文档数量
     *
     * @param count
     */
    public static void setLocalDocCount(int count) {
        putInt(SHARED_CACHE_NAME, LOCAL_DOC_COUNT, count);
    }

    /**
     * 获取短标签排序
     *
     * @return
     */
    public static String getTagsSort() {
        // The sort order is kept as one opaque string. Parsing it is left to the caller, and ""
        // means nothing is saved.
        return getString(SHARED_CACHE_NAME, TAGS_SORT, "");
    }

    /**
     * 存入短标签排序
     */
    public static void setTagsSort(String sorts) {
        putString(SHARED_CACHE_NAME, TAGS_SORT, sorts);
    }

    /**
     * 获取标签排序
     *
     * @return
     */
    public static String getNavsSort() {
        // Returns "" when no order is saved. This key is separate from TAGS_SORT and SUBS_SORT.
        return getString(SHARED_CACHE_NAME, NAVS_SORT, "");
    }

    /**
     * 存入标签排序
     */
    public static void setNavsSort(String sorts) {
        putString(SHARED_CACHE_NAME, NAVS_SORT, sorts);
    }

    /**
     * 存入订阅号标签排序
     *
     * @param sorts
     */
    public static void setSubsSort(String sorts) {
        putString(SHARED_CACHE_NAME, SUBS_SORT, sorts);
    }

    /**
     * 获取订阅号标签排序
     *
     * @return
     */
    public static String getSubsSort() {
        return getString(SHARED_CACHE_NAME, SUBS_SORT, "");
    }

    /**
     * 存入广告过滤策略
     */
    public static void setAdFilter(String adFilter) {
        putString(SHARED_CACHE_NAME, AD_FILTER, adFilter);
    }

    /**
     * 获取广告过滤策略
     *
     * @return
     */
    public static String getAdFilter() {
        // Returns "" when nothing has been cached.
        return getString(SHARED_CACHE_NAME, AD_FILTER, "");
    }

    /**
     * 存入资源更新时间
     */
    public static void setAssetsUpdateTime(String time) {
        putString(SHARED_CACHE_NAME, ASSETS_UPDATE_TIME, time);
    }

    /**
     * 获取资源更新时间
     *
     * @return
     */
    public static String getAssetsUpdateTime() {
        // Defaults to "0" rather than the "" used by the other string getters in this class.
        return getString(SHARED_CACHE_NAME, ASSETS_UPDATE_TIME, "0");
    }

    /**
     * 存入加载onload动作
     */
    public static void setAdFilterOnload(String onload) {
        putString(SHARED_CACHE_NAME, AD_FILTER_ONLOAD, onload);
    }

    /**
     * 获取加载onload动作
     *
     * @return
     */
    public static String getAdFilterOnload() {
        // Returns "" when no onload script has been cached.
        return getString(SHARED_CACHE_NAME, AD_FILTER_ONLOAD, "");
    }

    /**
     * 存入reprint更新时间
     *
     * @param time
     */
    public static void setReprintUpdateTime(String time) {
        putString(SHARED_CACHE_NAME, REPRINT_UPDATE_TIME, time);
    }

    /**
     * 获取reprint更新时间
     *
     * @return
     */
    public static String getReprintUpdateTime() {
        // Returns "" when no time has been saved, unlike getAssetsUpdateTime, which defaults to
        // "0".
        return getString(SHARED_CACHE_NAME, REPRINT_UPDATE_TIME, "");
    }

    /**
     * 存入获取reprint JS
     */
    public static void setReprintJs(String js) {
        putString(SHARED_CACHE_NAME, REPRINT_JS, js);
    }

    /**
     * 获取reprint JS
     *
     * @return
     */
    public static String getReprintJs() {
        // Returns "" when no script has been cached.
        return getString(SHARED_CACHE_NAME, REPRINT_JS, "");
    }


}
