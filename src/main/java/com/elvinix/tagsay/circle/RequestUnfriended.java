/*
 * Removes a friend after the user confirms. requestUnfriendedFun shows a WarnDialog, and pressing
 * OK dismisses it and calls request. request posts the user's uid and the friend's uid to the
 * delFriend endpoint. On retcode 1 it removes the matching local contact, finishes the held
 * activity, shows a toast and posts two EventBus events so other screens refresh. Any other code
 * shows the server's message. The held activity supplies the dialog's fragment manager and is the
 * screen closed on success, so it must be set before either call.
 */
package com.elvinix.tagsay.circle;

import android.app.Activity;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.bean.DataChangeEventBean;
import com.elvinix.tagsay.bean.LoginBean;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.user.UserManger;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.WarnDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 请求删除好友
 */
public class RequestUnfriended {

    Activity activity;

    public RequestUnfriended(Activity activity) {
        this.activity = activity;
    }

    /**
     * friend_uid identifies the friend to the server; id finds the local contact to drop after
     * success.
     */
    public void requestUnfriendedFun(final String friend_uid, final String id) {
        final WarnDialog dialog = new WarnDialog();
        dialog.setStrMsg(Assistant.getContext().getString(R.string.dialog_title_unfriended));
        dialog.setOnOkListener(
                new WarnDialog.OnOkListener() {
                    @Override
                    public void ok() {
                        dialog.dismiss();
                        request(friend_uid, id);
                    }
                }
        );
        // Uses the held activity's framework FragmentManager, with no tag.
        dialog.show(getActivity().getFragmentManager(), null);
    }

    /**
     * Can be called directly to delete without asking for confirmation.
     */
    public void request(final String friend_uid, final String id) {

        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", SharedUtil.getUserId());//	用户编号			uid	int
        listMap.put("friend_uid", friend_uid);//	好友用户编号		friend_uid	int
        LogUtil.e("request", "friend_uid:" + friend_uid);

        GsonHttpUtil.addPost(
                "https://www.app-server.example/api.php?c=Api&a=delFriend"
                , listMap
                , new OnSuccessListener<LoginBean>() {

                    @Override
                    public void onSuccess(LoginBean bean) {
                        // Only retcode 1 counts as success; every other value shows retmsg as a
                        // toast and leaves the local list unchanged.
                        if (bean.getRetcode() == 1) {
                            // Locks the contact list object itself, so the lookup and removal
                            // cannot interleave with another block synchronized on the same list.
                            synchronized (UserManger.getInstance().CurrentUser().ContactList) {
                                SortModel model = UserManger.getInstance().CurrentUser().findContact(id);
                                UserManger.getInstance().CurrentUser().ContactList.remove(model);
                                activity.finish();
                            }
                            ToastUtil.show(Assistant
                                    .getContext()
                                    .getString(R.string.toast_unfriended_suc));

                            // The list-update event is posted before the friend-removed event, so
                            // listeners for both see the contact already gone.
                            EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_CONTACT_LIST));
                            EventBus.getDefault().post(new DataChangeEventBean(SystemConst.RELIEVE_FRIEND));

                        } else {
                            ToastUtil.show(bean.getRetmsg());
                        }
                    }
                }
        );
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
