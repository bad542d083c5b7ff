/*
 * Removes a friend after the user confirms in a warning dialog. The confirm handler posts a
 * delete-friend request; on success it marks the local contact as no longer a friend, finishes the
 * stored activity and posts contact-list and relieve-friend change events so screens such as
 * AddFriendSortFragment reload. The activity given to the constructor both hosts the dialog and is
 * the one finished.
 */
package com.elvinix.tagsay.ui.circle;

import android.app.Activity;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.user.LoginBean;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.dialog.WarnDialog;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.contact.ContactManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class RequestUnfriended {
    Activity activity;
    public RequestUnfriended(Activity mActivity) {
        this.activity=mActivity;
    }

    /**
     * friend_uid is sent to the server, while id is the local contact id used to update the stored
     * record; the request only starts from the OK handler, after the dialog is dismissed.
     */
    public void requestUnfriendedFun(final String friend_uid, final String id){
        final WarnDialog dialog = new WarnDialog();
        dialog.setStrMsg(Assistant.getInstance().getString(R.string.dialog_title_unfriended));
        dialog.setOnOkListener(new WarnDialog.OnOkListener() {
            @Override
            public void ok() {
                dialog.dismiss();
                request(friend_uid, id);
            }
        });
        dialog.show(getActivity().getFragmentManager(), null);

    }

    /**
     * Can be called directly to skip the confirmation dialog.
     */
    public void request(String friend_uid, final String id) {
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", UserManger.getUserId());
        listMap.put("friend_uid",friend_uid);
        LogUtil.i("request", "friend_uid:" + friend_uid);
        GsonHttpUtil.<LoginBean>addPost("https://www.api-host.example/api4.php?c=Api&a=delFriend", listMap,
                new OnSuccessListener<LoginBean>() {

                    @Override
                    public void onSuccess(LoginBean bean) {
                        if (bean.getRetcode() == 1) {
                            // If no local contact has this id, the update is skipped, but the
                            // activity is still finished and both events are still posted.
                            ContactEntity model = ContactManager.findContactById(id);
                            if (model != null) {
                                model.setIs_friend("0");
                                // Writing the record back with is_friend set to "0" saves the
                                // change in the local database.
                                DbUtils.getInstance().insertObject(model);
                            }
                            activity.finish();
                            ToastUtil.show(Assistant.getInstance().getString(R.string.toast_unfriended_suc));
                            EventBus.getDefault().post(new DataChangeEvent(SystemConst.UPDATA_CONTACT_LIST));
                            EventBus.getDefault().post(new DataChangeEvent(SystemConst.RELIEVE_FRIEND));

                        } else {
                            ToastUtil.show(bean.getRetmsg());
                        }
                    }
                });

    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Replaces the activity that later hosts the dialog and is finished on success.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
