/*
 * Final step of sending a friend request: the user picks a priority level, an optional group and a
 * remark, then the request is posted to the server. initValue copies the target uid, card id and
 * verification message from the intent extras set by the verify step, builds the grid adapter, and
 * only then loads groups from the local database. The group list ends with a placeholder item that
 * opens a dialog for creating a group; the add-group callback only dismisses that dialog, and the
 * grid is reloaded when a contact-list DataChangeEvent reaches onEventMainThread. On a successful
 * save the response handler finishes this activity together with the verify and card-list screens.
 */
package com.elvinix.tagsay.ui.circle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.base.adapter.GroupListAdapter;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.contact.ContactBean;
import com.elvinix.tagsay.data.bean.contact.GroupEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.dialog.AddGroupDialog;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.contact.ContactManager;
import com.elvinix.tagsay.manager.contact.ContactManagerCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.contacts.ContactMycardListActivity;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class AddFriendSortFragment extends LazyFragment implements View.OnClickListener {

    @ViewInject(R.id.edt_friend_remark)
    private EditText edtFriendRemark;

    @ViewInject(R.id.btn_priority_high)
    private TextView btnPriorityHigh;
    @ViewInject(R.id.btn_priority_med)
    private TextView btnPriorityMed;
    @ViewInject(R.id.btn_priority_low)
    private TextView btnPriorityLow;

    @ViewInject(R.id.btn_friend_save)
    private Button btnFriendSave;

    @ViewInject(R.id.gv_friend_sort)
    private ScrollGridView gvFriendSort;

    /**
     * These extras default to empty strings, so the request map gets "" rather than null when an
     * extra is missing or empty.
     */
    private String linkmanUid = "";
    private String cardId = "";
    private String verifyContent = "";

    /**
     * Sent as "sort": 3 for high, 2 for medium, 1 for low; it starts at 2, the same value the
     * medium button sets.
     */
    private int level = 2;

    /**
     * Backing list shared with the adapter; initGroup clears and refills it in place so the
     * adapter's reference stays valid, and after each initGroup its last element is the add-group
     * placeholder.
     */
    private List<GroupEntity> mGroups = new ArrayList<>();
    private GroupListAdapter<GroupEntity> adapter;

    /**
     * Id of the tapped group; it stays empty if the user never taps a real group and is sent as-is
     * in group_id.
     */
    private String curGroupId = "";

    /**
     * Holds the name typed into the add-group dialog so the OK callback can validate it and pass
     * it on.
     */
    private String newGroupName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Assigned before calling the base onCreateView so the layout id is in place when that
        // method runs.
        mLayoutId = R.layout.fragment_add_friend_sort;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The guard prevents a second registration, which EventBus rejects with an exception, if
        // initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initValue() {
        // Each extra only replaces its empty default when it is non-empty.
        if (!TextUtils.isEmpty(getActivity().getIntent()
                .getStringExtra("linkman_uid")))
            linkmanUid = getActivity().getIntent().getStringExtra("linkman_uid");
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra(
                "card_id")))
            cardId = getActivity().getIntent().getStringExtra("card_id");
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra(
                "verify_content")))
            verifyContent = getActivity().getIntent().getStringExtra("verify_content");


        // The adapter must exist before initGroup, which calls setDatas and notifyDataSetChanged
        // on it.
        initAdapter();

        List<GroupEntity> groups = DbUtils.getInstance().findList(GroupEntity.class);
        initGroup(groups);

    }

    private void initAdapter() {

        // Placeholder rows hide the name and show the add-group layout; real rows show the name
        // with an activity_bg background when selected and white otherwise. Both branches set both
        // views' visibility because grid cells are recycled between the two kinds of row.
        adapter = new GroupListAdapter<GroupEntity>(getActivity(), mGroups, R.layout.layout_friend_sort_item) {
            @Override
            public void convert(ViewHolder helper, GroupEntity item) {
                TextView groupName = helper.getView(R.id.tv_friend_sort_name);
                if (item.isNullGroup()) {
                    groupName.setVisibility(View.GONE);
                    helper.getView(R.id.ll_add_group).setVisibility(View.VISIBLE);
                } else {
                    groupName.setVisibility(View.VISIBLE);
                    helper.getView(R.id.ll_add_group).setVisibility(View.GONE);
                    groupName.setText(mGroups.get(helper.getPosition())
                            .getName());
                    if (mGroups.get(helper.getPosition())
                            .isSel())
                        groupName.setBackgroundResource(R.color.activity_bg);
                    else
                        groupName.setBackgroundResource(R.color.white);
                }
            }
        };
        gvFriendSort.setAdapter(adapter);

    }

    @Override
    public void onInitData() {
        super.onInitData();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Reloads every stored group, so a group added through the dialog appears once this runs.
        List<GroupEntity> groups = DbUtils.getInstance().findList(GroupEntity.class);
        initGroup(groups);
    }

    private void initGroup(List<GroupEntity> groups) {
        // A null result from the database is treated as no groups, leaving only the placeholder.
        // Example: two stored groups A and B give three cells, A, B and the add cell.
        mGroups.clear();
        if (groups != null)
            mGroups.addAll(groups);
        GroupEntity nullGroup = new GroupEntity();
        nullGroup.setIsNullGroup(true);
        mGroups.add(nullGroup);
        adapter.setDatas(mGroups);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void initEvent() {
        btnPriorityHigh.setOnClickListener(this);
        btnPriorityMed.setOnClickListener(this);
        btnPriorityLow.setOnClickListener(this);
        btnFriendSave.setOnClickListener(this);

        // 选择或添加分组
        gvFriendSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // The placeholder cell opens the add-group dialog instead of selecting anything.
                if (mGroups.get(position).isNullGroup()) {
                    final AddGroupDialog dialog = new AddGroupDialog();
                    dialog.setStrMsg(getString(R.string.text_add_group));
                    dialog.setSubMsgGone();
                    dialog.setOnOkListener(new AddGroupDialog.OnOkListener() {
                        @Override
                        public void ok() {
                            newGroupName = dialog
                                    .getEdtText();
                            // An empty name shows a toast and returns with the dialog still open.
                            if (TextUtils.isEmpty(newGroupName)) {
                                ToastUtil.show(R.string.text_add_group_name_null);
                                return;
                            }
                            // A name that matches an existing group is rejected locally before any
                            // request is made.
                            if (ContactManager.hasSameNameGroup(newGroupName)) {
                                ToastUtil.show(R.string.t_circle_had_group);
                                return;
                            }
                            // 请求添加分组
                            ContactManager.addGroup(null, newGroupName, new ContactManagerCallback() {
                                @Override
                                public void onAddGroup(GroupEntity entity) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onAddGroupFail(String msg) {
                                    ToastUtil.show(msg);
                                }
                            });
                        }
                    });
                    dialog.show(getActivity().getFragmentManager(),
                            null);
                } else {
                    // Single selection: the tapped item is flagged and every other item,
                    // placeholder included, is cleared. Example: tapping position 1 in [A, B, add]
                    // highlights only B.
                    for (int i = 0; i < mGroups.size(); i++) {
                        if (i == position)
                            mGroups.get(i).setIsSel(true);
                        else
                            mGroups.get(i).setIsSel(false);
                    }
                    // Remembered so requestAddFriendApply can send it as group_id.
                    curGroupId = mGroups.get(position).getId();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_priority_high:
                // Each priority case sets level and restyles all three buttons so only the tapped
                // one shows white text and the pressed stroke background.
                level = 3;
                btnPriorityHigh.setTextColor(getResources().getColor(
                        R.color.white));
                btnPriorityMed.setTextColor(getResources().getColor(
                        R.color.customer_gray));
                btnPriorityLow.setTextColor(getResources().getColor(
                        R.color.customer_gray));
                btnPriorityHigh
                        .setBackgroundResource(R.drawable.btn_bg03_stroke_pressed);
                btnPriorityMed
                        .setBackgroundResource(R.drawable.btn_bg03_stroke_normal);
                btnPriorityLow
                        .setBackgroundResource(R.drawable.btn_bg03_stroke_normal);
                break;
            case R.id.btn_priority_med:
                level = 2;
                btnPriorityHigh.setTextColor(getResources().getColor(
                        R.color.customer_gray));
                btnPriorityMed.setTextColor(getResources().getColor(
                        R.color.white));
                btnPriorityLow.setTextColor(getResources().getColor(
                        R.color.customer_gray));
                btnPriorityHigh
                        .setBackgroundResource(R.drawable.btn_bg03_stroke_normal);
                btnPriorityMed
                        .setBackgroundResource(R.drawable.btn_bg03_stroke_pressed);
                btnPriorityLow
                        .setBackgroundResource(R.drawable.btn_bg03_stroke_normal);
                break;
            case R.id.btn_priority_low:
                level = 1;
                btnPriorityHigh.setTextColor(getResources().getColor(
                        R.color.customer_gray));
                btnPriorityMed.setTextColor(getResources().getColor(
                        R.color.customer_gray));
                btnPriorityLow.setTextColor(getResources().getColor(
                        R.color.white));
                btnPriorityHigh
                        .setBackgroundResource(R.drawable.btn_bg03_stroke_normal);
                btnPriorityMed
                        .setBackgroundResource(R.drawable.btn_bg03_stroke_normal);
                btnPriorityLow
                        .setBackgroundResource(R.drawable.btn_bg03_stroke_pressed);
                break;

            case R.id.btn_friend_save:
                requestAddFriendApply();
                break;

        }
    }

    private void requestAddFriendApply() {
        // sort is the level as text, for example "3" for high; remark is trimmed, and group_id is
        // empty when no group was tapped.
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", UserManger.getUserId());
        listMap.put("to_uid", linkmanUid);
        listMap.put("to_msg", verifyContent);
        listMap.put("remark", edtFriendRemark.getText().toString()
                .trim());
        listMap.put("sort", "" + level);
        listMap.put("group_id", curGroupId);
        listMap.put("linkman_card_id", cardId);

        GsonHttpUtil.<ContactBean>addPost("https://www.api-host.example/api4.php?c=Api&a=addFriendApply", listMap,
                new OnSuccessListener<ContactBean>() {

                    @Override
                    public void onSuccess(ContactBean bean) {
                        // A retcode of 1 means the application was accepted; any other code shows
                        // the server's message and leaves the screen open.
                        if (bean.getRetcode() == 1) {
                            ToastUtil.show(R.string.toast_already_send);
                            // The earlier screens of the flow are finished through their static
                            // references, which are null once those activities are destroyed, so
                            // the user lands past the whole flow.
                            if (AddFriendVerifyActivity.addFriendVerifyActivity != null)
                                AddFriendVerifyActivity.addFriendVerifyActivity
                                        .finish();
                            if (ContactMycardListActivity.contactMycardListActivity != null)
                                ContactMycardListActivity.contactMycardListActivity
                                        .finish();

                            // The response can arrive after the fragment is detached, when
                            // getActivity returns null.
                            if (getActivity() != null)
                                getActivity().finish();
                        } else {
                            ToastUtil.show(bean.getRetmsg());
                        }
                    }
                });
    }


    /**
     * Reloads the groups when a contact-list change is posted, for example by RequestUnfriended
     * after a friend is removed.
     */
    @Subscribe
    public void onEventMainThread(DataChangeEvent event) {
        if (event.getType() == SystemConst.UPDATA_CONTACT_LIST) {
            refreshData();
        }
    }


}
