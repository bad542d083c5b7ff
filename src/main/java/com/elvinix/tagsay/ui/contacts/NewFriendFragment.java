/*
 * Shows the current user's friend applications in a pull-to-refresh list and lets the user accept,
 * delete or open each one. Loading starts in initValue, which posts the user id and hands the
 * returned list to the list view; pulling down from the top repeats the same request. Accepting
 * stores the row's uid in the shared uid field and then posts an accept request, which on success
 * reloads the list and broadcasts contact and notification refresh events over EventBus. A long
 * press offers a one-entry bubble menu whose choice deletes the application and removes it from
 * the adapter's data. Destroying the fragment posts a message-list refresh event.
 */
package com.elvinix.tagsay.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.FriendApplyBean;
import com.elvinix.tagsay.data.bean.ObjectBean;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.make.personage.CardDetailActivity;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.view.paging.PulltoRefreshListView;
import com.elvinix.tagsaytool.PopBubble;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

/**
 * 新的朋友
 */
public class NewFriendFragment extends BaseFragment {

    @ViewInject(R.id.lv_new_friend)
    private PulltoRefreshListView lvNewFriend;

    /**
     * Layout shown instead of the list when the server returns an empty application list.
     */
    @ViewInject(R.id.rl_null)
    private RelativeLayout ivNullData;

    /**
     * Built once in initAdapter over the datas list as it is at that moment.
     */
    private CommonAdapter<FriendApplyBean.FriendApplyEntity.FriendEntity> adapter;

    /**
     * Written by an accept button click immediately before requestFriendApply reads it, so it must
     * be assigned before that request is posted.
     */
    private String uid = "";

