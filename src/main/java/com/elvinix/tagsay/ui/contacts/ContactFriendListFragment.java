/*
 * Shows the contacts of one group, whose id comes from the hosting activity's "id" extra. Swiping
 * a row lets the user call, chat with or delete that contact, tapping a row opens its detail page,
 * and the header's right button renames or deletes the group. Rows are read through
 * ContactManager, filtered in updateDatas and kept in datas, which the adapter displays.
 * Pull-to-refresh, a deleted contact and refreshData all call mContactManager.getAllData, whose
 * success callback reruns updateDatas. Success and failure both stop the refresh indicator.
 * DataChangeEvent posts on the EventBus also rebuild or trim the list.
 */
package com.elvinix.tagsay.ui.contacts;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.easemob.easeui.utils.EaseImUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.contact.GroupEntity;
import com.elvinix.tagsay.dialog.AddGroupDialog;
import com.elvinix.tagsay.dialog.SelectWindow;
import com.elvinix.tagsay.dialog.WarnDialog;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.manager.contact.ContactManager;
import com.elvinix.tagsay.manager.contact.ContactManagerCallback;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ScreenUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UserUtils;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.IXListViewListener;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.PullToRefreshSwipeMenuListView;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean.SwipeMenu;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean.SwipeMenuItem;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class ContactFriendListFragment extends LazyFragment {

    @ViewInject(R.id.lv_friend_list)
    private PullToRefreshSwipeMenuListView lvFriendList;

    /**
     * Empty-state view that updateDatas shows when no row passes its filter and hides otherwise.
     */
    @ViewInject(R.id.rl_null)
    private RelativeLayout rl_null;

    private ContactAdapter contactAdapter;

    /**
     * Read from the intent in initData; it selects and filters the rows and is the id sent to
     * delGroup.
     */
    private String groupId = "";
    /**
     * Rows shown by contactAdapter. updateDatas refills this list in place and passes it to the
     * adapter again, while the event handler removes from it and only notifies the adapter.
     */
    private List<ContactEntity> datas = new ArrayList<>();
    /**
     * Group found in initData. Its name feeds the title, the rename dialog and the delete warning,
     * and its id is sent with a rename.
     */
    private GroupEntity mGroupEntity;
    /**
     * Created in initValue. Its callback routes delete and reload results back into this fragment.
     */
    private ContactManager mContactManager;
    /**
     * Built on the first tap of the menu button and reused after that.
     */
    private SelectWindow mSelectWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_contact_friend_list;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // EventBus throws when the same subscriber registers twice, so the check makes a repeated
        // initView harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getBaseActivity().setRightBtnIco(R.drawable.icon_three_point);
        initAdapter();
    }

    private void initAdapter() {
        contactAdapter = new ContactAdapter(getActivity());
        contactAdapter.setDatas(datas);
        lvFriendList.setAdapter(contactAdapter);
        lvFriendList.setPullRefreshEnable(true);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "phone" item
                SwipeMenuItem item1 = new SwipeMenuItem(getContext());
                item1.setBackground(new ColorDrawable(Color.parseColor("#59A9F8")));
                item1.setWidth(ScreenUtil.dip2px(getContext(), 80));
                item1.setIcon(R.drawable.icon_phone);

                menu.addMenuItem(item1);

                // Rows with view type 1 get a chat item between phone and delete, giving indexes 0
                // phone, 1 chat and 2 delete. Other rows have only 0 phone and 1 delete, which is
                // why index 1 in the click listener can mean delete.
                if (menu.getViewType() == 1) {//有用户
                    SwipeMenuItem item2 = new SwipeMenuItem(getContext());
                    item2.setBackground(new ColorDrawable(Color.parseColor("#59A9F8")));
                    item2.setWidth(ScreenUtil.dip2px(getContext(), 80));
                    item2.setIcon(R.drawable.icon_chat);
                    menu.addMenuItem(item2);
                }

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#FD4F53")));
                deleteItem.setWidth(ScreenUtil.dip2px(getContext(), 80));

                deleteItem.setIcon(R.drawable.icon_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        lvFriendList.setMenuCreator(creator);
        lvFriendList.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                final ContactEntity item = contactAdapter.getItem(position);
                switch (index) {
                    case 0:
                        String phone_number = item.getMobile();
                        if (!StringUtil.isEmptyOrNull(phone_number)) {
                            // The second check runs on the trimmed value, so the dial intent gets
                            // the number without surrounding spaces.
                            phone_number = phone_number.trim();
                        }
                        if (!StringUtil.isEmptyOrNull(phone_number)) {
                            IntentUtil.dialIntent(getActivity(), phone_number);
                        } else {
                            ToastUtil.show(R.string.toast_phone_null);
                        }
                        break;

                    case 1://跳转聊天
                        //判断用户是否为空  无id不能跳转
                        if (!StringUtil.isEmptyOrZero(item.getLinkman_uid())) {
                            // Chat opens only when is_friend is "1". A contact with a user id who
                            // is not a friend does nothing, and the break keeps that case from
                            // reaching delete.
                            if (item.getIs_friend() != null && item.getIs_friend().equals("1")) {
                                EaseImUtils.chat(getActivity(), item.getLinkman_uid(),UserUtils.getNickName(item),item.getHead_img());
                            }
                            break;
                        }
                        // 无用户时第二项为删除，继续执行删除

                    case 2:
                        // Reached for index 2, and also for index 1 when the contact has no user
                        // id, which is the layout where index 1 is the delete item.
                        deleteContact(item);
                        break;
                    default:
                        break;
                }
            }
        });
        lvFriendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactEntity entity = contactAdapter.getItem((int) id);
                if (entity != null) {
                    // A contact whose user id is empty or zero is opened by its local id in
                    // ContactDetailActivity. One with a user id opens ContactDetailOnlineActivity
                    // keyed by linkman_uid. A null linkman_uid only shows a toast asking the user
                    // to refresh.
                    if (entity.getLinkman_uid() != null) {
                        if (StringUtil.isEmptyOrZero(entity.getLinkman_uid())) {
                            IntentUtil.intent(getActivity(), ContactDetailActivity.class, "id", entity.getId());
                        } else {
                            Intent intent = new Intent(getContext(), ContactDetailOnlineActivity.class);
                            intent.putExtra("linkman_uid", entity.getLinkman_uid());
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.show("用户id为空，请刷新后重试");
                    }
                }
            }
        });
        lvFriendList.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // The reload finishes in onGetAllData or onGetAllDataFail, and each of them stops
                // the pull indicator.
                mContactManager.getAllData(false, true);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void initValue() {
        // initData sets groupId and mGroupEntity, which updateDatas, editGroup and delGroup read.
        initData();
        mContactManager = new ContactManager(new ContactManagerCallback() {

            @Override
            public void onDelContact(String id) {
                // A successful delete reloads all contact data, which then rebuilds the list
                // through onGetAllData.
                refreshData();
            }

            @Override
            public void onDelContactFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onDelGroup(String id) {
                // The group no longer exists, so its hosting activity is closed.
                if (getBaseActivity() != null) {
                    getBaseActivity().finish();
                }
            }

            @Override
            public void onDelGroupFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onGetAllData(List<ContactEntity> contacts, List<GroupEntity> groups) {
                // The lists passed in are not used. updateDatas reads the contacts for this group
                // again through ContactManager.findContactsByGroupId.
                updateDatas();
            }

            @Override
            public void onGetAllDataFail(String msg) {
                ToastUtil.show(msg);
                // The indicator is stopped here because updateDatas, which normally stops it, is
                // not reached on failure.
                lvFriendList.stopDelayedRefresh();
            }

            @Override
            public void onAddGroup(GroupEntity entity) {
                if (entity != null) {
                    if (getBaseActivity() != null) {
                        getBaseActivity().setTitle(entity.getName());
                    }
                }
            }

            @Override
            public void onAddGroupFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    private void initData() {
        groupId = getActivity().getIntent().getStringExtra("id");
        mGroupEntity = ContactManager.findGroupById(groupId);
        // When no group matches the id, the activity is closed after the toast and the title is
        // left unset.
        if (mGroupEntity == null) {
            ToastUtil.show("未找到该群组，请刷新后重试");
            if(getActivity() != null){
                getActivity().finish();
            }
        } else {
            getBaseActivity().setTitle(mGroupEntity.getName());
        }
    }

    private void updateDatas() {
        // Clearing first keeps a reload from showing rows twice.
        datas.clear();
        List<ContactEntity> contactEntities = ContactManager.findContactsByGroupId(groupId);
        if (contactEntities != null && !contactEntities.isEmpty()) {

            for (ContactEntity item : contactEntities) {
                // Only contacts with is_friend "1" whose group_id equals groupId are kept. For
                // example, with groupId "5" and three contacts returned (a friend in group 5, a
                // friend in group 7 and a non-friend in group 5), only the first is shown and
                // rl_null is hidden.
                if (!TextUtils.isEmpty(item.getIs_friend())&&item.getIs_friend().equals("1")){
                    if(groupId.equals(item.getGroup_id())){
                        datas.add(item);
                    }
                }

            }
        }
        contactAdapter.setDatas(datas);
        contactAdapter.notifyDataSetChanged();
        // Ends a pull-to-refresh that led to this rebuild.
        lvFriendList.stopDelayedRefresh();
        if(datas.size()!=0){
            rl_null.setVisibility(View.GONE);
        }else{
            rl_null.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvent() {
        // 群组操作菜单
        getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSelectWindow();
            }
        });
    }

    /**
     * 群组操作
     */
    private void showSelectWindow() {
        // Created once and reused, so its listener is attached only once.
        if (mSelectWindow == null) {
            mSelectWindow = new SelectWindow(getActivity(),
                    getResources().getStringArray(R.array.group_edit_select));
            mSelectWindow
                    .setOnItemClickListener(new SelectWindow.OnSelectListener() {
                        @Override
                        public void onSelect(View view, int index) {
                            // Indexes follow the order of the entries in
                            // R.array.group_edit_select.
                            switch (index) {
                                case 0:// 修改群备注名
                                    editGroup();
                                    break;
                                case 1:// 删除群
                                    delGroup();
                                    break;
                            }
                            // The window closes after any choice, including an index with no case.
                            mSelectWindow.dismiss();
                        }
                    });
        }
        mSelectWindow.show(getBaseActivity());
    }

    private void editGroup() {
        final AddGroupDialog dialog = new AddGroupDialog();
        // The dialog opens with the current name so the user edits it rather than retyping it.
        dialog.setEdtText(mGroupEntity.getName());
        dialog.setStrMsg(getString(R.string.window_text_group_remark));
        dialog.setSubMsgGone();
        dialog.setOnOkListener(new AddGroupDialog.OnOkListener() {
            @Override
            public void ok() {

                final String groupName = dialog.getEdtText();

                // Checks run in order: an empty name, then a name that already exists among the
                // groups, and only then the rename call.
                if (TextUtils.isEmpty(groupName)) {
                    ToastUtil.show(R.string.text_add_group_name_null);
                } else if (ContactManager.hasSameNameGroup(groupName)) {
                    ToastUtil.show(R.string.t_circle_had_group);
                } else {
                    // Sends the existing group id with the new name. The title changes and the
                    // dialog closes only on success, so after a failure the typed name stays for
                    // another try.
                    ContactManager.addGroup(mGroupEntity.getId(), groupName,
                            new ContactManagerCallback() {
                                @Override
                                public void onAddGroup(GroupEntity entity) {
                                    if (getBaseActivity() != null) {
                                        getBaseActivity().setTitle(groupName);
                                    }
                                    dialog.dismiss();
                                }

                                @Override
                                public void onAddGroupFail(String msg) {
                                    ToastUtil.show(msg);
                                }
                            });
                }
            }
        });
        dialog.show(getActivity().getFragmentManager(), null);
    }

    private void delGroup() {
        final WarnDialog warnDialog = new WarnDialog();
        warnDialog.setStrMsg(getString(R.string.dialog_title_del_group1)
                + mGroupEntity.getName()
                + getString(R.string.dialog_title_del_group2));
        warnDialog.setOnOkListener(new WarnDialog.OnOkListener() {
            @Override
            public void ok() {
                // Success arrives in onDelGroup of the callback set in initValue, which closes the
                // activity; a failure shows the server message.
                mContactManager.delGroup(groupId);
                warnDialog.dismiss();
            }
        });
        warnDialog.show(getActivity().getFragmentManager(), null);
    }

    private void deleteContact(final ContactEntity entity) {
        final WarnDialog dialog = new WarnDialog();
        dialog.setStrMsg(getString(R.string.dialog_title_del_contact));
        dialog.setOnOkListener(new WarnDialog.OnOkListener() {
            @Override
            public void ok() {
                // Success arrives in onDelContact, which reloads all data. A failure shows the
                // message and leaves the row in place.
                mContactManager.delContactById(entity.getId());
                dialog.dismiss();
            }
        });
        dialog.show(getActivity().getFragmentManager(), null);
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // Rebuilds the rows from ContactManager without calling getAllData.
        updateDatas();
    }

    @Override
    public void refreshData() {
        // Same reload as pull-to-refresh; the list is rebuilt in onGetAllData.
        mContactManager.getAllData(false, true);
    }

    @Subscribe
    public void onEventMainThread(DataChangeEvent event) {
        // For a group-update event, and only when the activity was opened with type "customgroup",
        // a contact whose event group id differs from this group is taken out of datas. The title
        // then shows the remaining count, for example "Friends(3)" after one of four contacts
        // moves away.
        if (event.getType() == SystemConst.UPDATA_CONTACT_GROUP && "customgroup".equals(getActivity().getIntent().getStringExtra("type"))) {
            if (!groupId.equals(event.getGroupId())) {
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getId().equals(event.getId())) {
                        datas.remove(i);
                        getActivity().setTitle(mGroupEntity.getName() + "(" + datas.size() + ")");
                        contactAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (event.getType() == SystemConst.UPDATA_CONTACT_LIST || event.getType() == SystemConst.UPDATA_CONTACT_DETAIL) {
            // A change to the contact list or to one contact's details rebuilds the rows from
            // ContactManager.
            updateDatas();
        }
    }
}
