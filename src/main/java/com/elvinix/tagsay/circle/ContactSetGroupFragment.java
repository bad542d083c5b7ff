/*
 * Lets the user choose which group a contact belongs to, and saves that choice. initValue reads
 * the contact id and current group id from intent extras. It copies the current user's groups into
 * groups and appends one trailing add-group entry. It then flags the current group as selected and
 * builds the grid adapter. Tapping a real group moves the single selection and curGroupId; tapping
 * the trailing entry opens AddGroupDialog. Save needs a non-empty curGroupId. It sends the contact
 * with the new group id through addOrUpdateContact and finishes the activity on retcode 1.
 */
package com.elvinix.tagsay.circle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.base.adapter.GroupListAdapter;
import com.elvinix.tagsay.bean.BaseBean;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.user.UserManger;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.AddGroupDialog;
import com.elvinix.tagsay.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * des:设置好友分组
 */
public class ContactSetGroupFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.gv_contact_group)
    private ScrollGridView gvContactGroup;
    @ViewInject(R.id.btn_group_save)
    private Button btnGroupSave;
    @ViewInject(R.id.textView3)
    private TextView textView3;

    /**
     * Holds references to the current user's GroupList entries plus one trailing add-group entry.
     * The adapter and the click handler both index this list by position.
     */
    private List<SortModel> groups = new ArrayList<>();
    private GroupListAdapter<SortModel> adapter;
    /**
     * Starts empty so the save check can detect that nothing is selected, and so the equals call
     * in initValue never runs on null.
     */
    private String curGroupId = "";//当前选择的组ID
    private String id = "";//当前联系人ID
    private String newGroupName = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_contact_set_group;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("id"))) {
            id = getActivity().getIntent().getStringExtra("id");
        }
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("curGroupId"))) {
            curGroupId = getActivity().getIntent().getStringExtra("curGroupId");
        }

        initData();

        // Only the group whose id equals curGroupId is flagged. groups holds the same objects as
        // GroupList, so these flags also change the user's stored group models.
        for (int i = 0; i < groups.size(); i++) {
            if (curGroupId.equals(groups.get(i).getId())) {
                groups.get(i).setIsSel(true);
            } else {
                groups.get(i).setIsSel(false);
            }
        }
        initAdapter();
    }

    private void initData() {
        groups.clear();
        // Locks the shared GroupList while copying, so code that synchronizes on the same list
        // cannot change it mid-loop. Groups with a null id are skipped.
        synchronized (UserManger.getInstance().CurrentUser().GroupList) {
            for (SortModel group : UserManger.getInstance().CurrentUser().GroupList) {
                if (group.getId() != null) {
                    groups.add(group);
                }
            }
        }

        //占个坑位为了画添加分组图片的gridview
        SortModel model = new SortModel();
        model.setName(getString(R.string.text_add_group));
        // isNullGroup(true) is what the adapter and the click handler use to treat this last entry
        // as the add-group cell rather than a real group.
        model.setIsNullGroup(true);
        groups.add(model);
    }

    @Override
    protected void initEvent() {
        btnGroupSave.setOnClickListener(this);
        gvContactGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position can index groups directly because the adapter was built on the same
                // list.
                if (groups.get(position).isNullGroup()) {
                    final AddGroupDialog dialog = new AddGroupDialog();
                    dialog.setStrMsg(getString(R.string.text_add_group));
                    dialog.setOnOkListener(new AddGroupDialog.OnOkListener() {
                        @Override
                        public void ok() {
                            //TODO 添加分组
                            newGroupName = dialog.getEdtText();
                            // An empty name shows a toast and leaves the dialog open. A non-empty
                            // name only closes the dialog, with the name kept in newGroupName.
                            if (TextUtils.isEmpty(newGroupName)) {
                                ToastUtil.show(R.string.text_add_group_name_null);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show(getActivity().getFragmentManager(), null);
                } else {
                    // Single selection: the tapped index is flagged and every other entry is
                    // cleared. For example, tapping position 2 of four entries leaves only entry 2
                    // flagged. The add-group entry never becomes selected, since it takes the
                    // other branch.
                    for (int i = 0; i < groups.size(); i++) {
                        if (i == position) {
                            groups.get(i).setIsSel(true);
                        } else {
                            groups.get(i).setIsSel(false);
                        }
                    }
                    curGroupId = groups.get(position).getId();
                    // Redraws the grid so convert repaints the backgrounds from the new isSel
                    // flags.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initAdapter() {
        adapter = new GroupListAdapter<SortModel>(getActivity(), groups, R.layout.layout_friend_sort_item) {
            @Override
            public void convert(ViewHolder helper, SortModel item) {
                TextView groupName = helper.getView(R.id.tv_friend_sort_name);
                // The add-group entry hides the name text and shows ll_add_group; real groups do
                // the reverse. Both branches set both views explicitly.
                if (item.isNullGroup()) {
                    groupName.setVisibility(View.GONE);
                    helper.getView(R.id.ll_add_group).setVisibility(View.VISIBLE);
                } else {
                    groupName.setVisibility(View.VISIBLE);
                    helper.getView(R.id.ll_add_group).setVisibility(View.GONE);
                    groupName.setText(groups.get(helper.getPosition()).getName());
                    if (groups.get(helper.getPosition()).isSel()) {
                        // The selected group gets the activity_bg color as its background; all
                        // others get white.
                        groupName.setBackgroundResource(R.color.activity_bg);
                    } else {
                        groupName.setBackgroundResource(R.color.white);
                    }
                }

            }
        };
        gvContactGroup.setAdapter(adapter);
    }

    private void requestSetContactGroup() {
        // Writes the chosen group id onto the contact model returned by findContact, then sends
        // that model through addOrUpdateContact.
        SortModel model = UserManger.getInstance().CurrentUser().findContact(id);
        model.setGroup_id(curGroupId);
        UserManger.getInstance().CurrentUser().addOrUpdateContact(model, new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // The activity closes only on retcode 1; any other code leaves the screen open
                // with the selection intact.
                if (bean.getRetcode() == 1) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_group_save://保存
                // curGroupId is empty when the intent carried no curGroupId and no real group was
                // tapped.
                if (TextUtils.isEmpty(curGroupId)) {
                    ToastUtil.show(getString(R.string.toast_group_sel_null));
                } else {
                    requestSetContactGroup();
                }
                break;
            default:
                break;
        }
    }

}
