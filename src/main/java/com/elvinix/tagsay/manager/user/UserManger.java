/*
 * Keeps the signed-in user's state and runs sign-in and sign-out. Account, third-party platform
 * and device-only logins post to the app server. On success they compare the returned uid with the
 * persisted one. A missing or different uid wipes local user data and chains a refresh of
 * contacts, makes, folders, saves and subscriptions before the login event is posted. When there
 * is no network, or an account login request errors, cached login info is reused as an offline
 * login. The current uid lives in a static field and the user entity in the singleton; device
 * logins keep a uid but no entity.
 */
package com.elvinix.tagsay.manager.user;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.jpush.android.api.JPushInterface;

import com.easemob.easeui.utils.EaseUserUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.JpushLoginUtils;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.BaseBean;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.SubDirEntity;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.contact.GroupEntity;
import com.elvinix.tagsay.data.bean.makes.MakeAble;
import com.elvinix.tagsay.data.bean.user.LoginBean;
import com.elvinix.tagsay.data.bean.user.UserEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.manager.contact.ContactManager;
import com.elvinix.tagsay.manager.contact.ContactManagerCallback;
import com.elvinix.tagsay.manager.makes.MakesManager;
import com.elvinix.tagsay.manager.makes.MakesManagerCallback;
import com.elvinix.tagsay.manager.message.MessageManager;
import com.elvinix.tagsay.manager.nav.NavManager;
import com.elvinix.tagsay.manager.nav.NavManagerCallback;
import com.elvinix.tagsay.manager.subscribe.SubManagerCallback;
import com.elvinix.tagsay.manager.subscribe.SubscribeManager;
import com.elvinix.tagsay.ui.login.LoginActivity;
import com.elvinix.tagsay.ui.multiwindow.Control;
import com.elvinix.tagsay.user.UserModel;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserManger {
    private static UserManger mInstance;
    /**
     * Static so getUserId and isLogin work without the instance. It starts empty, is set by
     * onLoginSuccess or onDeviceLogin, and goes back to empty on logout or on a device login
     * without a uid.
     */
    private static String mUserId = "";
    /**
     * Null before login, after logout and for device-only logins. isAccountLogin tests exactly
     * this, and the profile getters fall back to empty strings while it is null.
     */
    private UserEntity mUserEntity;
    private IMUserManager mIMUserManager;
    /**
     * Set true only in offlineLogin. Both network login paths reset it to false before sending
     * their request.
     */
    private boolean mIsOfflineLogin = false;
    /**
     * Cache behind CurrentUser, tied to whichever mUserEntity object it was built from.
     */
    private UserModel mCurrentUser;

    private UserManger() {
        mIMUserManager = new IMUserManager();
    }

    /**
     * Lazily creates the single instance on first call. All callers then share its entity, offline
     * flag and IM manager.
     */
    public synchronized static UserManger getInstance() {
        if (mInstance == null) {
            synchronized (UserManger.class) {
                if (mInstance == null)
                    mInstance = new UserManger();
            }
        }
        return mInstance;
    }

    public static String getUserId() {
        // The static field can be assigned from several paths, so a null is reported as an empty
        // string to keep isLogin's check uniform.
        if (mUserId == null) {
            return "";
        }
        return mUserId;
    }

    /**
     * Reads the uid from persisted login info rather than the in-memory field, so it can return a
     * value before any login has run in this process. It returns null, not an empty string, when
     * nothing is stored.
     */
    public static String getLocalUserId() {
        if (SharedManager.getLoginInfo() != null
                && SharedManager.getLoginInfo().getData() != null) {
            return SharedManager.getLoginInfo().getData().getUid();
        }
        return null;
    }

    /**
     * True for both account and device logins, since only the uid is checked. isAccountLogin also
     * needs a user entity, so after a device login this is true while that is false.
     */
    public static boolean isLogin() {
        return !StringUtil.isEmptyOrNull(UserManger.getUserId());
    }

    public static boolean isAccountLogin() {
        return UserManger.getInstance().getUserEntity() != null;
    }

    public boolean isOfflineLogin() {
        return mIsOfflineLogin;
    }

    /**
     * Judged from a non-empty mobile number on the entity. With no entity the mobile getter yields
     * an empty string, so this returns false.
     */
    public boolean hasPassword() {
        return !StringUtil.isEmptyOrNull(getInstance().getMobelNumber());
    }

    public UserEntity getUserEntity() {
        return mUserEntity;
    }

    /**
     * 登录用户的联系人与分组（旧版 user.UserModel），换了登录用户时重建
     */
    public UserModel CurrentUser() {
        // The entity is compared by reference. Replacing mUserEntity with another object, through
        // saveUserInfo or a new login, forces a rebuild even for the same uid. A null entity also
        // gets a model built around it.
        if (mCurrentUser == null || mCurrentUser.UserEntity() != mUserEntity) {
            mCurrentUser = new UserModel(mUserEntity);
        }
        return mCurrentUser;
    }

    public String getHeadImg() {
        String headImg = "";
        if (mUserEntity != null) {
            headImg = mUserEntity.getHead_img();
        }
        return headImg;
    }

    public void setHeadImg(String headImg) {
        if (mUserEntity != null) {
            mUserEntity.setHead_img(headImg);
        }
    }

    public String getSex() {
        String sex = "";
        if (mUserEntity != null) {
            sex = mUserEntity.getSex();
        }
        return sex;
    }

    public String getShowName() {
        String name = "";
        if (mUserEntity != null) {
            // Nickname first, real name as fallback: nickname "" and real name "Li" gives "Li";
            // with no entity the result is "".
            name = mUserEntity.getNickname();
            if (StringUtil.isEmptyOrNull(name)) {
                name = mUserEntity.getRealname();
            }
        }
        return name;
    }

    public String getUserName() {
        String name = "";
        if (mUserEntity != null) {
            name = mUserEntity.getNickname();
        }
        return name;
    }

    public String getRealName() {
        String name = "";
        if (mUserEntity != null) {
            name = mUserEntity.getRealname();
        }
        return name;
    }

    public String getSign() {
        String sign = "";
        if (mUserEntity != null) {
            sign = mUserEntity.getSignature();
        }
        return sign;
    }

    public String getMobelNumber() {
        String mobel = "";
        if (mUserEntity != null) {
            mobel = mUserEntity.getMobile();
        }
        return mobel;
    }

    /**
     * 更新缓存的用户信息
     */
    public void saveUserInfo(UserEntity userEntity) {
        // Acts only when login info is already persisted and the argument is non-null. Otherwise
        // neither the stored info nor mUserEntity changes.
        LoginBean bean = SharedManager.getLoginInfo();
        if (bean != null && userEntity != null) {
            mUserEntity = userEntity;
            bean.setData(userEntity);
            SharedManager.putLoginInfo(bean);
        }
    }

    /**
     * 是否可以自动登录
     */
    public static boolean isCanAutoLogin() {
        // Both the stored account and the stored password must be non-empty. autoLogin does not
        // call this check itself.
        String loginAccount = SharedManager.getLoginAccount();
        String loginpwd = SharedManager.getLoginPwd();
        if (!StringUtil.isEmptyOrNull(loginAccount)
                && !StringUtil.isEmptyOrNull(loginpwd)) {
            return true;
        }
        return false;
    }

    /**
     * 自动登录
     */
    public void autoLogin(UserManageCallback listener) {
        // Online goes through login(false, ...), so no loading animation is shown. Offline goes
        // straight to offlineLogin without any request.
        if (GsonHttpUtil.isNetworkConnecting()) {
            login(false, listener);
        } else {
            offlineLogin(listener);
        }
    }

    /**
     * 离线模式登录
     */
    private void offlineLogin(UserManageCallback listener) {
        ToastUtil.show("进入离线模式");
        // The flag is set before the cache is inspected, so it stays true even when the cached
        // info then leads to a failed device login.
        mIsOfflineLogin = true;
        LoginBean logbean = SharedManager.getLoginInfo();
        // A cached uid turns the cached bean into a full login without a data refresh. Otherwise
        // onDeviceLogin receives the bean, possibly null, and since it has no uid it clears state
        // and reports failure.
        if (logbean != null && logbean.getData() != null
                && !StringUtil.isEmptyOrNull(logbean.getData().getUid())) {
            onLoginSuccess(logbean, false, listener);
        } else {
            onDeviceLogin(logbean, false, listener);
        }
    }

    /**
     * 登录
     *
     * @param show 是否显示登录中动画
     */
    public void login(boolean show, UserManageCallback listener) {
        String loginPlatformInfo = SharedManager.getPlatformLoginInfo();
        if (!StringUtil.isEmptyOrNull(loginPlatformInfo)) {
            // Stored platform info is "type,openId" or "type,openid,unionid". For example "qq,abc"
            // calls platformLogin("qq", "abc", null, ...) as an auto login. Any other part count
            // falls through to the account login below.
            String[] array = loginPlatformInfo.split(",");
            if (array != null && array.length > 0) {
                if (array.length == 2) {// type,openId
                    platformLogin(array[0], array[1], null, null, null, null,
                            true, listener);
                    return;
                } else if (array.length == 3) {// type,openid,unionid
                    platformLogin(array[0], array[1], array[2], null, null,
                            null, true, listener);
                    return;
                }
            }
        }
        // The stored password is already in encoded form, hence isEncrypt is true. An empty stored
        // password makes this a device-only login.
        login(SharedManager.getLoginAccount(), SharedManager.getLoginPwd(),
                true, show, listener);
    }

    /**
     * 是否是第三方平台登录
     */
    public boolean isPlatmLogin() {
        String loginPlatformInfo = SharedManager.getPlatformLoginInfo();
        if (!StringUtil.isEmptyOrNull(loginPlatformInfo)) {
            String[] array = loginPlatformInfo.split(",");
            // Accepts the same two- or three-part forms that login(show, listener) dispatches on,
            // so the two methods agree on what counts as a platform login.
            if (array != null && array.length > 1 && array.length <= 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * 登录
     *
     * @param userName 账号
     * @param password 密码
     * @param show     是否显示登录中动画
     */
    public void login(String userName, String password, boolean show,
                      UserManageCallback listener) {
        // The caller passes a plain password, so isEncrypt is false and the password gets encoded
        // before it is sent.
        login(userName, password, false, show, listener);
    }

    /**
     * 第三方登陆
     *
     * @param unionid        非空时才上传
     * @param nickName       昵称，如果是自动登录，传null
     * @param headPortrait   头像，如果是自动登录，传null
     * @param sex            性别，如果是自动登录，传null
     * @param isAotuLogin    是否是自动登录
     */
    public void platformLogin(String type, final String openid,
                              String unionid, String nickName, String headPortrait, String sex,
                              boolean isAotuLogin, final UserManageCallback listener) {
        // Cleared before the request so a successful online login ends offline mode. On a network
        // error it is not set back.
        mIsOfflineLogin = false;
        String url = "http://www.appserver.example/api4.php?c=Api&a=thirdpartyLogin";
        TelephonyManager tm = (TelephonyManager) Assistant.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("type", type);
        listMap.put("openid", openid);
        listMap.put("device_id", tm.getDeviceId());
        // The unionid is sent only when the platform supplied one. It is also stored with the
        // platform info after success.
        if (!StringUtil.isEmptyOrNull(unionid)) {
            listMap.put("unionid", unionid);
        }
        // Profile fields are sent only on an interactive first platform login. nickname and
        // head_portrait are put even when null.
        if (!isAotuLogin) {
            listMap.put("nickname", nickName);
            listMap.put("head_portrait", headPortrait);
            if (!StringUtil.isEmptyOrNull(sex)) {
                // Sex is normalised to 0/1/2: "男", "m" or "M" becomes 1; "女", "f" or "F" becomes
                // 2; "0", "1" and "2" pass through. Anything else is sent as 0, and an empty value
                // leaves the field out.
                if ("男".equals(sex) || "m".equals(sex.toLowerCase())) {
                    sex = "1";
                } else if ("女".equals(sex) || "f".equals(sex.toLowerCase())) {
                    sex = "2";
                }
                if ("0".equals(sex) || "1".equals(sex) || "2".equals(sex)) {
                    listMap.put("sex", sex);
                } else {
                    listMap.put("sex", "0");
                }
            }
        }
        // The final false goes in the slot where account login passes its show flag.
        GsonHttpUtil.addPost(url, listMap, new OnSuccessListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                if (bean.getRetcode() == 1) {
                    String tempUid = null;
                    boolean needRefresh = false;
                    LoginBean lb = SharedManager.getLoginInfo();
                    if (lb != null && lb.getData() != null) {
                        tempUid = lb.getData().getUid();
                    }
                    // A missing or different previous uid means another user. Local data is wiped
                    // before the new info is stored, and needRefresh makes onLoginSuccess reload
                    // everything before reporting success.
                    if (StringUtil.isEmptyOrNull(tempUid)
                            || !tempUid.equals(bean.getData().getUid())) {
                        clearUserData();
                        needRefresh = true;
                    }

                    SharedManager.putLoginInfo(bean);
                    MessageManager.getInstance().setUnreadCount(
                            bean.getData().getUnreadCount());
                    // Persisting type, openid and unionid lets a later login(show, listener) call
                    // repeat this platform login as an auto login.
                    SharedManager.setPlatformLoginInfo(type, openid, unionid);
                    // 清空IM登录密码
                    SharedManager.putImPwd(bean.getData().getUid(), "");
                    onLoginSuccess(bean, needRefresh, listener);
                } else {
                    ToastUtil.show(bean.getRetmsg());
                    onLoginFail(bean.getRetmsg(), listener);
                }
            }
        }, new OnDefErrorListener() {
            // Unlike account login, a request error here does not fall back to offline mode. The
            // listener hears a failure directly, on the error callback's thread, and no local data
            // is cleared.
            @Override
            public void onError(String error) {
                Log.e("login", "onError: " + error);
                if (listener != null) {
                    listener.onLoginFailed("登录失败");
                }
            }
        }, false);
    }

    /**
     * 登录
     *
     * @param userName    账号
     * @param password    密码
     * @param isEncrypt   密码是否已经加密
     * @param show        是否显示登录中动画
     * @param listener    登录结果回调
     */
    public void login(final String userName, final String password,
                      boolean isEncrypt, boolean show, final UserManageCallback listener) {
        mIsOfflineLogin = false;
        String url = "https://www.appserver.example/api4.php?c=Api&a=login";
        TelephonyManager tm = (TelephonyManager) Assistant.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("device_id", tm.getDeviceId());
        // With no password only device_id is sent, and the username is left out too. The success
        // path then treats the result as a device login.
        if (!StringUtil.isEmptyOrNull(password)) {
            listMap.put("username", userName);
            // Already-encoded passwords go out unchanged; plain ones are passed through
            // passwordEncode first.
            if (isEncrypt) {
                listMap.put("password", password);
            } else {
                listMap.put("password", passwordEncode(password));
            }
        }
        Log.e("登录接口", "准备登录, username: " + userName);
        GsonHttpUtil.addPost(url, listMap, new OnSuccessListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                if (bean.getRetcode() == 1) {
                    String tempUid = null;
                    boolean needRefresh = false;
                    Log.e("登录接口", "登录成功");
                    LoginBean lb = SharedManager.getLoginInfo();
                    if (lb != null && lb.getData() != null) {
                        tempUid = lb.getData().getUid();
                    }
                    Log.e("登录接口", "之前的uid：" + tempUid + ". 新的uid：" + bean.getData().getUid());
                    // Same user-switch test as platformLogin: a wipe and a full refresh happen
                    // only when the stored uid is empty or differs from the returned one.
                    if (StringUtil.isEmptyOrNull(tempUid)
                            || !tempUid.equals(bean.getData().getUid())) {
                        clearUserData();
                        needRefresh = true;
                    }
                    Log.e("登录接口", "登录成功， 判断是否需要更新数据：" + needRefresh);

                    SharedManager.putLoginInfo(bean);
                    Log.e("登录接口", "保存用户信息");
                    MessageManager.getInstance().setUnreadCount(
                            bean.getData().getUnreadCount());

                    Log.e("登录接口", "设置消息");
                    if (StringUtil.isEmptyOrNull(password)) {// 无密码，按设备登录处理
                        onDeviceLogin(bean, needRefresh, listener);
                    } else {// 账号密码登录
                        // Encoded passwords are stored as given. Plain ones are stored encoded,
                        // and the raw text is also kept as the IM password under the new uid. The
                        // encoded path leaves the IM password untouched.
                        SharedManager.putLoginAccount(userName);
                        if (isEncrypt) {
                            SharedManager.putLoginPwd(password);
                        } else {
                            SharedManager
                                    .putLoginPwd(passwordEncode(password));
                            SharedManager.putImPwd(bean.getData().getUid(),
                                    password);
                        }
                        onLoginSuccess(bean, needRefresh, listener);
                    }
                } else {
                    Log.e("登录接口", "登录失败");
                    ToastUtil.show(bean.getRetmsg());
                    onLoginFail(bean.getRetmsg(), listener);
                }
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String error) {
                Log.e("login", "onError: " + error);
                Log.e("登录接口", "登录失败，进行离线登录");
                // Any request error falls back to offlineLogin. A cached uid then still yields
                // onLoginSuccess on the listener, with mIsOfflineLogin set.
                offlineLogin(listener);
            }
        }, show);
    }

    /**
     * 登陆成功后处理函数
     */
    private void onLoginSuccess(LoginBean bean, boolean needRefresh,
                                UserManageCallback listener) {
        Log.e("登录接口", "登录成功：" + bean.getData().getUid());
        // mUserId and mUserEntity are assigned before IM login and the data refresh, so those
        // steps already see the new user.
        mUserId = bean.getData().getUid();
        mUserEntity = bean.getData();
        if (mUserEntity == null) {
            mUserEntity = new ContactEntity();
        }
        // Re-creates the IM manager if it is missing, because onLoginIm dereferences it without a
        // check.
        if (mIMUserManager == null) {
            mIMUserManager = new IMUserManager();
        }

        // 设置别名和标签
        JpushLoginUtils.setJpushAliasAndTags(Assistant
                .getCurrentActiviy());

        // The IM login result is only logged. It never changes what the listener is told.
        onLoginIm();
        // With needRefresh, success is reported only after the whole refresh chain has finished.
        // Without it, success is reported at once.
        if (needRefresh) {
            onRefresh(new Runnable() {
                @Override
                public void run() {
                    loginSuccess(listener);
                }
            });
        } else {
            loginSuccess(listener);
        }

    }

    private void onLoginIm() {
        Log.e("Im", "开始环信登录");
        mIMUserManager.loginIm(new IMUserManagerCallback() {

            @Override
            public void onLoginSuccess() {
                Log.e("Im", "环信登录成功");
            }

            @Override
            public void onLoginFailed() {
                Log.e("Im", "环信登录失败");
            }
        });
    }

    private void loginSuccess(final UserManageCallback listener) {
        // Posted to the main looper so the RefreshEvent and the listener callback run on the UI
        // thread, whatever thread invoked this method.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.e("登录接口", "发送登录事件通知");
                EventBus.getDefault().post(
                        new RefreshEvent(RefreshEvent.Flag.Login));
                if (listener != null) {
                    Log.e("登录接口", "回调登录成功");
                    listener.onLoginSuccess();
                }
            }
        });
    }

    /**
     * Entry point of a fixed sequential chain: contacts, makes, folders, saves, subscriptions,
     * then the runnable.
     */
    private void onRefresh(Runnable runnable) {
        onRefreshContact(runnable);
    }

    private void onRefreshContact(final Runnable runnable) {
        Log.e("登录接口", "更新联系人");
        // Each step moves to the next on both success and failure. A failed refresh therefore
        // never blocks login, and the runnable runs after all five managers have answered in turn.
        ContactManager.refreshData(new ContactManagerCallback() {
            @Override
            public void onGetAllData(List<ContactEntity> mlEntities,
                                     List<GroupEntity> mlGroups) {
                Log.e("登录接口", "更新联系人成功");
                onRefreshMakes(runnable);
            }

            @Override
            public void onGetAllDataFail(String msg) {
                Log.e("登录接口", "更新联系人失败");
                onRefreshMakes(runnable);
            }
        });
    }

    private void onRefreshMakes(final Runnable runnable) {
        Log.e("登录接口", "更新我的制作");
        MakesManager.refreshData(new MakesManagerCallback() {
            @Override
            public void onGetMakeslist(List<MakeAble> data) {
                Log.e("登录接口", "更新我的制作成功");
                onRefreshNav(runnable);
            }

            @Override
            public void onGetMakesFail(String msg) {
                Log.e("登录接口", "更新我的制作失败");
                onRefreshNav(runnable);
            }
        });
    }

    private void onRefreshNav(final Runnable runnable) {
        Log.e("登录接口", "更新文件夹");
        NavManager.refreshData(new NavManagerCallback() {

            @Override
            public void onGetAllList(List<Object> data) {
                Log.e("登录接口", "更新文件夹成功");
                onRefreshSaves(runnable);
            }

            @Override
            public void onGetAllListFail(String msg) {
                Log.e("登录接口", "更新文件夹失败");
                onRefreshSaves(runnable);
            }
        });
    }

    private void onRefreshSaves(final Runnable runnable) {
        Log.e("登录接口", "刷新保存的内容");
        NavManager.refreshSavesData(new NavManagerCallback() {
            @Override
            public void onGetSaves(List<Object> data) {
                Log.e("登录接口", "刷新保存的内容成功");
                onRefreshSub(runnable);
            }

            @Override
            public void onGetSavesFail(String msg) {
                Log.e("登录接口", "刷新保存的内容失败");
                onRefreshSub(runnable);
            }
        });
    }

    private void onRefreshSub(final Runnable runnable) {
        Log.e("登录接口", "刷新保存的内容");
        SubscribeManager.refreshSubData(new SubManagerCallback() {

            @Override
            public void onGetSubDatas(List<SubArticleColumnEntity> data,
                                      List<SubDirEntity> dirs) {
                // The super calls keep SubManagerCallback's own handling of the result before the
                // chain's final runnable runs.
                super.onGetSubDatas(data, dirs);
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onGetSubDatasFail(String msg) {
                super.onGetSubDatasFail(msg);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * 只有设备id登录处理函数
     */
    private void onDeviceLogin(LoginBean bean, boolean needRefresh,
                               final UserManageCallback listener) {
        // A device login needs a uid in the bean. The entity is set to null, so isAccountLogin
        // stays false and no IM login is attempted.
        if (bean != null && bean.getData() != null
                && !StringUtil.isEmptyOrNull(bean.getData().getUid())) {
            Log.e("登录接口", "设备登录： " + bean.getData().getUid());
            mUserId = bean.getData().getUid();
            mUserEntity = null;

            // 设置别名和标签
            JpushLoginUtils.setJpushAliasAndTags(Assistant
                    .getCurrentActiviy());

            if (needRefresh) {
                onRefresh(new Runnable() {
                    @Override
                    public void run() {
                        loginSuccess(listener);
                    }
                });
            } else {
                loginSuccess(listener);
            }
        } else {
            // Without a uid, state is wiped through logout(false, null), which also posts the
            // avatar DataChangeEvent. The listener is then told directly on the calling thread.
            mUserId = "";
            logout(false, null);
            if (listener != null) {
                listener.onLoginFailed("登录失败");
            }
        }
    }

    private void onLoginFail(final String msg, final UserManageCallback listener) {
        // Local data is cleared even when the server merely rejects the login. The result is then
        // posted to the main thread, and with no listener a generic toast is shown instead.
        clearUserData();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoginFailed(msg);
                } else {
                    ToastUtil.show("登录失败");
                }
            }
        });
    }

    /**
     * Wipes IM session, shared preferences, push, database, cached messages, tabs and cookies, in
     * that order. It leaves mUserId and mUserEntity alone; logout resets those.
     */
    public void clearUserData() {
        Log.e("登录接口", "准备开始清空用户缓存数据");
        // 退出聊天
        EaseUserUtils.logout();
        Log.e("登录接口", "退出im成功");
        // 清缓存
        SharedManager.clearUserData();
        Log.e("登录接口", "清空用户share数据");
        // 清除推送标志
        JPushInterface.stopPush(Assistant.getInstance());
        Log.e("登录接口", "停止推送");
        // 清空数据库
        DbUtils.getInstance().dropDb();
        Log.e("登录接口", "清空数据库");
        // 清空缓存消息
        MessageManager.getInstance().clear();
        Log.e("登录接口", "清空消息");
        // 重置Control
        Control.getInstance().clearTab();

        // Cookie clearing is wrapped so that any exception is only logged and the method still
        // finishes.
        try {
            // 清空cookie
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(Assistant
                    .getCurrentActiviy());
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieManager.removeExpiredCookie();
            Log.e("登录接口", "清除cookie成功");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("登录接口", "清除cookie失败");
        }
        Log.e("登录接口", "清空用户缓存数据成功");
    }

    /**
     * 退出登录，autoLogin为true时接着进行自动登录
     */
    public void logout(boolean autoLogin, UserManageCallback listener) {
        // Data and in-memory identity are cleared first. With autoLogin the flow continues in
        // autoLogin, and then neither onLogOut nor the avatar event fires.
        clearUserData();
        mUserId = "";
        mUserEntity = null;
        // 停止推送
        JPushInterface.stopPush(Assistant.getInstance());
        if (autoLogin) {
            autoLogin(listener);
        } else {
            if (listener != null) {
                listener.onLogOut();
            }
            EventBus.getDefault().post(
                    new DataChangeEvent(SystemConst.UPDATA_AVATAR_INFO));
        }
    }

    /**
     * 用户注册
     *
     * @param context  上下文
     * @param userName 用户名
     * @param password 密码
     * @param nickname 昵称
     * @param code     验证码
     */
    public void register(final Activity context, final String userName,
                         final String password, final String nickname, String code,
                         final UserManageCallback listener) {
        // The telephony service comes from the passed activity here, while the login methods use
        // the application-level Assistant instance.
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("device_id", tm.getDeviceId());
        listMap.put("username", userName);
        listMap.put("password", passwordEncode(password));
        listMap.put("nickname", nickname);
        listMap.put("code", code);
        GsonHttpUtil.addPost("https://www.appserver.example/api4.php?c=Api&a=register", listMap,
                new OnSuccessListener<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean bean) {
                        // On success the new account replaces any previous one. Data is cleared,
                        // credentials are stored as in a plain-password login, and onLoginSuccess
                        // always runs the full refresh. The first-registration flag is set once
                        // onLoginSuccess returns.
                        if (bean.getRetcode() == 1) {
                            ToastUtil.show(context.getResources().getString(
                                    R.string.toast_regist_suc));
                            clearUserData();
                            SharedManager.putLoginInfo(bean);
                            SharedManager.putLoginAccount(userName);
                            SharedManager
                                    .putLoginPwd(passwordEncode(password));
                            SharedManager.putImPwd(bean.getData().getUid(),
                                    password);
                            onLoginSuccess(bean, true, listener);
                            SharedManager.putIsFirstRegistLogin(true);
                        } else {
                            // A server rejection and a network error both only toast; the listener
                            // is not called in either case.
                            ToastUtil.show(bean.getRetmsg());
                        }
                    }
                }, new OnDefErrorListener() {
                    @Override
                    public void onError(String error) {
                        ToastUtil.show(R.string.f_net_error);
                    }
                }, true);
    }

    /**
     * 获取验证码
     *
     * @param phone   手机号
     * @param isExist 为true时exist参数传1，否则传0
     */
    public void sendCode(final String phone, final boolean isExist,
                         final UserManageCallback listener) {
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("username", phone);
        // The exist flag goes to the server as "1" or "0".
        listMap.put("exist", isExist ? "1" : "0");
        GsonHttpUtil.addPost("http://www.appserver.example/api4.php?c=Api&a=sendCode", listMap,
                new OnSuccessListener<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // Only success reaches the listener. A server rejection shows its message
                        // as a toast and the caller hears nothing.
                        if (bean.getRetcode() == 1) {
                            if (listener != null) {
                                listener.onSendCodeSuccess();
                            }
                        } else {
                            ToastUtil.show(bean.getRetmsg());
                        }
                    }
                }, new OnDefErrorListener() {
                    @Override
                    public void onError(String error) {
                        ToastUtil.show(R.string.f_net_error);
                    }
                });
    }

    /**
     * 校验验证码
     *
     * @param phone 手机号
     * @param code  验证码
     */
    public void checkCode(final String phone, String code,
                          OnSuccessListener onSuccessListener) {
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("username", phone);
        listMap.put("code", code);
        // The caller's listener receives the raw response, retcode included, so it must check
        // success itself. Network errors are only toasted.
        GsonHttpUtil.addPost("http://www.appserver.example/api4.php?c=Api&a=checkCode", listMap, onSuccessListener,
                new OnDefErrorListener() {
                    @Override
                    public void onError(String error) {
                        ToastUtil.show(R.string.f_net_error);
                    }
                });
    }

    /**
     * 忘记密码
     */
    public void forgetPwd(final String phone, final String password,
                          String code, final Activity activity) {
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("mobile", phone);
        listMap.put("newpassword", passwordEncode(password));
        listMap.put("code", code);
        GsonHttpUtil.addPost("https://www.appserver.example/api4.php?c=Api&a=forgetPwd", listMap,
                new OnSuccessListener<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // On success the new password is stored encoded, and raw as the IM
                        // password under the current mUserId, which is empty when nobody is logged
                        // in. Then the login screen opens and this activity finishes.
                        if (bean.getRetcode() == 1) {
                            // 修改密码成功
                            ToastUtil.show(activity
                                    .getString(R.string.toast_alterpwd_suc));
                            // 保存新密码并跳转登录页
                            SharedManager.putLoginPwd(passwordEncode(password));
                            SharedManager.putImPwd(mUserId, password);
                            IntentUtil.intent(activity, LoginActivity.class);
                            activity.finish();
                        } else {
                            ToastUtil.show(bean.getRetmsg());
                        }
                    }
                }, new OnDefErrorListener() {
                    @Override
                    public void onError(String error) {
                        ToastUtil.show(R.string.f_net_error);
                    }
                });
    }

    /**
     * 社交登陆绑定手机号
     */
    public void bindPhone(String phone, String psw,
                          OnSuccessListener listener) {
        HashMap<String, String> listMap = new HashMap<>();
        // The uid comes from the in-memory login and is empty before any login. The caller's
        // listener handles the response, including any failure retcode.
        listMap.put("uid", getUserId());
        listMap.put("mobile", phone);
        listMap.put("password", passwordEncode(psw));
        GsonHttpUtil.addPost("https://www.appserver.example/api4.php?c=Api&a=forgetPwd", listMap, listener,
                new OnDefErrorListener() {
                    @Override
                    public void onError(String error) {
                        ToastUtil.show(R.string.f_net_error);
                    }
                });
    }

    /**
     * Base64-encodes the bytes with flags 0, Android's DEFAULT, whose output ends with a newline.
     * It drops that last character, then swaps bytes 1 with 3 and 5 with 7. Example: "abcdef"
     * encodes to "YWJjZGVm" plus newline, trims to "YWJjZGVm", and after the swaps becomes
     * "YjJWZmVG". Login, register, reset and bind all send this form, and the stored login
     * password is kept in it.
     */
    public static String passwordEncode(String pass) {
        String result = "";
        try {
            // Empty or null input maps to an empty string without encoding.
            if (StringUtil.isEmptyOrNull(pass)) {
                result = "";
            } else {
                // base64编码
                String strBase64 = new String(Base64.encode(pass.getBytes(), 0));
                // 去掉末尾一个字符
                byte[] bts = strBase64.substring(0, strBase64.length() - 1)
                        .getBytes();
                // 交换第1与第3、第5与第7个字节
                byte tem = bts[1];
                // The swaps need at least eight bytes after trimming, which takes an input of four
                // or more bytes. A shorter input throws on these indexes, and the empty catch
                // leaves result as "".
                bts[1] = bts[3];
                bts[3] = tem;
                tem = bts[5];
                bts[5] = bts[7];
                bts[7] = tem;
                result = new String(bts);
            }
        } catch (Exception e) {
        }
        return result;
    }
}
