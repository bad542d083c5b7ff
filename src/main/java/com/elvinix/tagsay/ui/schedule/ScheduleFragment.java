/*
 * Shows the user's schedules in a pull-to-refresh list with swipe menus and a trailing add row.
 * Data comes from a ScheduleManager created in initValue. The first load runs lazily in
 * onInitData, pull-to-refresh re-initialises through ScheduleManager.init before loading, and a
 * REFRESH_SCHEDULE_LIST event from EventBus also triggers a reload. Each list result replaces the
 * adapter data and stops the pull indicator, while a delete removes the entity locally when the
 * adapter holds it and reloads otherwise. Tapping a row or the swipe edit button opens
 * ScheduleEditActivity with the entry's id; the add row opens it without one.
 */
package com.elvinix.tagsay.ui.schedule;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.schedule.ScheduleEntity;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.manager.schedule.ScheduleManager;
import com.elvinix.tagsay.manager.schedule.ScheduleManagerCallback;
import com.elvinix.tagsay.utils.ScreenUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.MyMarkedView;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.IXListViewListener;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.PullToRefreshSwipeMenuListView;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean.SwipeMenu;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean.SwipeMenuItem;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces.SwipeMenuCreator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * description: 日程Fragment
 */

public class ScheduleFragment extends LazyFragment implements View.OnClickListener {

    @ViewInject(R.id.lv_schedules)
    private PullToRefreshSwipeMenuListView vListView;

    /**
     * Its count is one more than the data size, and the extra last position is the add row.
     */
    private CommonAdapter<ScheduleEntity> mAdapter;

    private ScheduleManager mScheduleManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedule;
    }

    @Override
    protected void initView() {
        // EventBus rejects a second registration of the same subscriber, so the check comes first;
        // onEventMainThread only receives events while registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initListView();
    }

    private void initListView() {
        mAdapter = new CommonAdapter<ScheduleEntity>(getContext(), new int[]{R.layout.layout_item_schedule,
                R.layout.layout_item_schedule_add}) {

            @Override
            public int getCount() {
                // Adds one position for the add row, so 3 entries report 4 rows, the last being
                // the add row.
                return super.getCount() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                // Positions past the data, and every position when the data is null, use view type
                // 1, which is the second layout in the array: the add row.
                return (mDatas == null || position >= mDatas.size()) ? 1 : super.getItemViewType(position);
            }

            @Override
            public void convert(ViewHolder helper, ScheduleEntity item) {
                // A null item is treated as the add row. It gets a click listener that opens the
                // editor with no id and skips the entity binding.
                if (item == null) {
                    helper.setConvertOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ScheduleEditActivity.startActivity(getContext());
                        }
                    });
                    return;
                }
                MyMarkedView markedView = (MyMarkedView) helper.getView(R.id.mv_marked);
                markedView.setMarkedColor(item.getColor());
                helper.setText(R.id.tv_title, item.getTitle());
                // A time of 0 means no time has been set, matching the editor's meaning, so the
                // time view is hidden.
                if (item.getTime() == 0) {
                    helper.setVisibility(R.id.tv_time, View.GONE);
                } else {
                    helper.setVisibility(R.id.tv_time, View.VISIBLE);
                    helper.setText(R.id.tv_time, TimeUtil.toDetailTime(item.getTime() + ""));
                }
                if (StringUtil.isEmptyOrNull(item.getRemark())) {
                    helper.setVisibility(R.id.cet_content, View.GONE);
                } else {
                    helper.setVisibility(R.id.cet_content, View.VISIBLE);
                    helper.setText(R.id.cet_content, item.getRemark());
                }
            }
        };

        vListView.setAdapter(mAdapter);
        vListView.setPullRefreshEnable(true);
        // Builds three items in this order: edit, share, delete. Share has width 0, so it takes no
        // space but still keeps delete at index 2.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem editItem = new SwipeMenuItem(getContext());
                editItem.setBackground(new ColorDrawable(Color.parseColor("#59A9F8")));
                editItem.setWidth(ScreenUtil.dip2px(getContext(), 80));
                editItem.setIcon(R.drawable.icon_compil_white);
                menu.addMenuItem(editItem);
                SwipeMenuItem shareItem = new SwipeMenuItem(getContext());
                shareItem.setBackground(new ColorDrawable(Color.parseColor("#59A9F8")));
                shareItem.setWidth(0);
                shareItem.setIcon(R.drawable.icon_share_white);
                menu.addMenuItem(shareItem);
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#FD4F53")));
                deleteItem.setWidth(ScreenUtil.dip2px(getContext(), 80));
                deleteItem.setIcon(R.drawable.icon_delete_white);
                menu.addMenuItem(deleteItem);
            }
        };
        vListView.setMenuCreator(creator);
        vListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index follows the creator's order: 0 edits and 2 deletes, while 1, the
                // zero-width share item, does nothing. A null entity is ignored.
                ScheduleEntity entity = mAdapter.getItem(position);
                if (entity != null) {
                    switch (index) {
                        case 0:
                            ScheduleEditActivity.startActivity(getContext(), entity.getId());
                            break;
                        case 2:
                            mScheduleManager.delete(entity);
                            break;
                    }
                }
            }
        });
        vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScheduleEntity entity = mAdapter.getItem((int) id);
                if (entity != null) {
                    ScheduleEditActivity.startActivity(getContext(), entity.getId());
                }
            }
        });
        vListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // ScheduleManager.init runs first and the list is loaded in its callback. The pull
                // indicator is stopped in onGetListSuccess and onGetListFail.
                ScheduleManager.init(new Runnable() {
                    @Override
                    public void run() {
                        mScheduleManager.getList();
                    }
                });
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    protected void initValue() {
        initScheduleManager();
    }

    private void initScheduleManager() {
        mScheduleManager = new ScheduleManager(new ScheduleManagerCallback() {
            @Override
            public void onDelSuccess(ScheduleEntity entity) {
                // The contains check relies on ScheduleEntity equality. When the adapter holds the
                // entity, it is removed locally without a reload; otherwise the whole list is
                // fetched again.
                if (mAdapter.getDatas() != null && mAdapter.getDatas().contains(entity)) {
                    mAdapter.getDatas().remove(entity);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mScheduleManager.getList();
                }
            }

            @Override
            public void onDelFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onGetListSuccess(List<ScheduleEntity> list) {
                // Replaces the adapter data wholesale and ends any pull-refresh in progress; the
                // failure path below stops the indicator as well.
                mAdapter.setDatas(list);
                mAdapter.notifyDataSetChanged();
                vListView.stopRefresh();
            }

            @Override
            public void onGetListFail(String msg) {
                ToastUtil.show(msg);
                vListView.stopRefresh();
            }
        });
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The first fetch happens in this lazy-load hook and relies on initValue having already
     * created mScheduleManager.
     */
    @Override
    public void onInitData() {
        super.onInitData();
        mScheduleManager.getList();
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // This flag is posted by ScheduleEditFragment after a successful save; any other flag is
        // ignored.
        if (event.getFlag() == RefreshEvent.Flag.REFRESH_SCHEDULE_LIST) {
            mScheduleManager.getList();
        }
    }

}
