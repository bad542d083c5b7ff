/*
 * Lists the friends of one contact group, taken from the intent extras "group_name", "group_id"
 * and "friends". Each row shows an avatar, a nickname, a follow badge and a level badge, plus chat
 * and call buttons. Tapping a row opens either the saved-contact detail screen or the online
 * detail screen. initView reads the extras and builds the adapter over the shared datas list, and
 * initValue registers on EventBus. An UPDATA_CONTACT_GROUP event removes matching entries from
 * that list and refreshes the title and rows, and onDestroy unregisters.
 */
package com.elvinix.tagsay.circle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseImUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elvinix.CinemaMode.UserUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.base.adapter.FriendListAdapter;
import com.elvinix.tagsay.bean.DataChangeEventBean;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.WarnDialog;
import com.elvinix.tagsay.view.paging.PulltoRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * 联系人好友列表
 */
public class ContactFriendListFragment extends BaseFragment {
    @ViewInject(R.id.lv_friend_list)
    private PulltoRefreshListView lvFriendList;
    private FriendListAdapter<SortModel> adapter;
    @ViewInject(R.id.rl_null)
    private RelativeLayout rl_null;
    private String groupName = "";
    private String groupId = "";

    /**
     * The adapter is built on this same list object, so removals made in the event handler show up
     * after notifyDataSetChanged without rebuilding the adapter.
     */
    private List<SortModel> datas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_contact_friend_list;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("group_name"))) {
            groupName = getActivity().getIntent().getStringExtra("group_name");
        }
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("group_id"))) {
            groupId = getActivity().getIntent().getStringExtra("group_id");
        }
        // When present, the serialized friends list replaces the empty default. This must happen
        // before initAdapter below, which captures whichever list datas then refers to.
        if (getActivity().getIntent().getSerializableExtra("friends") != null) {
            datas = (ArrayList<SortModel>) getActivity().getIntent().getSerializableExtra("friends");
        }

        // The first title is the bare group name; a count in parentheses is added only after an
        // event removes an entry.
        getActivity().setTitle(groupName);

        initAdapter();
    }

    @Override
    protected void initValue() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initEvent() {

    }

    private void initAdapter() {
        // convert runs for each visible row with that row's contact, binding views and click
        // listeners afresh each time.
        adapter = new FriendListAdapter<SortModel>(getActivity(), datas, R.layout.layout_friend_list_item) {
            @Override
            public void convert(ViewHolder helper, final SortModel item) {
                ImageView avatar = helper.getView(R.id.iv_friend_avatar);
                if (TextUtils.isEmpty(item.getHead())) {
                    avatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_photo_default_personal));
                } else {
                    ImageUtil.setImageByUrl(avatar, item.getHead());
                }
                final TextView tvName = helper.getView(R.id.tv_friend_name);
                tvName.setText(UserUtils.getNickName(item));

                ImageView sendMsg = helper.getView(R.id.iv_friend_send_msg);
                ImageView callPhone = helper.getView(R.id.iv_friend_call_phone);
                ImageView attentionImg = helper.getView(R.id.iv_friend_attent_flag);
                ImageView levelImg = helper.getView(R.id.iv_friend_level_flag);

                // A follow_type of "0" hides the follow badge, and "1" or "2" show it. Any other
                // value, including null, leaves its visibility unchanged.
                if ("0".equals(item.getFollow_type())) {
                    attentionImg.setVisibility(View.GONE);
                } else if ("1".equals(item.getFollow_type())) {
                    attentionImg.setVisibility(View.VISIBLE);
                } else if ("2".equals(item.getFollow_type())) {
                    attentionImg.setVisibility(View.VISIBLE);
                }

                // The badge is made visible first and then hidden unless the level is "1", "2" or
                // "3"; for example, level "2" shows mark_vip2.
                levelImg.setVisibility(View.VISIBLE);
                if ("1".equals(item.getLevel())) {
                    levelImg.setImageDrawable(getResources().getDrawable(R.drawable.mark_vip1));
                } else if ("2".equals(item.getLevel())) {
                    levelImg.setImageDrawable(getResources().getDrawable(R.drawable.mark_vip2));
                } else if ("3".equals(item.getLevel())) {
                    levelImg.setImageDrawable(getResources().getDrawable(R.drawable.mark_vip3));
                } else {
                    levelImg.setVisibility(View.GONE);
                }

                sendMsg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The chat opens with the contact's linkman uid, the same nickname shown
                        // in the row and the head URL.
                        EaseImUtils.chat(getActivity(), item.getLinkman_uid(), UserUtils.getNickName(item), item.getHead());
                    }
                });

                callPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty mobile opens the dialog that offers chat instead. A
                        // number that is only whitespace passes the first check, becomes empty
                        // after trim, and then does nothing.
                        String phone_number = item.getMobile();
                        if (!TextUtils.isEmpty(phone_number)) {
                            phone_number = phone_number.trim();
                            if (!TextUtils.isEmpty(phone_number)) {
                                // ACTION_CALL dials straight away instead of opening the dialer,
                                // and it needs the CALL_PHONE permission granted.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_number));
                                startActivity(intent);
                            }
                        } else {
                            final WarnDialog dialog = new WarnDialog();
                            dialog.setStrMsg(getString(R.string.dialog_title_demand_phone));
                            dialog.setOnOkListener(new WarnDialog.OnOkListener() {

                                @Override
                                public void ok() {
                                    dialog.dismiss();
                                    EaseImUtils.chat(getActivity(), item.getLinkman_uid(), UserUtils.getNickName(item), item.getHead());
                                }
                            });
                            // The dialog is shown with the activity's framework FragmentManager,
                            // not the support one.
                            dialog.show(getActivity().getFragmentManager(), null);
                        }
                    }
                });

                helper.getView(R.id.ll_friend_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty linkman uid only shows a toast. A uid of "0" opens
                        // ContactDetailActivity with the stored fields as string extras. Any other
                        // uid opens ContactDetailOnlineActivity.
                        if (!TextUtils.isEmpty(item.getLinkman_uid())) {
                            if ("0".equals(item.getLinkman_uid())) {
                                //跳转联系人详情
                                HashMap<String, String> map = new HashMap<>();
                                map.put("id", item.getId());
                                map.put("head_img", item.getHead());
                                map.put("name", item.getName());
                                map.put("mobile", item.getMobile());
                                map.put("company", item.getCompany());
                                map.put("residence", item.getResidence());
                                map.put("email", item.getEmail());
                                map.put("qq", item.getQq());
                                map.put("wechat", item.getWechat());
                                map.put("remark", item.getRemark());
                                IntentUtil.intent(getActivity(), ContactDetailActivity.class, map);
                            } else {
                                //跳转联系人在线详情
                                Intent intent = new Intent(getActivity(), ContactDetailOnlineActivity.class);
                                intent.putExtra("linkman_uid", item.getLinkman_uid());
                                intent.putExtra("id", item.getId());
                                // Passes the displayed nickname as a CharSequence extra rather
                                // than the raw name field.
                                intent.putExtra("name", tvName.getText());
                                startActivity(intent);
                            }
                        } else {
                            ToastUtil.show("Linkman_uid is null");
                        }
                    }
                });
            }
        };
        // Pull-to-refresh is turned off, because the rows come only from the intent and are never
        // reloaded.
        lvFriendList.setMode(PullToRefreshBase.Mode.DISABLED);
        lvFriendList.setAdapter(adapter);
        // The empty placeholder and the list are toggled only here, once, so they are not
        // recomputed when events later remove entries.
        if (datas.size() != 0) {
            rl_null.setVisibility(View.GONE);
            lvFriendList.setVisibility(View.VISIBLE);
        } else {
            rl_null.setVisibility(View.VISIBLE);
            lvFriendList.setVisibility(View.GONE);
        }


    }

    // 事件
    @Subscribe
    public void onEventMainThread(DataChangeEventBean event) {
        switch (event.getType()) {
            case SystemConst.UPDATA_CONTACT_GROUP://删除im列表好友
                // Removal applies only when the screen was opened with the extra type
                // "customgroup".
                if ("customgroup".equals(getActivity().getIntent().getStringExtra("type"))) {
                    // The removal is skipped when the event's group id equals this screen's group
                    // id.
                    if (!groupId.equals(event.getGroupId())) {
                        for (int i = 0; i < datas.size(); i++) {
                            // Compares each entry's id with the event id; a match is removed, and
                            // the title shows the remaining count, e.g. "Family(2)" when two
                            // entries are left.
                            if (datas.get(i).getId().equals(event.getId())) {
                                datas.remove(i);
                                getActivity().setTitle(groupName + "(" + datas.size() + ")");
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked first because registration happens in initValue. Unregistering here, in
        // onDestroy, ends delivery when the fragment itself is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
