/*
 * Lets the user choose a group, a priority and a remark for a contact, then posts a friend-apply
 * request. initValue reads linkman_uid, card_id and verify_content from the host intent. It copies
 * the current user's groups that have ids into groups, appends an add-group placeholder and builds
 * the grid adapter. A grid click either opens a dialog to create a group, which reloads via
 * initValue on success, or marks one group and stores its id. The priority buttons set level, and
 * save posts every collected field; on success it finishes the earlier screens of the flow and its
 * own host.
 */
package com.elvinix.tagsay.circle;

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
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.base.adapter.GroupListAdapter;
import com.elvinix.tagsay.bean.ContactBean;
import com.elvinix.tagsay.bean.ContactListBean;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.user.UserManger;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.AddGroupDialog;
import com.elvinix.tagsay.view.ScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class AddFriendSortFragment extends BaseFragment implements View.OnClickListener{

    @ViewInject(R.id.edt_friend_remark)
    private EditText edtFriendRemark;

    @ViewInject(R.id.gv_friend_sort)
    private ScrollGridView gvFriendSort;

    @ViewInject(R.id.btn_priority_high)
    private TextView btnPriorityHigh;

    @ViewInject(R.id.btn_priority_med)
    private TextView btnPriorityMed;

    @ViewInject(R.id.btn_priority_low)
    private TextView btnPriorityLow;

    @ViewInject(R.id.btn_friend_save)
    private Button btnFriendSave;

    private GroupListAdapter<SortModel> adapter;

    /**
     * These defaults of "" are posted unchanged when the intent lacks the extra, because initValue
     * only overwrites them with non-empty values.
     */
    private String linkmanUid = "";
    private String cardId = "";
    private String verifyContent = "";

    /**
     * Priority sent as "sort": 3 high, 2 medium, 1 low. It starts at 2 before any priority button
     * is pressed.
     */
    private int level = 2;
    private List<SortModel> groups = new ArrayList<SortModel>();
    /**
     * Id of the selected group. It stays "" and is posted that way if the user never picks a
     * group.
     */
    private String curGroupId = "";
    private String newGroupName ="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_add_friend_sort;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        // Each extra replaces its field only when it is non-empty, so a missing or empty extra
        // leaves "".
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("linkman_uid"))) {
            linkmanUid = getActivity().getIntent().getStringExtra("linkman_uid");
        }
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("card_id"))) {
            cardId = getActivity().getIntent().getStringExtra("card_id");
        }

        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("verify_content"))) {
            verifyContent = getActivity().getIntent().getStringExtra("verify_content");
        }

        // Cleared first because initValue runs again after a group is added; without the clear
        // every group would appear twice.
        groups.clear();
        // Holding the shared list's monitor keeps the copy consistent with other code that
        // synchronizes on the same list while changing it.
        synchronized (UserManger.getInstance().CurrentUser().GroupList) {
            for (int i = 0; i < UserManger.getInstance().CurrentUser().GroupList.size(); i++) {
                // Entries without an id are skipped, since a selected group's id is what gets
                // posted as group_id.
                if (UserManger.getInstance().CurrentUser().GroupList.get(i).getId() != null) {
                groups.add(UserManger.getInstance().CurrentUser().GroupList.get(i));
                }
            }
        }

        ContactListBean bean = new ContactListBean();
        // Placeholder flagged as the null group. It is always added last and is drawn as the
        // add-group tile, and clicking it opens the dialog instead of selecting it.
        SortModel model = new SortModel();
        model.setIsNullGroup(true);
        groups.add(model);

        // Each call builds a new adapter over the same groups list, so a reload after adding a
        // group also resets the grid.
        initAdapter();
    }

    @Override
    protected void initEvent() {
        btnPriorityHigh.setOnClickListener(this);
        btnPriorityMed.setOnClickListener(this);
        btnPriorityLow.setOnClickListener(this);
        btnFriendSave.setOnClickListener(this);

        gvFriendSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes groups directly because the adapter is built on this same list.
                if (groups.get(position).isNullGroup()) {
                    //添加新分组
                    final AddGroupDialog dialog = new AddGroupDialog();
                    dialog.setStrMsg(getString(R.string.text_add_group));
                    dialog.setSubMsgGone();
                    dialog.setOnOkListener(new AddGroupDialog.OnOkListener() {
                        @Override
                        public void ok() {
                            newGroupName = dialog.getEdtText();
                            // An empty name only shows a toast and leaves the dialog open for
                            // another try.
                            if (TextUtils.isEmpty(newGroupName)) {
                                ToastUtil.show(R.string.text_add_group_name_null);
                            } else {
                                // On success initValue reruns, recopying GroupList and rebuilding
                                // the grid. curGroupId keeps whatever was chosen before.
                                UserManger.getInstance().CurrentUser().addGroup(newGroupName, new OnSuccessListener<Object>() {
                                    @Override
                                    public void onSuccess(Object bean) {
                                        initValue();
                                    }
                                });
                                // The dialog closes as soon as the request is sent, not when it
                                // succeeds.
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show(getActivity().getFragmentManager(), null);
                } else {
                    // Single selection: only the clicked position is flagged, and every other
                    // item, the placeholder included, is cleared. For example, clicking position 1
                    // of 4 leaves items 0, 2 and 3 unflagged.
                    for (int i = 0; i < groups.size(); i++) {
                        if (i == position) {
                            groups.get(i).setIsSel(true);
                        } else {
                            groups.get(i).setIsSel(false);
                        }

                    }
                    curGroupId = groups.get(position).getId();
                    // Redraw so convert repaints each cell's background from its isSel flag.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initAdapter() {
        adapter = new GroupListAdapter<SortModel>(getActivity(), groups, R.layout.layout_friend_sort_item) {
            @Override
            public void convert(ViewHolder helper, SortModel item) {
                final TextView groupName = helper.getView(R.id.tv_friend_sort_name);
                // Both the name view and the add-group layout are set in each branch, because a
                // reused cell may last have shown the other kind.
                if (item.isNullGroup()) {
                    groupName.setVisibility(View.GONE);
                    helper.getView(R.id.ll_add_group).setVisibility(View.VISIBLE);
                } else {
                    groupName.setVisibility(View.VISIBLE);
                    helper.getView(R.id.ll_add_group).setVisibility(View.GONE);
                    // The name and selection state are read from groups at the cell's position,
                    // which matches item because the adapter wraps this list.
                    groupName.setText(groups.get(helper.getPosition()).getName());
                    if (groups.get(helper.getPosition()).isSel()) {
                        groupName.setBackgroundResource(R.color.activity_bg);
                    } else {
                        groupName.setBackgroundResource(R.color.white);
                    }
                }

            }
        };
        gvFriendSort.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Each priority case sets level and restyles all three buttons, so exactly one shows white
        // text on the pressed background.
        switch (view.getId()) {
            case R.id.btn_priority_high:
                level = 3;
                btnPriorityHigh.setTextColor(getResources().getColor(R.color.white));
                btnPriorityMed.setTextColor(getResources().getColor(R.color.customer_gray));
                btnPriorityLow.setTextColor(getResources().getColor(R.color.customer_gray));

                btnPriorityHigh.setBackgroundResource(R.drawable.btn_bg03_stroke_pressed);
                btnPriorityMed.setBackgroundResource(R.drawable.btn_bg03_stroke_normal);
                btnPriorityLow.setBackgroundResource(R.drawable.btn_bg03_stroke_normal);
                break;
            case R.id.btn_priority_med:
                level = 2;
                btnPriorityHigh.setTextColor(getResources().getColor(R.color.customer_gray));
                btnPriorityMed.setTextColor(getResources().getColor(R.color.white));
                btnPriorityLow.setTextColor(getResources().getColor(R.color.customer_gray));

                btnPriorityHigh.setBackgroundResource(R.drawable.btn_bg03_stroke_normal);
                btnPriorityMed.setBackgroundResource(R.drawable.btn_bg03_stroke_pressed);
                btnPriorityLow.setBackgroundResource(R.drawable.btn_bg03_stroke_normal);
                break;
            case R.id.btn_priority_low:
                level = 1;
                btnPriorityHigh.setTextColor(getResources().getColor(R.color.customer_gray));
                btnPriorityMed.setTextColor(getResources().getColor(R.color.customer_gray));
                btnPriorityLow.setTextColor(getResources().getColor(R.color.white));

                btnPriorityHigh.setBackgroundResource(R.drawable.btn_bg03_stroke_normal);
                btnPriorityMed.setBackgroundResource(R.drawable.btn_bg03_stroke_normal);
                btnPriorityLow.setBackgroundResource(R.drawable.btn_bg03_stroke_pressed);
                break;
            case R.id.btn_friend_save:
                // Sends the request with whatever priority, group and remark are current; none of
                // them is required here.
                requestAddFriendApply();
                break;
        }
    }

    /* 添加好友申请 */
    private void requestAddFriendApply() {
        // The server receives the sender id, the target uid, the verification message, the trimmed
        // remark, the priority, the group id and the contact's card id.
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", SharedUtil.getUserId());
        listMap.put("to_uid", linkmanUid);
        listMap.put("to_msg", verifyContent);
        listMap.put("remark", edtFriendRemark.getText().toString().trim());
        // level becomes a decimal string, for example 3 is sent as "3".
        listMap.put("sort", level + "");
        listMap.put("group_id", curGroupId);
        listMap.put("linkman_card_id", cardId);

        // Only the success callback is given, so this method reacts solely to responses that reach
        // onSuccess.
        GsonHttpUtil.addPost("http://www.api-host.example/api.php?c=Api&a=addFriendApply", listMap, new OnSuccessListener<ContactBean>() {
            @Override
            public void onSuccess(ContactBean bean) {
                // A retcode of 1 means the request was accepted; any other code shows the server's
                // retmsg.
                if (bean.getRetcode() == 1) {
                    ToastUtil.show(R.string.toast_already_send);
                    // The earlier screens of the flow are closed through their static references.
                    // Each is checked for null because it is cleared when that screen is
                    // destroyed.
                    if (AddFriendVerifyActivity.addFriendVerifyActivity != null) {
                        AddFriendVerifyActivity.addFriendVerifyActivity.finish();
                    }
                    if (ContactMycardListActivity.contactMycardListActivity != null) {
                        ContactMycardListActivity.contactMycardListActivity.finish();
                    }
                    // getActivity() is null if the fragment has been detached by the time the
                    // response arrives.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }


}
