package com.elvinix.tagsay.ui.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.data.bean.NoticeBean;
import com.elvinix.tagsay.ease.ui.EaseMessageListFragment;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.manager.message.MessageManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.TimeUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息列表Fragments
 */

public class MessagesFragment extends LazyFragment implements View.OnClickListener {

    @ViewInject(R.id.ll_msg_item)
    private View vMsgView;//系统消息

    @ViewInject(R.id.lv_msg_content)
    private View vMsgContentView;//消息内容

    @ViewInject(R.id.iv_unread_dot)
    private TextView vUnreadDotView;

    @ViewInject(R.id.tv_msg_title)
    private TextView vMsgTitleTextView;

    @ViewInject(R.id.tv_msg_intro)
    private TextView vMsgIntroTextView;

    @ViewInject(R.id.tv_msg_time)
    private TextView vMsgTimeTextView;

    @ViewInject(R.id.psv_msg)
    private PullToRefreshScrollView psvMsg;
    private EaseMessageListFragment mEaseMessageListFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before calling super, so the base class has this layout id when it builds the view.
        mLayoutId = R.layout.fragment_messages;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // EventBus throws if the same subscriber registers twice, so check first; initView may run
        // again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The chat list lives in R.id.messages; refreshData calls it, so it must be set before any
        // refresh.
        mEaseMessageListFragment = (EaseMessageListFragment) setInstanceFragment(R.id.messages,
                EaseMessageListFragment.class);

    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {
        vMsgView.setOnClickListener(this);
        psvMsg.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // refreshData also reloads the embedded chat list.
                refreshData();
                requestNoticeList(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_msg_item://系统消息
                IntentUtil.intent(getContext(), MessagesListActivity.class);
                break;
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();
        requestNoticeList(true);
    }

    @Override
    public void refreshData() {
        requestNoticeList(true);
        mEaseMessageListFragment.refreshData();
    }

    /**
     * 请求消息列表
     *
     * @param isLoadServer 是否从服务器获取
     */

    public void requestNoticeList(boolean isLoadServer) {
        MessageManager.getInstance().loadMsgList(isLoadServer, new MessageManager.OnLoadMsgListCallback() {
            @Override
            public void onLoad(List<NoticeBean.NoticeEntity> noticeList, List<NoticeBean.ApplyEntity> applyList, List<NoticeBean.GroupApplyEntity> groupApplyList) {
                // The callback can arrive after the fragment has left its activity; views are only
                // touched while it is still attached.
                if (getBaseActivity() != null) {
                    initData(noticeList, applyList, groupApplyList);
                    // 下拉刷新完成
                    psvMsg.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 选取最新的数据来显示，隐藏其它两条数据
     *
     * @param noticeList
     * @param applyList
     * @param groupApplyList
     */

    private void initData(List<NoticeBean.NoticeEntity> noticeList, List<NoticeBean.ApplyEntity> applyList, List<NoticeBean.GroupApplyEntity> groupApplyList) {
        // 0 means "no time". Only the first entry of each list is compared, and a null or empty
        // list or empty time leaves 0.
        long noticeMsgTime = 0;
        long applyMsgTime = 0;
        long groupApplyMsgTime = 0;

        if (noticeList != null && noticeList.size() > 0) {
            if (!TextUtils.isEmpty(noticeList.get(0).getPush_time())) {
                // Times must be numeric strings; anything else throws NumberFormatException here.
                noticeMsgTime = Long.parseLong(noticeList.get(0).getPush_time());
            }
        }

        if (applyList != null && applyList.size() > 0) {
            if (!TextUtils.isEmpty(applyList.get(0).getAddtime())) {
                applyMsgTime = Long.parseLong(applyList.get(0).getAddtime());
            }
        }

        if (groupApplyList != null && groupApplyList.size() > 0) {
            if (!TextUtils.isEmpty(groupApplyList.get(0).getCreate_time())) {
                groupApplyMsgTime = Long.parseLong(groupApplyList.get(0).getCreate_time());
            }
        }

        // The newest of the three wins, and ties go to notice, then friend apply, then group
        // apply. Example: notice 100, apply 100, group 90 shows the notice. When all three are 0,
        // the empty row is shown.
        if (noticeMsgTime != 0 && noticeMsgTime >= applyMsgTime && noticeMsgTime >= groupApplyMsgTime) {
            showNoticeMsg(noticeList.get(0));
        } else if (applyMsgTime != 0 && applyMsgTime >= noticeMsgTime && applyMsgTime >= groupApplyMsgTime) {
            showApplyMsg(applyList.get(0));
        } else if (groupApplyMsgTime != 0 && groupApplyMsgTime >= noticeMsgTime && groupApplyMsgTime >= applyMsgTime) {
            showGroupApplyMsg(groupApplyList.get(0));
        } else {
            showNullMsg();
        }

        // The content row is hidden whenever the shown intro is empty. This covers both
        // showNullMsg and an entry with no intro.
        if (StringUtil.isEmptyOrNull(vMsgIntroTextView.getText().toString())) {
            vMsgContentView.setVisibility(View.GONE);
        } else {
            vMsgContentView.setVisibility(View.VISIBLE);
        }

        initDot();
    }

    private void showNoticeMsg(NoticeBean.NoticeEntity noticeEntity) {
        vMsgTitleTextView.setText(R.string.t_title_sys_notice);
        vMsgIntroTextView.setText(noticeEntity.getIntro());

        vMsgTimeTextView.setText(TimeUtil.friendlyTime(noticeEntity.getPush_time()));
    }

    private void showApplyMsg(NoticeBean.ApplyEntity applyEntity) {
        vMsgTitleTextView.setText(R.string.t_title_sys_notice);

        // A matching uid means the current user sent the request. The text then reports the other
        // side's answer: status "1" counts as agreed, and any other value as rejected.
        if (!UserManger.getUserId().equals(applyEntity.getUid())) {
            vMsgIntroTextView.setText(applyEntity.getTo_msg());
        } else {// 自己发的申请
            String txt = applyEntity.getNickname();

            if ("1".equals(applyEntity.getStatus())) {
                txt += "已同意你的好友请求";
            } else {
                txt += "已拒绝你的好友请求";
            }
            vMsgIntroTextView.setText(txt);
        }
        vMsgTimeTextView.setText(TimeUtil.friendlyTime(applyEntity.getAddtime()));
    }

    private void showGroupApplyMsg(NoticeBean.GroupApplyEntity entity) {
        vMsgTitleTextView.setText(R.string.t_title_sys_notice);
        vMsgIntroTextView.setText(entity.getTo_msg());

        vMsgTimeTextView.setText(TimeUtil.friendlyTime(entity.getCreate_time()));
    }

    private void showNullMsg() {
        vMsgTitleTextView.setText(R.string.t_title_sys_notice);
        vMsgIntroTextView.setText("");
        vMsgTimeTextView.setText("");
    }

    /**
     * 消息是否显示小红点
     */

    private void initDot() {
        // The dot shows the unread count as a number and is hidden at 0 or below.
        int count = MessageManager.getInstance().getUnreadSysCount();
        if (count > 0) {
            vUnreadDotView.setVisibility(View.VISIBLE);
            vUnreadDotView.setText(count + "");
        } else {
            vUnreadDotView.setVisibility(View.GONE);
        }
    }

    /**
     * With the default thread mode this runs on the posting thread, whatever the method name says.
     */
    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        switch (event.getFlag()) {
            // A notify event always reloads from the server.
            case REFRESH_NOTIFY://列表里有更新
                requestNoticeList(true);
                break;
        }
    }
}