    /**
     * Handed to the adapter at construction; a later reassignment in requestFriendApplyList
     * replaces this field only, not the list the adapter already holds.
     */
    private List<FriendApplyBean.FriendApplyEntity.FriendEntity> datas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is assigned before delegating to the base class's onCreateView.
        mLayoutId = R.layout.fragment_contact_new_friend;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        initAdapter();
    }

    @Override
    protected void initValue() {
        requestFriendApplyList();
    }

    @Override
    protected void initEvent() {
        // The host activity's right button is relabelled with add_friend and opens
        // AddNewContactActivity.
        getBaseActivity().setRightBtnText(R.string.add_friend);
        getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddNewContactActivity.startActivity(getContext());
            }
        });
    }

    /**
     * Binds each application row, attaches the adapter and enables pull-down refresh only.
     */
    private void initAdapter() {
        adapter = new CommonAdapter<FriendApplyBean.FriendApplyEntity.FriendEntity>(getActivity(), datas,
                new int[]{R.layout.layout_new_friend_item}
        ) {
            @Override
            public void convert(final ViewHolder helper, final FriendApplyBean.FriendApplyEntity.FriendEntity item) {
                // A null item leaves the row's views as they were.
                if (item != null) {
                    ImageView ivFriendAvatar = (ImageView) helper.getView(R.id.iv_friend_avatar);
                    // An empty head image URL falls back to the default photo drawable.
                    if (TextUtils.isEmpty(item.getHead_img())) {
                        ivFriendAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_photo_default));
                    } else {
                        ImageUtil.setImageByUrl(ivFriendAvatar, item.getHead_img());
                    }

                    helper.setText(R.id.tv_friend_name, item.getNickname());
                    helper.setText(R.id.tv_friend_msg, item.getTo_msg());

                    Button buttonFriendAccept = (Button) helper.getView(R.id.btn_friend_accept);
                    TextView tvAlreadyAccept = (TextView) helper.getView(R.id.tv_already_accept);

                    // Status "0" shows the accept button, "1" shows the text_messages_added
                    // string, and any other value, including null, shows text_messages_reject.
                    if ("0".equals(item.getStatus())) {
                        buttonFriendAccept.setVisibility(View.VISIBLE);
                        tvAlreadyAccept.setVisibility(View.GONE);
                    } else if ("1".equals(item.getStatus())) {
                        buttonFriendAccept.setVisibility(View.GONE);
                        tvAlreadyAccept.setVisibility(View.VISIBLE);
                        tvAlreadyAccept.setText(R.string.text_messages_added);
                    } else {
                        buttonFriendAccept.setVisibility(View.GONE);
                        tvAlreadyAccept.setVisibility(View.VISIBLE);
                        tvAlreadyAccept.setText(R.string.text_messages_reject);
                    }

                    // Listeners are set on every bind so they capture the item now shown in this
                    // possibly reused row.
                    buttonFriendAccept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            uid = item.getUid();
                            requestFriendApply();
                        }
                    });

                    // Returning true consumes the long press.
                    helper.getView(R.id.ll_apply_item).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            List<String> list = new ArrayList<>();
                            list.add("删除");
                            PopBubble.pop(view, list, new PopBubble.IPopClick() {
                                @Override
                                public void click(View view, String tag) {
                                    // Only a non-empty tag from the bubble triggers deletion,
                                    // which is keyed by the application id rather than the uid.
                                    if (!TextUtils.isEmpty(tag)) {
                                        requestDelFriendApply(item.getId());
                                    }
                                }
                            });
                            return true;
                        }
                    });

                    // When the applicant uid equals the current user, the row hides the message
                    // and the button and shows text_messages_reject_to_me; this runs after the
                    // status branch so it overrides whatever that branch set.
                    if (item.getUid().equals(UserManger.getUserId())) {
                        helper.getView(R.id.tv_friend_msg).setVisibility(View.GONE);
                        buttonFriendAccept.setVisibility(View.GONE);
                        tvAlreadyAccept.setVisibility(View.VISIBLE);
                        tvAlreadyAccept.setText(R.string.text_messages_reject_to_me);
                    } else {
                        helper.getView(R.id.tv_friend_msg).setVisibility(View.VISIBLE);
                    }

                    helper.getView(R.id.ll_apply_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // For status "1" the detail screen gets the other party's uid: to_uid
                            // when the current user sent the application, otherwise uid.
                            if ("1".equals(item.getStatus())) {
                                Intent intent = new Intent(getActivity(), ContactDetailOnlineActivity.class);
                                if (item.getUid().equals(UserManger.getUserId())) {
                                    intent.putExtra("linkman_uid", item.getTo_uid());
                                } else {
                                    intent.putExtra("linkman_uid", item.getUid());
                                }
                                intent.putExtra("name", item.getNickname());
                                intent.putExtra("from", "notify");
                                getActivity().startActivity(intent);
                            } else if (TextUtils.isEmpty(item.getLinkman_card_id()) || "0".equals(item.getLinkman_card_id())) {
                                Intent intent = new Intent(getActivity(), ContactDetailOnlineActivity.class);
                                intent.putExtra("linkman_uid", item.getUid());
                                intent.putExtra("name", item.getNickname());
                                intent.putExtra("from", "notify");
                                getActivity().startActivity(intent);
                            } else {
                                CardDetailActivity.startActivity(getContext(), item.getLinkman_card_id());
                            }

                        }
                    });
                }
            }
        };
        lvNewFriend.setAdapter(adapter);

        // Only pulling from the start is enabled, so the PULL_FROM_END branch below just ends the
        // refresh indicator.
        lvNewFriend.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvNewFriend.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase pullToRefreshBase) {
                String label = pullToRefreshBase.getCurrentMode().toString();
                if ("PULL_FROM_END".equals(label)) {
                    lvNewFriend.onRefreshComplete();
                } else if ("PULL_FROM_START".equals(label)) {
                    requestFriendApplyList();
                }
            }
        });

    }

    /**
     * Fetches the current user's applications and swaps between the empty layout and the list.
     */
    private void requestFriendApplyList() {
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", UserManger.getUserId());

        GsonHttpUtil.addPost("http://www.appserver.example/api4.php?c=Api&a=friendApplyList", listMap, new OnSuccessListener<FriendApplyBean>() {
            @Override
            public void onSuccess(FriendApplyBean response) {
                // A retcode other than 1, or missing data, shows the server message instead of
                // touching the list.
                if (response.getRetcode() == 1 && response.getData() != null) {
                    if (response.getData().getList().size() == 0) {
                        ivNullData.setVisibility(View.VISIBLE);
                        lvNewFriend.setVisibility(View.GONE);
                    } else {
                        ivNullData.setVisibility(View.GONE);
                        lvNewFriend.setVisibility(View.VISIBLE);
                    }
                    datas = response.getData().getList();
                    // The list view receives the fresh list directly; setDataState is called after
                    // it.
                    lvNewFriend.setmList(response.getData().getList());
                    lvNewFriend.setDataState();
                } else {
                    ToastUtil.show(response.getRetmsg());
                }
                // Called on both the success and error paths so the pull indicator never stays
                // spinning.
                lvNewFriend.onRefreshComplete();
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String error) {
                // The default error handling runs first, then the refresh indicator is closed.
                super.onError(error);
                lvNewFriend.onRefreshComplete();
            }
        });
    }

    /**
     * Posts an accept for the applicant whose uid was stored in the uid field.
     */
    private void requestFriendApply() {
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("to_uid", uid);
        listMap.put("uid", UserManger.getUserId());
        // The status is always "1" and the remark always empty.
        listMap.put("status", "1");
        listMap.put("remark", "");

        GsonHttpUtil.addPost("http://www.appserver.example/api4.php?c=Api&a=doFriendApply", listMap, new OnSuccessListener<ObjectBean>() {
            @Override
            public void onSuccess(ObjectBean response) {
                if (response.getRetcode() == 1 && response.getData() != null) {
                    // On success the list is reloaded so the accepted row shows its new state, and
                    // two EventBus events tell other screens to refresh contacts and
                    // notifications.
                    requestFriendApplyList();
                    EventBus.getDefault().post(new DataChangeEvent(SystemConst.UPDATA_CONTACT_LIST));
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_NOTIFY));
                } else {
                    ToastUtil.show(response.getRetmsg());
                }
            }
        });
    }

    /**
     * Deletes one application by id and, on success, removes matching rows locally without
     * reloading from the server.
     */
    private void requestDelFriendApply(final String id) {
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("id", id);
        listMap.put("uid", UserManger.getUserId());

        GsonHttpUtil.addPost("http://www.appserver.example/api4.php?c=Api&a=delFriendApply", listMap, new OnSuccessListener<ObjectBean>() {
            @Override
            public void onSuccess(ObjectBean response) {
                if (response.getRetcode() == 1 && response.getData() != null) {
                    // Scans the adapter's own data for entries whose id equals the deleted id and
                    // notifies the adapter after each removal.
                    if (adapter != null && adapter.getDatas() != null) {
                        for (int i = 0; i < adapter.getDatas().size(); i++) {
                            if (id.equals(adapter.getDatas().get(i).getId())) {
                                adapter.getDatas().remove(i);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Posted whenever the server accepts the deletion, even if no local row
                    // matched.
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_NOTIFY));
                } else {
                    ToastUtil.show(response.getRetmsg());
                }
            }
        });
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The event is posted before the base class tears the fragment down.
        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_MESSAGE_LIST));
        super.onDestroy();
    }
}
