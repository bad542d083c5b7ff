/*
 * Holds the single process-wide current user and sends the account requests: login, registration,
 * device login, sending and checking a verification code, and password reset. Each request builds
 * a form map and posts it through GsonHttpUtil. The reply arrives in an OnSuccessListener that
 * checks retcode: 1 means success, and any other value usually shows the server's retmsg as a
 * toast. Successful login and registration replace mCurrentUser with a UserModel built from the
 * reply data and pass the bean to LoginPresenter.onLogin. When the singleton is first created, it
 * builds the user from the profile JSON saved in SharedUtil.
 */
package com.elvinix.tagsay.user;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.JpushLoginUtils;
import com.elvinix.tagsay.bean.BaseBean;
import com.elvinix.tagsay.bean.DeviceLoginBean;
import com.elvinix.tagsay.bean.LoginBean;
import com.elvinix.tagsay.circle.ExitLogin;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.login.LoginActivity;
import com.elvinix.tagsay.login.LoginPresenter;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class UserManger {
    /**
     * Replaced on each successful login or registration, and callers reach it through
     * CurrentUser(). A UserModel reference a caller kept from before a login still points at the
     * old model.
     */
    private UserModel mCurrentUser;
    private static UserManger mInstance;

    /**
     * Creates the singleton lazily. The method is synchronized so two threads calling it first at
     * the same time cannot build two instances, each with its own UserModel and its own load of
     * stored data.
     */
    public static synchronized UserManger getInstance() {
        if (mInstance == null) {
            mInstance = new UserManger();
        }
        return mInstance;
    }

    private UserManger() {
        mCurrentUser = new UserModel(getUserInfo());
    }

    /**
     * Reads the saved profile JSON from SharedUtil. When nothing is stored, the "{}" default makes
     * Gson return an object with unset fields instead of null.
     */
    private LoginBean.LoginEntity getUserInfo() {
        Context mContext = Assistant.getContext();
        Gson mGson = new Gson();
        return mGson.fromJson(SharedUtil.getString(mContext, SharedUtil.userInfoKey, "{}"), LoginBean.LoginEntity.class);
    }

    public UserModel CurrentUser() {
        return mCurrentUser;
    }

    /**
     * 登录
     */
    public void login(final Activity activity, final String userName, final String password,
                      final boolean show) {
        // The handset id from TelephonyManager is sent as device_id. getDeviceId throws a
        // SecurityException when the phone-state permission has not been granted.
        TelephonyManager telephonyMgr = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyMgr.getDeviceId();

        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("device_id", deviceId);
        listMap.put("username", userName);
        listMap.put("password", password);
        LogUtil.i("qqqw", "login user:" + userName);
        GsonHttpUtil.addPost("http://www.server.example/api.php?c=Api&a=login", listMap, new OnSuccessListener<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        // The presenter is created for every reply, but it is used only on the
                        // success path.
                        LoginPresenter loginPresenter = new LoginPresenter(activity);
                        if (loginBean.getRetcode() == 1) {
                            // A success reply with an empty or null userName does nothing: no
                            // toast, no user swap and no presenter call.
                            if (!StringUtil.isEmptyOrNull(userName)) {
                                // When show is false, both the success toast and the failure toast
                                // are skipped, but the rest of each branch still runs.
                                if (show) {
                                    ToastUtil.show(activity.getResources().getString(R.string.toast_login_suc));
                                }
                                // The new model is assigned before onLogin, so anything the
                                // presenter reaches through CurrentUser() already sees the
                                // logged-in user.
                                mCurrentUser = new UserModel(loginBean.getData());
                                loginPresenter.onLogin(loginBean, userName, password);
                            }
                        } else {
                            if (show) {
                                ToastUtil.show(loginBean.getRetmsg());
                            }
                            // Any retcode other than 1 clears the stored login data, whether or
                            // not the toast was shown.
                            ExitLogin.exitLoginToClearData();
                        }
                    }
                }
        );
    }

    /**
     * 注册
     */
    public void register(final Activity activity, final String userName, final String password, String nickName, String verificationCode) {
        TelephonyManager telephonyMgr = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyMgr.getDeviceId();
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("device_id", deviceId);
        listMap.put("username", userName);
        listMap.put("password", password);
        listMap.put("nickname", nickName);
        listMap.put("code", verificationCode);

        GsonHttpUtil.addPost("http://www.server.example/api.php?c=Api&a=register", listMap, new OnSuccessListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                // Unlike login, the success branch does not check userName and always toasts. The
                // failure branch only toasts and leaves stored data untouched.
                if (loginBean.getRetcode() == 1) {
                    //注册成功自动登录
                    ToastUtil.show(activity.getResources().getString(R.string.toast_regist_suc));
                    mCurrentUser = new UserModel(loginBean.getData());
                    LoginPresenter loginPresenter = new LoginPresenter(activity);
                    loginPresenter.onLogin(loginBean, userName, password);
                    // The first-registration flag is written only after onLogin has returned.
                    SharedUtil.putIsFirstRegistLogin(true);
                } else {
                    ToastUtil.show(loginBean.getRetmsg());
                }
            }
        });
    }

    /**
     * Logs in with the handset id alone. It stores the returned uid and unread count in SharedUtil
     * but does not replace mCurrentUser.
     */
    public void deviceLogin(final Activity activity) {
        TelephonyManager telephonyMgr = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyMgr.getDeviceId();
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("device_id", deviceId);
        GsonHttpUtil.addPost("http://www.server.example/api.php?c=Api&a=deviceLogin", listMap, new OnSuccessListener<DeviceLoginBean>() {
            @Override
            public void onSuccess(DeviceLoginBean deviceLoginBean) {
                if (deviceLoginBean.getRetcode() == 1) {
                    LogUtil.e("DeviceLogin----deviceLogin", "设备登录后的uid:" + deviceLoginBean.getData().getUid());
                    // The uid is stored before the push alias call and the events below, so
                    // anything they read from SharedUtil already has the new uid.
                    SharedUtil.putUserId(deviceLoginBean.getData().getUid());
                    JpushLoginUtils.setJpushAliasAndTags(activity);
                    SharedUtil.putUnreadCount(deviceLoginBean.getData().getUnreadCount());
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SET_MSGDOT));     // 设置有没新消息小红点
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_NOTIFY)); // 通知通知中心刷新
                } else {
                    ToastUtil.show(deviceLoginBean.getRetmsg());
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    public void sendCode(final String username, boolean exist) {
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("username", username);
        // The boolean is sent as "1" or "0". On success the method stays silent; only a retcode
        // other than 1 shows a toast.
        listMap.put("exist", exist ? "1" : "0");
        GsonHttpUtil.addPost("http://www.server.example/api.php?c=Api&a=sendCode", listMap, new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean.getRetcode() != 1) {
                    ToastUtil.show(baseBean.getRetmsg());
                }
            }
        });
    }

    /**
     * 校验验证码
     */
    public void checkCode(final String username, String code, OnSuccessListener onSuccessListener) {
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("username", username);
        listMap.put("code", code);
        // The caller's listener gets the raw reply with no retcode check, so the caller must test
        // retcode itself. This method changes no state.
        GsonHttpUtil.addPost("http://www.server.example/api.php?c=Api&a=checkCode", listMap, onSuccessListener);
    }

    /**
     * 忘记密码
     */
    public void forgetPwd(String mobile, String newPassword, String code, final Activity context) {
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("mobile", mobile);
        listMap.put("newpassword", newPassword);
        listMap.put("code", code);
        GsonHttpUtil.addPost("http://www.server.example/api.php?c=Api&a=forgetPwd", listMap, new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // On success it opens the login screen and finishes the calling activity, so the
                // reset screen is removed from the back stack.
                if (baseBean.getRetcode() == 1) {
                    //修改密码成功
                    ToastUtil.show(context.getString(R.string.toast_alterpwd_suc));
                    IntentUtil.intent(context, LoginActivity.class);
                    context.finish();
                } else {
                    ToastUtil.show(baseBean.getRetmsg());
                }
            }
        });
    }
}
