/*
 * Binds one cell of a group grid, where each SortModel's sortGroup picks both the icon and the tap
 * action. newfriend shows the pending apply count and opens the new-friend screen. friend and
 * custom filter the current user's ContactList into a serialized list for
 * ContactFriendListActivity. addfriend asks for a new group name after a login check, and IMGroups
 * opens a web app. A long press on a custom group posts its name and id to the caller's
 * windowHandler; GroupViewFlowAdapter builds one of these adapters for each page.
 */
package com.elvinix.tagsay.groups;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.ui.contacts.ContactFriendListActivity;
import com.elvinix.tagsay.circle.ContactNewFriendActivity;
import com.elvinix.tagsay.ui.login.LoginActivity;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.dialog.AddGroupDialog;
import com.elvinix.tagsay.web.SDK_WebApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Package: com.elvinix.tagsay.groups 
 * Description: 当前联系人分组下所有分组
 */
public class GroupAdapter extends CommonAdapter<SortModel> {
    private Activity        activity;
    private List<SortModel> mDatas;
    private String          curGroupName = "";
    private String          curGroupId   = "";
    /**
     * Handler owned by the caller; long presses on custom groups send it a Message whose data
     * bundle holds curGroupName and curGroupId.
     */
    private Handler         windowHandler;

    public GroupAdapter(Activity activity, List<SortModel> mDatas, int itemLayoutId, Handler windowHandler) {
        // The single item layout is wrapped in a one-element array, the form CommonAdapter takes
        // for layout ids.
        super(activity, mDatas, new int[]{itemLayoutId});
        this.activity = activity;
        this.mDatas = mDatas;
        this.windowHandler = windowHandler;
    }

    @Override
    public void convert(final ViewHolder helper, final SortModel item) {
        // Hidden first so a reused cell never shows a stale count; only the newfriend branch can
        // show it again.
        helper.getView(R.id.tv_apply_num).setVisibility(View.GONE);

        String name = "";
        // A null or empty name shows as blank and stays "", so the equals() checks on custom
        // groups below never run on null.
        if (!TextUtils.isEmpty(item.getName())) {
            name = item.getName();
        }
        helper.setText(R.id.tv_group_name, name);

        if ("newfriend".equals(item.getSortGroup())) {
            helper.setImageResource(R.id.iv_group_avatar, R.drawable.icon_new_friends);
            // ApplyCount is a string on the current user: "3" shows a badge reading 3, while null,
            // "" or "0" hide it.
            String count = UserManger.getInstance().CurrentUser().ApplyCount;
            if (!TextUtils.isEmpty(count) && !"0".equals(count)) {
                helper.getView(R.id.tv_apply_num).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_apply_num, count);
            } else {
                helper.getView(R.id.tv_apply_num).setVisibility(View.GONE);
            }
        } else if ("IMGroups".equals(item.getSortGroup())){
            helper.setImageResource(R.id.iv_group_avatar, R.drawable.icon_group_normal);
        } else if ("attention".equals(item.getSortGroup())) {
            helper.setImageResource(R.id.iv_group_avatar, R.drawable.icon_attention);
        } else if ("friend".equals(item.getSortGroup())) {
            helper.setImageResource(R.id.iv_group_avatar, R.drawable.icon_good_frineds);
        } else if ("addfriend".equals(item.getSortGroup())) {
            helper.setImageResource(R.id.iv_group_avatar, R.drawable.icon_add_packet);
        }

