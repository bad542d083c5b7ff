/*
 * Binds three kinds of message rows (notices, friend requests and group join requests) and picks
 * the binder in convert by the item's runtime type. Each binder sets avatar, texts and which of
 * the accept button and status label are visible, all driven by the item's status and read strings
 * or ints. Row clicks on unread items flip the item to read, decrement the shared unread count,
 * post a RefreshEvent and redraw. Accept and delete actions POST to the API through GsonHttpUtil.
 * On success (retcode 1 with non-null data) they mutate the item or remove it from getDatas() and
 * call notifyDataSetChanged; otherwise they toast the server message.
 */
package com.elvinix.tagsay.messages;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.elvinix.CinemaMode.UserUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.BaseSortItem;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.bean.DataChangeEventBean;
import com.elvinix.tagsay.bean.NoticeBean;
import com.elvinix.tagsay.bean.ObjectBean;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.center.MyApproveActivity;
import com.elvinix.tagsay.circle.ContactDetailOnlineActivity;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.qrcodeshow.personage.MakePersomageDetailsActivity;
import com.elvinix.tagsay.user.UserManger;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsaytool.PopBubble;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NoticesAdapter extends CommonAdapter<BaseSortItem> {

    /**
     * Starts with an initial list; the layout ids go straight to the base class, which receives
     * the 0/1/2 codes from getItemViewType.
     */
    public NoticesAdapter(Context context, List<BaseSortItem> mDatas, int... itemLayoutIds) {
        super(context, mDatas, itemLayoutIds);
    }

    /**
     * Starts without data; rows arrive later through setDatas, for example via setDataANdSort.
     */
    public NoticesAdapter(Context context, int... itemLayoutIds) {
        super(context, itemLayoutIds);
    }

    @Override
    public void convert(final ViewHolder helper, final BaseSortItem item) {
        // The instanceof chain decides the binder; an item of any other BaseSortItem type gets no
        // field binding but still receives the long-press handler below.
        if (item instanceof NoticeBean.ApplyEntity) {
            convertApply(helper, (NoticeBean.ApplyEntity) item);
        } else if (item instanceof NoticeBean.NoticeEntity) {
            convertNotice(helper, (NoticeBean.NoticeEntity) item);
        } else if (item instanceof NoticeBean.GroupApplyEntity) {
            convertGroupApply(helper, (NoticeBean.GroupApplyEntity) item);
        }
        // The listener is set on every bind, so a recycled row's previous handler, which captured
        // an older item and helper, is replaced each time.
        helper.getView(R.id.ll_apply_item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                List<String> list = new ArrayList<>();
                list.add(Assistant.getInstance().getString(R.string.f_del));
                // The bubble offers a single entry, the localized delete string; which request
                // runs depends on the row's item type.
                PopBubble.pop(v, list, new PopBubble.IPopClick() {
                    @Override
                    public void click(View view, String name) {
                        // Only a non-empty chosen name triggers a delete, so an empty callback
                        // value does nothing.
                        if (!TextUtils.isEmpty(name)) {
                            if (item instanceof NoticeBean.ApplyEntity) {
                                requestDelFriendApply((NoticeBean.ApplyEntity) item);
                            } else if (item instanceof NoticeBean.NoticeEntity) {
                                requestNoticeDel((NoticeBean.NoticeEntity) item, helper.getPosition());
                            } else if (item instanceof NoticeBean.GroupApplyEntity) {
                                requestDelGroupApply((NoticeBean.GroupApplyEntity) item);
                            }
                        }
                    }
                });
                // Returning true marks the long press as consumed, so Android does not also
                // deliver the row's click afterwards.
                return true;
            }
        });
    }

    /**
     * 0:通知
     * 1:好友申请
     * 2:群申请
     */
    @Override
    public int getItemViewType(int position) {
        // Any unknown item type falls through to 0 and shares the notice view type.
        int type = 0;
        if (getItem(position) instanceof NoticeBean.ApplyEntity) {
            type = 1;
        } else if (getItem(position) instanceof NoticeBean.NoticeEntity) {
            type = 0;
        } else if (getItem(position) instanceof NoticeBean.GroupApplyEntity) {
            type = 2;
        }
        return type;
    }

    /**
     * Sorts the caller's list in place, newest first, before handing it over. For example, sort
     * times 100, 300, 200 become 300, 200, 100. The raw Comparator compiles against BaseSortItem.
     */
    public void setDataANdSort(List<BaseSortItem> lists) {
        Comparator comp = new NoticesSortComparator();
        Collections.sort(lists, comp);
        setDatas(lists);
    }

    /**
     * Notices keep is_read as an int, unlike friend requests, where it is a string.
     */
    public void convertNotice(ViewHolder helper, final NoticeBean.NoticeEntity item) {
        helper.setText(R.id.tv_msg_title, item.getTitle());
        helper.setText(R.id.tv_msg_time, TimeUtil.friendlyTime(item.getPush_time()));
        helper.setText(R.id.tv_msg_intro, item.getIntro());
        // The dot appears only for type "1" notices still unread; unread notices of other types
        // show no dot, but clicking still decrements the count.
        helper.getView(R.id.iv_unread_dot)
                .setVisibility("1".equals(item.getType()) && item.getIs_read() == 0 ? View.VISIBLE :
                        View.GONE);
        helper.getView(R.id.ll_apply_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mutation happens on the list item itself, so the redraw that follows hides
                // the dot; SET_MSGDOT lets listeners refresh the badge from the stored count.
                if (item.getIs_read() == 0) {
                    item.setIs_read(1);
                    SharedUtil.putUnreadCount(SharedUtil.getUnreadCount() - 1);
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SET_MSGDOT));
                    notifyDataSetChanged();
                }
                // Type "1" opens the notice detail with its id as the "id" extra and type "3"
                // opens MyApproveActivity; other types are only marked read.
                if (!TextUtils.isEmpty(item.getType())) {
                    if (item.getType().equals("1")) {
                        IntentUtil.intent(getContext(), NoticeDetailActivity.class, "id",
                                item.getId());
                    } else if (item.getType().equals("2")) {

                    } else if (item.getType().equals("3")) {
                        IntentUtil.intent(getContext(), MyApproveActivity.class);
                    }
                }
            }
        });
    }

    public void convertApply(ViewHolder helper, final NoticeBean.ApplyEntity item) {
        final SelectableRoundedImageView avatar = (SelectableRoundedImageView) helper.getView(R.id
                .iv_friend_avatar);
        ImageUtil.setImageByUrl(avatar, item.getHead_img());
        UserUtils.setImageBorder(avatar, item.getTo_sex());
        helper.setText(R.id.tv_friend_name, item.getNickname());
        helper.setText(R.id.tv_friend_msg, item.getTo_msg());
        final Button btn_friend_accept = (Button) helper.getView(R.id.btn_friend_accept);
        final TextView tvAcceptAlrea = (TextView) helper.getView(R.id.tv_already_accept);
        // A friend request counts as unread when is_read is the string "0".
        helper.getView(R.id.iv_unread_dot).setVisibility("0".equals(item.getIs_read()) ? View
                .VISIBLE : View.GONE);
        // Both views are reset first because recycled rows may still show the previous item's
        // state.
        btn_friend_accept.setVisibility(View.GONE);
        tvAcceptAlrea.setVisibility(View.VISIBLE);
        // Status "0" means pending and shows only the accept button, "1" shows the added label,
        // and any other value shows the rejected label.
        if ("0".equals(item.getStatus())) {
            btn_friend_accept.setVisibility(View.VISIBLE);
            tvAcceptAlrea.setVisibility(View.GONE);
        } else if ("1".equals(item.getStatus())) {
            tvAcceptAlrea.setText(Assistant.getInstance().getString(R.string.text_messages_added));
        } else {
            tvAcceptAlrea.setText(Assistant.getInstance().getString(R.string.text_messages_reject));
        }
        btn_friend_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFriendApply(item);
            }
        });
        // When the request's uid is the current user, this branch overrides the status label above
        // with the reject_to_me text and hides the message and accept button. getUid must be
        // non-null here.
        if (item.getUid().equals(SharedUtil.getUserId())) {
            helper.getView(R.id.tv_friend_msg).setVisibility(View.GONE);
            btn_friend_accept.setVisibility(View.GONE);
            tvAcceptAlrea.setVisibility(View.VISIBLE);
            tvAcceptAlrea.setText(R.string.text_messages_reject_to_me);
        } else {
            helper.getView(R.id.tv_friend_msg).setVisibility(View.VISIBLE);
        }
        helper.getView(R.id.ll_apply_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // REFRESH_NOTIFY_XXX is posted on every row click, before any navigation.
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_NOTIFY_XXX));
                LogUtil.e("onClick", "getStatus:" + item.getStatus());
                if ("1".equals(item.getStatus())) {
                    Intent intent = new Intent(getContext(), ContactDetailOnlineActivity.class);
                    // The contact opened is the other party: to_uid when uid is the current user,
                    // otherwise uid.
                    intent.putExtra("linkman_uid", item.getUid().equals(SharedUtil.getUserId()) ? item.getTo_uid() : item.getUid());
                    intent.putExtra("name", item.getNickname());
                    getContext().startActivity(intent);
                } else {
                    // A non-pending or rejected request with a real card id (non-empty and not
                    // "0") opens that card's details. Otherwise it opens the contact page tagged
                    // with "from" = "notify".
                    if (!TextUtils.isEmpty(item.getLinkman_card_id()) && !"0".equals(item.getLinkman_card_id())) {
                        IntentUtil.intent(getContext(), MakePersomageDetailsActivity.class, "id",
                                item.getLinkman_card_id());
                    } else {
                        Intent intent = new Intent(getContext(), ContactDetailOnlineActivity.class);
                        intent.putExtra("linkman_uid", item.getUid().equals(SharedUtil.getUserId()) ? item.getTo_uid() : item.getUid());
                        intent.putExtra("name", item.getNickname());
                        intent.putExtra("from", "notify");
                        getContext().startActivity(intent);
                    }
                }
                // Marking read runs after starting the activity and only once per item, because
                // is_read becomes "1".
                if ("0".equals(item.getIs_read())) {
                    item.setIs_read("1");
                    SharedUtil.putUnreadCount(SharedUtil.getUnreadCount() - 1);
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SET_MSGDOT));
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Group requests show to_msg in the name field and remark as the message.
     */
    private void convertGroupApply(ViewHolder helper, final
    NoticeBean.GroupApplyEntity item) {
        final SelectableRoundedImageView avatar = (SelectableRoundedImageView) helper.getView(R.id
                .iv_friend_avatar);
        ImageUtil.setImageByUrl(avatar, item.getHead_img());
        helper.setText(R.id.tv_friend_name, item.getTo_msg());
        helper.setText(R.id.tv_friend_msg, item.getRemark());
        final Button btn_friend_accept = (Button) helper.getView(R.id.btn_friend_accept);
        final TextView tvAcceptAlrea = (TextView) helper.getView(R.id.tv_already_accept);
        final TextView tvFriendMsg = (TextView) helper.getView(R.id.tv_friend_msg);

        btn_friend_accept.setVisibility(View.GONE);
        tvAcceptAlrea.setVisibility(View.VISIBLE);
        tvFriendMsg.setVisibility(View.VISIBLE);

        // Pending requests hide the remark along with the status label, leaving only the accept
        // button.
        if ("0".equals(item.getStatus())) {
            btn_friend_accept.setVisibility(View.VISIBLE);
            tvAcceptAlrea.setVisibility(View.GONE);
            tvFriendMsg.setVisibility(View.GONE);
        } else if ("1".equals(item.getStatus())) {
            tvAcceptAlrea.setText(Assistant.getInstance().getString(R.string.text_messages_added));
        } else {
            tvAcceptAlrea.setText(Assistant.getInstance().getString(R.string.text_messages_reject));
        }
        btn_friend_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestGroupApply(item);
            }
        });
        // If the request came from the current user, the reject_to_me text replaces any
        // status-based label. The else branch re-applies the pending rule so the remark stays
        // hidden while status is "0".
        if (item.getFrom_uid().equals(SharedUtil.getUserId())) {
            helper.getView(R.id.tv_friend_msg).setVisibility(View.GONE);
            btn_friend_accept.setVisibility(View.GONE);
            tvAcceptAlrea.setVisibility(View.VISIBLE);
            tvAcceptAlrea.setText(R.string.text_messages_reject_to_me);
        } else {
            helper.getView(R.id.tv_friend_msg).setVisibility("0".equals(item.getStatus()) ? View.GONE : View.VISIBLE);
        }
        helper.getView(R.id.ll_apply_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(item.getStatus())) {
                    return;
                }

            }
        });
    }


    /**
     * The server deletes by notice id and user id; the row is then removed by object equality, so
     * the list position is not needed.
     */
    private void requestNoticeDel(final NoticeBean.NoticeEntity entity, final int pos) {
        HashMap<String, String> listMap = new HashMap<String, String>();
        listMap.put("uid", SharedUtil.getUserId());
        listMap.put("id", entity.getId());
        GsonHttpUtil.addPost("http://api.example/api.php?c=Api&a=delNotice", listMap,
                new OnSuccessListener<ObjectBean>() {
                    @Override
                    public void onSuccess(ObjectBean bean) {
                        // Success needs both retcode 1 and a non-null data payload; anything else
                        // only shows retmsg and leaves the row unchanged.
                        if (bean.getRetcode() == 1 && bean.getData() != null) {
                            getDatas().remove(entity);
                            notifyDataSetChanged();
                        } else {
                            ToastUtil.show(bean.getRetmsg());
                        }
                    }
                });

    }

    /**
     * Accepting sends status "1" and an empty remark, with to_uid set to the requester's uid.
     */
    private void requestFriendApply(final NoticeBean.ApplyEntity item) {
        HashMap<String, String> listMap = new HashMap<String, String>();
        listMap.put("to_uid", item.getUid());
        listMap.put("uid", SharedUtil.getUserId());
        listMap.put("status", "1");
        listMap.put("remark", "");
        GsonHttpUtil.addPost("http://api.example/api.php?c=Api&a=doFriendApply", listMap,
                new OnSuccessListener<ObjectBean>() {
                    @Override
                    public void onSuccess(ObjectBean bean) {
                        if (bean.getRetcode() == 1 && bean.getData() != null) {
                            // The item's status turns "1" so the redraw swaps the button for the
                            // added label.
                            item.setStatus("1");
                            notifyDataSetChanged();

                            // The requester is added locally to the current user's contacts with
                            // is_friend "2" from the request's fields, before the contact-list and
                            // notify refresh events go out.
                            SortModel obj = new SortModel();
                            obj.setUid(item.getUid());
                            obj.setHead(item.getHead_img());
                            obj.setNickname(item.getNickname());
                            obj.setIs_friend("2");
                            UserManger.getInstance().CurrentUser().AddContact(obj);

                            EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_CONTACT_LIST));
                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag
                                    .REFRESH_NOTIFY));
                        } else {
                            ToastUtil.show(bean.getRetmsg());
                        }
                    }
                });
    }

    /**
     * Deletes the friend request on the server by its id, then drops the same object from the
     * adapter data.
     */
    private void requestDelFriendApply(final NoticeBean.ApplyEntity item) {
        HashMap<String, String> listMap = new HashMap<String, String>();
        listMap.put("id", item.getId());
        listMap.put("uid", SharedUtil.getUserId());
        GsonHttpUtil.addPost("http://api.example/api.php?c=Api&a=delFriendApply", listMap,
                new OnSuccessListener<ObjectBean>() {
                    @Override
                    public void onSuccess(ObjectBean bean) {
                        if (bean.getRetcode() == 1 && bean.getData() != null) {
                            getDatas().remove(item);
                            notifyDataSetChanged();
                        } else {
                            ToastUtil.show(bean.getRetmsg());
                        }
                    }
                });

    }

    /**
     * Accepts the group request by id with status "1"; on success the row stays and only its
     * status changes.
     */
    private void requestGroupApply(final NoticeBean.GroupApplyEntity item) {
        HashMap<String, String> listMap = new HashMap<String, String>();
        listMap.put("uid", SharedUtil.getUserId());
        listMap.put("id", item.getId());
        listMap.put("status", "1");

        GsonHttpUtil.addPost("http://api.example/api.php?c=Api&a=doGroupApply", listMap,
                new OnSuccessListener<ObjectBean>() {
                    @Override
                    public void onSuccess(ObjectBean bean) {
                        if (bean.getRetcode() == 1 && bean.getData() != null) {
                            item.setStatus("1");
                            notifyDataSetChanged();
                            EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_CONTACT_LIST));
                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag
                                    .REFRESH_NOTIFY));
                        } else {
                            ToastUtil.show(bean.getRetmsg());
                        }
                    }
                });
    }

    /**
     * Deletion reuses the doGroupApply endpoint with status "-1". Unlike acceptance, success
     * removes the row instead of updating its status.
     */
    private void requestDelGroupApply(final NoticeBean.GroupApplyEntity item) {
        HashMap<String, String> listMap = new HashMap<String, String>();
        listMap.put("uid", SharedUtil.getUserId());
        listMap.put("id", item.getId());
        listMap.put("status", "-1");
        GsonHttpUtil.addPost("http://api.example/api.php?c=Api&a=doGroupApply", listMap,
                new OnSuccessListener<ObjectBean>() {
                    @Override
                    public void onSuccess(ObjectBean bean) {
                        if (bean.getRetcode() == 1 && bean.getData() != null) {
                            getDatas().remove(item);
                            notifyDataSetChanged();
                        } else {
                            ToastUtil.show(bean.getRetmsg());
                        }
                    }
                });

    }


}
