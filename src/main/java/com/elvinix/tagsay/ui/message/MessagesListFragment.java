/*
 * Shows system notices, friend applications and group applications in one pull-to-refresh list
 * whose rows can be swiped to reveal a delete button. Data comes through the MessageManager
 * singleton: requestNoticeList asks it to load, and its callback calls setData, which reads the
 * manager's three lists, merges them and gives them to the adapter. Row taps and deletes are
 * routed by each item's runtime type to matching adapter methods. RefreshEvents from EventBus
 * trigger reloads, and destroying the view posts a list refresh when the adapter reports changes.
 */
package com.elvinix.tagsay.ui.message;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseSortItem;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.data.bean.NoticeBean;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.manager.message.MessageManager;
import com.elvinix.tagsay.utils.ScreenUtil;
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

/**
 * 系统消息列表
 */

public class MessagesListFragment extends LazyFragment {

    /**
     * Bound from R.id.lv_notice_list in fragment_messages_list; initValue uses it to attach the
     * adapter and all listeners.
     */
    @ViewInject(R.id.lv_notice_list)
    private PullToRefreshSwipeMenuListView lvNoticeList;

    private NoticesAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the super call so the base onCreateView has the layout id when it builds the
        // view.
        mLayoutId = R.layout.fragment_messages_list;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The check prevents a second registration if initView runs again on this instance,
        // because EventBus throws when a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void initValue() {

        // One adapter serves three row layouts, one for each item type (system notice, friend
        // application, group application) handled in the listeners below.
        adapter = new NoticesAdapter(getActivity(), R.layout.layout_sys_msg_item, R.layout.layout_new_friend_item, R.layout.layout_new_group_apply_content_item);

        lvNoticeList.setAdapter(adapter);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#FD4F53")));
                // Each swiped row gets a single delete item, 80 dp wide after conversion to pixels
                // for the screen density.
                deleteItem.setWidth(ScreenUtil.dip2px(getContext(), 80));
                deleteItem.setIcon(R.drawable.icon_delete);
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        lvNoticeList.setMenuCreator(creator);

        // step 2. listener item click event
        lvNoticeList.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The item's runtime type selects the adapter delete request. Only system notices
                // also pass the position, and a null item or an item of any other type does
                // nothing.
                BaseSortItem item = adapter.getItem(position);
                if (item != null) {
                    if (item instanceof NoticeBean.ApplyEntity) {// 删除好友申请信息
                        adapter.requestDelFriendApply((NoticeBean.ApplyEntity) item);
                    } else if (item instanceof NoticeBean.NoticeEntity) {// 删除系统消息信息
                        adapter.requestNoticeDel((NoticeBean.NoticeEntity) item, position);
                    } else if (item instanceof NoticeBean.GroupApplyEntity) {// 删除群消息信息
                        adapter.requestDelGroupApply((NoticeBean.GroupApplyEntity) item);
                    }
                }
            }
        });

        lvNoticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are routed on the same three types as the delete menu, and unknown types or
                // a null lookup are ignored.
                BaseSortItem item = adapter.getItem((int) id);
                if (item != null) {
                    if (item instanceof NoticeBean.ApplyEntity) {
                        adapter.clickApply((NoticeBean.ApplyEntity) item);
                    } else if (item instanceof NoticeBean.NoticeEntity) {
                        adapter.clickNotice((NoticeBean.NoticeEntity) item);
                    } else if (item instanceof NoticeBean.GroupApplyEntity) {
                        adapter.clickGroupApply((NoticeBean.GroupApplyEntity) item);
                    }
                }
            }
        });

        lvNoticeList.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-down always reloads from the server. The load callback calls stopRefresh to
                // end the refresh header.
                requestNoticeList(true);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onInitData() {
        super.onInitData();

        // The first lazy load passes false, so the manager is not told to fetch from the server.
        requestNoticeList(false);
    }

    /**
     * 请求消息列表
     *
     * @param isLoadServer 是否从服务器获取
     */

    private void requestNoticeList(boolean isLoadServer) {
        MessageManager.getInstance().loadMsgList(isLoadServer, new MessageManager.OnLoadMsgListCallback() {
            @Override
            public void onLoad(List<NoticeBean.NoticeEntity> noticeList, List<NoticeBean.ApplyEntity> applyList, List<NoticeBean.GroupApplyEntity> groupApplyList) {
                // The lists passed to the callback are not used; setData reads the same data back
                // through the manager's getters.
                setData();
                lvNoticeList.stopRefresh();
            }
        });
    }

    private void setData() {

        List<BaseSortItem> list = new ArrayList<>();

        List<NoticeBean.NoticeEntity> noticeList = MessageManager.getInstance().getNoticeList();
        List<NoticeBean.ApplyEntity> applyList = MessageManager.getInstance().getApplyList();
        List<NoticeBean.GroupApplyEntity> groupApplyList = MessageManager.getInstance().getGroupApplyList();

        // The lists are concatenated as notices, then friend applications, then group applications
        // before setDataANdSort receives them.
        list.addAll(noticeList);
        list.addAll(applyList);
        list.addAll(groupApplyList);

        adapter.setDataANdSort(list);

        // Called after the data is replaced so the list view redraws its rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // An external refresh request always forces a server reload.
        requestNoticeList(true);
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // REFRESH_MESSAGE_LIST reloads without a server fetch, REFRESH_NOTIFY reloads with one,
        // and any other flag is ignored.
        switch (event.getFlag()) {
            case REFRESH_MESSAGE_LIST://更新消息列表
                requestNoticeList(false);
                break;
            case REFRESH_NOTIFY:
                requestNoticeList(true);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If the adapter reports changes, a REFRESH_MESSAGE_LIST event is posted so that other
        // subscribers to that flag reload.
        if (adapter.getIsChanged()) {
            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_MESSAGE_LIST));
        }
    }
}