        // Custom groups get the default packet icon, then a dedicated icon when the name equals a
        // built-in group name string; the checks are separate ifs, so a later match overrides an
        // earlier one. Only the last check trims the name, so a padded name can match it but none
        // of the others.
        if ("custom".equals(item.getSortGroup())) {
            helper.setImageResource(R.id.iv_group_avatar, R.drawable.icon_default_packet);
            if (name.equals(activity.getString(R.string.t_circle_workmate)))
                helper.setImageResource(R.id.iv_group_avatar, R.drawable.icon_workmate);
            if (name.equals(activity.getString(R.string.t_circle_family)))
                helper.setImageResource(R.id.iv_group_avatar, R.drawable.icon_family);
            if (name.equals(activity.getString(R.string.t_circle_classmate)))
                helper.setImageResource(R.id.iv_group_avatar, R.drawable.icon_classmate);
            if (name.equals(activity.getString(R.string.t_circle_business)))
                helper.setImageResource(R.id.iv_group_avatar, R.drawable.icon_business);
            if (name.equals(activity.getString(R.string.t_circle_life)))
                helper.setImageResource(R.id.iv_group_avatar, R.drawable.icon_life);
            if (name.trim().equals(activity.getString(R.string.t_circle_service)))
                helper.setImageResource(R.id.iv_group_avatar, R.drawable.icon_service);
        }

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each test compares sortGroup to a different literal, so a tap runs at most one
                // action and an unknown value does nothing.
                if ("newfriend".equals(item.getSortGroup())) {
                    IntentUtil.intent(activity, ContactNewFriendActivity.class);
                    // Hides the badge on this cell at once; ApplyCount itself is not changed here,
                    // so a non-zero count shows again on the next bind.
                    helper.getView(R.id.tv_apply_num).setVisibility(View.GONE);
                }
                //好友分组
                if ("friend".equals(item.getSortGroup())) {
                    List<SortModel> friendList = new ArrayList<SortModel>();
                    // Keeps contacts whose is_friend is "1": for five contacts with "1", "0", "1",
                    // null, "1" the list holds three.
                    for (Object ob : UserManger.getInstance().CurrentUser().ContactList.toArray()) {
                        SortModel sortModel = (SortModel) ob;
                        //筛选出当前所有的好友
                        if (!TextUtils.isEmpty(sortModel.getIs_friend()) && sortModel.getIs_friend().equals("1") ) {
                            friendList.add(sortModel);
                        }
                    }
                    Bundle arguments = new Bundle();
                    // Passed as Serializable, so every SortModel in the list must be serializable
                    // for the extra to be written.
                    arguments.putSerializable("friends", (Serializable) friendList);
                    Intent intent = new Intent(activity, ContactFriendListActivity.class);
                    intent.putExtras(arguments);
                    intent.putExtra("group_name", activity.getString(R.string.t_circle_friend));
                    // type tells ContactFriendListActivity which kind of group opened it:
                    // "friendgroup" here, "customgroup" for user groups, which also send group_id.
                    intent.putExtra("type", "friendgroup");
                    activity.startActivity(intent);
                }
                //添加一个自定义分组
                if ("addfriend".equals(item.getSortGroup())) {
                    // Without a login, the user goes to LoginActivity and the dialog never opens.
                    if (!IntentUtil.isLogin()) {
                        IntentUtil.intent(activity, LoginActivity.class);
                        return;
                    }
                    final AddGroupDialog dialog = new AddGroupDialog();
                    dialog.setStrMsg(activity.getString(R.string.text_add_group));
                    dialog.setSubMsgGone();
                    dialog.setOnOkListener(new AddGroupDialog.OnOkListener() {
                        @Override
                        public void ok() {
                            String groupName = dialog.getEdtText();
                            // Empty input keeps the dialog open with a toast; a non-empty name
                            // goes to addGroup with null as its second argument, and only then is
                            // the dialog dismissed.
                            if (TextUtils.isEmpty(groupName)) {
                                ToastUtil.show(R.string.text_add_group_name_null);
                            } else {
                                UserManger.getInstance().CurrentUser().addGroup(groupName, null);
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show(activity.getFragmentManager(), null);
                }
                if ("custom".equals(item.getSortGroup())) {
                    //当前group的Id
                    String tempGroupId = item.getId();
                    // Keeps only friends whose group_id equals this group's id: for id "7", a
                    // friend in "7" is kept, but a non-friend in "7" or a friend in "8" is not.
                    List<SortModel> friendList = new ArrayList<SortModel>();
                    for (Object object : UserManger.getInstance().CurrentUser().ContactList.toArray()) {
                        SortModel sortModel = (SortModel) object;
                        if (!TextUtils.isEmpty(sortModel.getIs_friend()) && sortModel.getIs_friend().equals("1") && sortModel.getGroup_id().equals(tempGroupId)) {
                            friendList.add(sortModel);
                        }
                    }

                    Bundle arguments = new Bundle();
                    arguments.putSerializable("friends", (Serializable) friendList);
                    Intent intent = new Intent(activity, ContactFriendListActivity.class);
                    intent.putExtras(arguments);

                    // Unlike the friend group, the title is the group's own name, and its id goes
                    // along too.
                    intent.putExtra("group_name", item.getName());
                    intent.putExtra("group_id", item.getId());
                    intent.putExtra("type", "customgroup");
                    activity.startActivity(intent);
                }
                if ("IMGroups".equals(item.getSortGroup())) {
                    IntentUtil.intent(activity, SDK_WebApp.class);
                }

            }
        });

        //长按自定义分组，把分组名和Id发给窗口处理
        helper.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only custom groups react to a long press: a fresh Message carries the name and
                // id to the window, and returning true consumes the press.
                if ("custom".equals(item.getSortGroup())) {

                    Message msg = new Message();
                    msg.getData().putString("curGroupName", item.getName());
                    msg.getData().putString("curGroupId", item.getId());
                    windowHandler.sendMessage(msg);
                    return true;
                }
                // Other rows return false, leaving the long press unconsumed, so releasing it also
                // runs the click listener.
                return false;
            }
        });

    }
}
