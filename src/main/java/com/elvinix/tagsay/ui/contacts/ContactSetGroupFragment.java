/*
 * Lets the user move one contact into a group. The contact id and its current group id come from
 * the host activity's intent. ContactManager delivers the group list to a callback, and setDatas
 * copies it into mGroups, appends an "add group" placeholder and marks the entry whose id matches
 * curGroupId. Tapping a real group moves the selection and curGroupId, while tapping the
 * placeholder opens a dialog that creates a group and then reloads the list. The save button
 * writes curGroupId onto the contact and closes the activity once ContactManager reports success,
 * and a contact-list DataChangeEvent triggers a reload.
 */
package com.elvinix.tagsay.ui.contacts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.base.adapter.GroupListAdapter;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.contact.GroupEntity;
import com.elvinix.tagsay.dialog.AddGroupDialog;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.manager.contact.ContactManager;
import com.elvinix.tagsay.manager.contact.ContactManagerCallback;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class ContactSetGroupFragment extends LazyFragment implements View.OnClickListener {

    @ViewInject(R.id.gv_contact_group)
    private ScrollGridView gvContactGroup;//分组列表
    @ViewInject(R.id.textView3)
    private TextView textView3;//下面的文本
    @ViewInject(R.id.btn_group_save)
    private Button btnGroupSave;

    private GroupListAdapter<GroupEntity> mAdapter;
    /**
     * Created in initValue. onInitData and refreshData call it without a null check, so they
     * depend on initValue having run first.
     */
    private ContactManager mContactManager;

    /**
     * Backing list shared with mAdapter; once setDatas has run, its last element is the add-group
     * placeholder.
     */
    private List<GroupEntity> mGroups = new ArrayList<>();
    /**
     * Empty means no group is selected, and save refuses to proceed while it stays empty.
     */
    private String curGroupId = "";//当前分组id
    private String id = "";//联系人id
    private String newGroupName = "";//分组名

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_contact_set_group;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // EventBus throws when the same subscriber registers twice, so registration is skipped if
        // this instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initValue() {
        // Missing or empty extras leave the "" defaults of id and curGroupId in place.
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("id"))) {
            id = getActivity().getIntent().getStringExtra("id");
        }
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("curGroupId"))) {
            curGroupId = getActivity().getIntent().getStringExtra("curGroupId");
        }

        // The adapter is attached before the manager is created, so the grid is bound to the empty
        // list before any data arrives.
        initAdapter();

        mContactManager = new ContactManager(new ContactManagerCallback() {
            @Override
            public void onGetAllData(List<ContactEntity> contacts, List<GroupEntity> groups) {
                // The result is dropped if the fragment has lost its activity, since setDatas
                // calls getString, which needs an attached fragment.
                if (getActivity() != null) {
                    setDatas(groups);
                }
            }

            @Override
            public void onGetAllDataFail(String msg) {
                // Without the group list there is nothing to choose from, so the screen closes
                // after the error is shown.
                ToastUtil.show(msg);
                if (getBaseActivity() != null) {
                    getBaseActivity().finish();
                }
            }
        });
    }

    private void initAdapter() {

        mAdapter = new GroupListAdapter<GroupEntity>(getActivity(), mGroups, R.layout.layout_friend_sort_item) {
            @Override
            public void convert(ViewHolder helper, GroupEntity item) {

                TextView groupName = helper.getView(R.id.tv_friend_sort_name);
                // The placeholder cell shows the add-group layout instead of a name. A real group
                // shows its name, with the activity_bg background when selected and white
                // otherwise.
                if (item.isNullGroup()) {
                    groupName.setVisibility(View.GONE);
                    helper.getView(R.id.ll_add_group).setVisibility(View.VISIBLE);
                } else {
                    groupName.setVisibility(View.VISIBLE);
                    helper.getView(R.id.ll_add_group).setVisibility(View.GONE);
                    groupName.setText(mGroups.get(helper.getPosition()).getName());

                    if (mGroups.get(helper.getPosition()).isSel()) {
                        groupName.setBackgroundResource(R.color.activity_bg);
                    } else {
                        groupName.setBackgroundResource(R.color.white);
                    }
                }

            }
        };

        gvContactGroup.setAdapter(mAdapter);
    }

    //处理获取的数据
    private void setDatas(List<GroupEntity> groups) {
        // Rebuilt from scratch on every load, and the selection flags are then recomputed from
        // curGroupId for every entry.
        mGroups.clear();

        if (groups != null) {
            mGroups.addAll(groups);
        }

        // Appended last, so the placeholder renders as the final cell. Its name is set here but
        // its id is not.
        GroupEntity model = new GroupEntity();
        model.setName(getString(R.string.text_add_group));
        model.setIsNullGroup(true);
        mGroups.add(model);

        // Only entries whose id equals curGroupId are selected. With curGroupId "7" and groups "3"
        // and "7", only the second is marked. With curGroupId "" and no group with an empty id,
        // nothing is marked.
        for (int i = 0; i < mGroups.size(); i++) {
            if (curGroupId.equals(mGroups.get(i).getId())) {
                mGroups.get(i).setIsSel(true);
            } else {
                mGroups.get(i).setIsSel(false);
            }
        }

        mAdapter.setDatas(mGroups);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvent() {
        btnGroupSave.setOnClickListener(this);

        gvContactGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                // The position indexes mGroups, which matches the grid because the adapter was
                // handed this same list.
                if (mGroups.get(position).isNullGroup()) {//新增分组
                    final AddGroupDialog dialog = new AddGroupDialog();
                    dialog.setStrMsg(getString(R.string.text_add_group));
                    dialog.setOnOkListener(new AddGroupDialog.OnOkListener() {
                        @Override
                        public void ok() {
                            // A blank name, or one that ContactManager reports as already taken,
                            // is rejected with a toast, and the dialog stays open for another try.
                            newGroupName = dialog.getEdtText();
                            if (TextUtils.isEmpty(newGroupName)) {
                                ToastUtil.show(R.string.text_add_group_name_null);
                            } else {
                                if (ContactManager.hasSameNameGroup(newGroupName)) {
                                    ToastUtil.show(R.string.t_circle_had_group);
                                } else {
                                    // On success the whole list is reloaded instead of the new
                                    // entity being inserted locally, and the dialog is dismissed.
                                    // On failure only a toast is shown and the dialog stays up.
                                    ContactManager.addGroup(null, newGroupName, new ContactManagerCallback() {
                                        @Override
                                        public void onAddGroup(GroupEntity entity) {
                                            mContactManager.getAllData(true, false);
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onAddGroupFail(String msg) {
                                            ToastUtil.show(msg);
                                        }
                                    });
                                }
                            }
                        }
                    });
                    dialog.show(getActivity().getFragmentManager(), null);
                } else {//选择分组
                    // Selecting only updates memory and the grid; nothing is saved until the save
                    // button is pressed.
                    for (int i = 0; i < mGroups.size(); i++) {
                        if (i == position) {
                            mGroups.get(i).setIsSel(true);
                        } else {
                            mGroups.get(i).setIsSel(false);
                        }
                    }
                    curGroupId = mGroups.get(position).getId();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //设置联系人分组
    private void requestSetContactGroup() {
        // The contact is looked up by the id from the intent, and a lookup that returns null
        // produces the not-found toast.
        final ContactEntity model = ContactManager.findContactById(id);
        if (model == null) {
            ToastUtil.show(R.string.text_no_find_contact);
        } else {
            // The group id is set on the contact object before the request, and the contact is
            // then sent through addContact. The activity closes only in the success callback.
            model.setGroup_id(curGroupId);
            ContactManager.addContact(model, new ContactManagerCallback() {
                @Override
                public void onAddContact(ContactEntity entity) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

                @Override
                public void onAddContactFail(String msg) {
                    ToastUtil.show(msg);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_group_save:
                // A contact cannot be saved until the intent or a tap supplies a non-empty group
                // id. A selected group whose id is null also ends up here.
                if (TextUtils.isEmpty(curGroupId)) {
                    ToastUtil.show(getString(R.string.toast_group_sel_null));
                } else {
                    requestSetContactGroup();
                }
                break;
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // The initial load and the refresh differ only in the first argument passed to getAllData.
        // Both report back through the callback set up in initValue.
        mContactManager.getAllData(true, true);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        mContactManager.getAllData(false, true);
    }

    @Subscribe
    public void onEventMainThread(DataChangeEvent event) {
        if (event.getType() == SystemConst.UPDATA_CONTACT_LIST) {
            refreshData();
        }
    }
}
