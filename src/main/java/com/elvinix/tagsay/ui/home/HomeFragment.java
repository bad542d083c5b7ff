/*
 * Shows the home screen as a two-column grid of navigation entries under full-width header rows,
 * and lifts the header bar's content into a floating bar at the top once the list scrolls past it.
 * initValue registers with EventBus, builds the nav and schedule managers, then the adapter and
 * grid. onInitData loads nav entries and today's schedules on a worker thread, and the callbacks
 * fill mData and mSchedules, which the adapter shares. Edit mode is entered from the adapter or
 * the edit buttons; leaving it saves the new order when the adapter reports a drag. RefreshEvent
 * and DataChangeEvent trigger reloads or redraws of row 0.
 */
package com.elvinix.tagsay.ui.home;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.data.bean.schedule.ScheduleEntity;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.manager.nav.NavManager;
import com.elvinix.tagsay.manager.nav.NavManagerCallback;
import com.elvinix.tagsay.manager.schedule.ScheduleManager;
import com.elvinix.tagsay.manager.schedule.ScheduleManagerCallback;
import com.elvinix.tagsay.ui.capture.CaptureActivity;
import com.elvinix.tagsay.ui.center.MycenterActivity;
import com.elvinix.tagsay.ui.message.MessageActivity;
import com.elvinix.tagsay.ui.search.SearchActivity;
import com.elvinix.tagsay.ui.skin.SkinSelectActivity;
import com.elvinix.tagsay.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class HomeFragment extends LazyFragment implements View.OnClickListener {
    /**
     * True while the header bar's content view is detached from its row and shown in
     * vTopFloatLinearLayout; it makes showTopFloat and dismissTopFloat move that view only once in
     * each direction.
     */
    protected boolean mIsInTop = false;
    @ViewInject(R.id.rv_navs)
    private RecyclerView vRecyclerView;
    @ViewInject(R.id.top_float_view)
    private LinearLayout vTopFloatLinearLayout;
    /**
     * The content view taken from the header bar row; the update listeners of both animators read
     * this field on every frame.
     */
    private View mTopView;
    private View vEditIv;
    private View vEditTv;
    private GridLayoutManager mLayoutManager;
    private HomeAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter and is only mutated in place. Adapter
     * positions are the index here plus 2, so index 0 is row 2.
     */
    private ArrayList<NavEntity> mData = new ArrayList<>();
    private List<ScheduleEntity> mSchedules = new ArrayList<>();
    private NavManager mNavManager;
    private ScheduleManager mScheduleManager;
    private MoveItemCallback mMoveItemCallback;
    private boolean mIsEdit = false;
    private ValueAnimator mShowAnimator;
    private ValueAnimator mDismissAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is chosen through the inherited mLayoutId field rather than being inflated
        // here.
        mLayoutId = R.layout.fragment_home;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initValue() {
        // EventBus throws if the same subscriber registers twice, so a repeated initValue must not
        // register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The managers must exist before initRecyclerView, because the adapter is built with
        // mNavManager.
        initNavManager();
        initRecyclerView();

    }

    private void initRecyclerView() {
        // The anonymous subclass forwards onInEditMode to inEditMode, so the fragment, not the
        // adapter, owns the edit flag.
        mAdapter = new HomeAdapter(getBaseActivity(), mData, mNavManager, this) {
            @Override
            public void onInEditMode(int position) {
                inEditMode(position);
            }
        };
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header and header-bar rows span both columns; every other row takes one of the 2
                // columns.
                return mAdapter.getItemViewType(position) == HomeAdapter.ITEM_TYPE_HEADER || mAdapter.getItemViewType(position) == HomeAdapter.ITEM_TYPE_HEADER_BAR ?
                        mLayoutManager.getSpanCount() :
                        1;
            }
        });

        mMoveItemCallback = new MoveItemCallback(mAdapter);
        MoveItemDecoration decoration = new MoveItemDecoration(mMoveItemCallback);
        decoration.attachToRecyclerView(vRecyclerView);

        vRecyclerView.setAdapter(mAdapter);
        vRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void initEvent() {
        vRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 0 visible means the header is still on screen, so the float is hidden.
                // At position 1 a downward scroll (dy > 0) shows it and any other movement hides
                // it. Beyond 1 it is always shown.
                int first = mLayoutManager.findFirstVisibleItemPosition();
                if (first == 0) {
                    dismissTopFloat();
                } else if (first == 1) {
                    if (dy > 0) {
                        showTopFloat(dy);
                    } else {
                        dismissTopFloat();
                    }
                } else {
                    showTopFloat(100);
                }
            }

        });

    }

    /**
     * 设置顶部悬浮
     *
     * @param scrollHeight 滚动的距离
     */
    private void showTopFloat(int scrollHeight) {
        // If popContentBarView returns null, nothing moves and mIsInTop stays false, so a later
        // scroll tries again.
        if (!mIsInTop) {
            mTopView = mAdapter.popContentBarView();
            if (mTopView != null) {
                // The edit views are looked up again inside the moved view so that setEditView
                // toggles the buttons now sitting in the floating bar.
                initEditView(mTopView);
                setEditView();
                vTopFloatLinearLayout.setVisibility(View.VISIBLE);
                vTopFloatLinearLayout.addView(mTopView);
                startShowAnimal();

                mIsInTop = true;
            }
        }


    }

    /**
     * 开始顶部悬浮栏显示动画
     */
    private void startShowAnimal() {
        // Cancels a running dismiss fade so the two animators do not both set mTopView's alpha.
        if (mDismissAnimator != null && mDismissAnimator.isRunning()) {
            mDismissAnimator.cancel();
        }
        // Created once and reused; it fades the container and mTopView from 0 to 1 over 700 ms.
        if (mShowAnimator == null) {
            mShowAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            mShowAnimator.setTarget(vTopFloatLinearLayout);
            mShowAnimator.setDuration(700);
            mShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    vTopFloatLinearLayout.setAlpha(alpha);
                    mTopView.setAlpha(alpha);

                }
            });

        }
        // Both alphas are reset to 0 so the fade starts from transparent; an animation already
        // running is left to finish.
        if (!mShowAnimator.isRunning()) {
            mTopView.setAlpha(0.0f);
            vTopFloatLinearLayout.setAlpha(0.0f);
            mShowAnimator.start();
        }

    }

    private void initEditView(View v) {
        vEditIv = v.findViewById(R.id.iv_edit);
        vEditTv = v.findViewById(R.id.tv_edit);
    }

    /**
     * In edit mode the text button is shown and the icon hidden, otherwise the reverse. The null
     * checks cover the time before showTopFloat first assigns these fields, and a view that lacks
     * the ids.
     */
    private void setEditView() {
        if (mIsEdit) {
            if (vEditIv != null) vEditIv.setVisibility(View.GONE);
            if (vEditTv != null) vEditTv.setVisibility(View.VISIBLE);
        } else {
            if (vEditIv != null) vEditIv.setVisibility(View.VISIBLE);
            if (vEditTv != null) vEditTv.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏头部悬浮标题栏
     */
    private void dismissTopFloat() {
        // The container must be emptied before recoverContentBar, because a view can have only one
        // parent and recoverContentBar re-adds it only when getParent() is null. The fade then
        // runs on the view back in its row.
        if (mIsInTop) {
            vTopFloatLinearLayout.setVisibility(View.GONE);
            vTopFloatLinearLayout.removeAllViews();
            mAdapter.recoverContentBar();
            startDismissAnimal();
            mIsInTop = false;
        }

    }

    private void startDismissAnimal() {
        // A show fade still in progress is cancelled, and the container is forced to full opacity.
        if (mShowAnimator != null && mShowAnimator.isRunning()) {
            vTopFloatLinearLayout.setAlpha(1.0f);
            mShowAnimator.cancel();

        }
        if (mDismissAnimator == null) {
            // Fades mTopView from 0 to 1 over 1000 ms inside its original row. The target is fixed
            // on first creation, but the listener always uses the current mTopView.
            mDismissAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            mDismissAnimator.setTarget(mTopView);
            mDismissAnimator.setDuration(1000);
            mDismissAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    mTopView.setAlpha(alpha);
                }
            });

        }
        if (!mDismissAnimator.isRunning()) {
            mDismissAnimator.start();
        }


    }

    @Override
    public void onClick(View v) {
        // Handles clicks from views the adapter wires to this fragment, since the adapter was
        // given this as its listener. Both edit buttons toggle the mode; passing position 0 means
        // no scroll.
        switch (v.getId()) {
            case R.id.tv_search:
            case R.id.cet_search:
                SearchActivity.startActivity(getContext(), "");
                break;
            case R.id.iv_scan:
                CaptureActivity.startActivity(getContext(), "1");
                break;
            case R.id.iv_message:
                MessageActivity.startActivity(getContext());
                break;

            case R.id.fl_photo:
                MycenterActivity.startActivity(getContext());
                break;
            case R.id.iv_skin:
                SkinSelectActivity.startActivity(getContext());
                break;
            case R.id.iv_edit:
            case R.id.tv_edit:
                setEditMode(!mIsEdit, 0);
                break;
            default:

                break;
        }
    }

    /**
     * 进入或是退出编辑模式
     *
     * @param isEdit   是否编辑模式
     * @param position
     */
    private void setEditMode(boolean isEdit, int position) {
        if (isEdit) {
            inEditMode(position);
        } else {
            outEditMode();
        }
    }

    /**
     * 进入编辑模式
     *
     * @param position
     */
    private void inEditMode(int position) {
        // The flag is passed to the adapter and every row is rebound, starting from 0, so each row
        // redraws in edit style. Position 0 skips the scroll.
        mIsEdit = true;
        mAdapter.setIsEdit(mIsEdit);
        mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
        if (position != 0) {
            vRecyclerView.scrollToPosition(position);
        }

        setEditView();

    }

    /**
     * 退出编辑模式
     */
    private void outEditMode() {
        mIsEdit = false;
        //拖动排序过，就保存新的顺序
        if (mAdapter.isIsDraged()) {

            // The list is saved in its current on-screen order. Both the success and failure
            // callbacks call refreshData, which reloads the list from the manager.
            mNavManager.sortNav(mData);
        }
        mAdapter.setIsEdit(mIsEdit);
        // Rebinds from row 1 to the end, leaving row 0 as it is.
        mAdapter.notifyItemRangeChanged(1, mAdapter.getItemCount() - 1);

        setEditView();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Leaving edit mode when the fragment is hidden makes sure a pending reorder is saved.
        if (hidden && mIsEdit) {
            outEditMode();
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();
        initNavManager();
        // The managers are queried off the main thread; the callbacks that read these results post
        // their view work through runOnUiThread. The null check in initNavManager makes this
        // repeated call harmless.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mNavManager.getHomeNavList(true);
                mScheduleManager.getTodayList();
            }
        }).start();


    }

    @Override
    public void refreshData() {
        super.refreshData();
        mNavManager.getHomeNavList(false);
        mScheduleManager.getTodayList();
    }

    private void initNavManager() {
        if (mNavManager == null) {
            mNavManager = new NavManager(new NavManagerCallback() {
                @Override
                public void onAddSuccess(NavEntity entity) {
                    // The add, edit and delete callbacks update mData and notify the adapter
                    // directly, without posting to the UI thread as onGetNavlist does.
                    mData.add(entity);
                    mAdapter.notifyItemInserted(mAdapter.getItemCount() - 2);

                }

                @Override
                public void onEditSuccess(NavEntity entity) {
                    // Adapter position is the mData index plus 2; for example, index 3 is row 5.
                    mAdapter.notifyItemChanged(mData.indexOf(entity) + 2);
                    // 同步本地的数据
                    mNavManager.getHomeNavList(false);
                }

                @Override
                public void onDelSuccess(NavEntity entity) {
                    // An entity not in mData causes no removal and no notification. Its index is
                    // read before the removal so that the right row is reported.
                    if (mData.contains(entity)) {
                        int position = mData.indexOf(entity);
                        mData.remove(entity);
                        mAdapter.notifyItemRemoved(position + 2);
                    }
                }

                @Override
                public void onGetNavlist(final List<NavEntity> list) {
                    // getActivity() is null once the fragment is detached, and the result is then
                    // dropped.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setData(list);
                            }
                        });
                    }

                }

                @Override
                public void onSortSuccess() {
                    refreshData();

                }

                @Override
                public void onSortFail() {
                    refreshData();

                }

            });
            mScheduleManager = new ScheduleManager(new ScheduleManagerCallback() {
                @Override
                public void onGetListSuccess(final List<ScheduleEntity> list) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // clear and addAll keep the same list instance the adapter holds;
                                // only row 0 is rebound afterwards.
                                mSchedules.clear();
                                mSchedules.addAll(list);
                                mAdapter.setSchedules(mSchedules);
                                mAdapter.notifyItemChanged(0);
                            }
                        });
                    }
                }

                @Override
                public void onGetListFail(String msg) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the list is emptied so that earlier schedules are no
                                // longer shown.
                                mSchedules.clear();
                                mAdapter.setSchedules(mSchedules);
                                mAdapter.notifyItemChanged(0);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Rebuilds mData, keeping only items whose status StringUtil.isEmptyOrZero rejects. A null
     * list leaves mData empty, and the whole grid is then redrawn.
     */
    private void setData(List<NavEntity> navs) {
        mData.clear();
        if (navs != null)
            for (NavEntity item : navs) {
                if (!StringUtil.isEmptyOrZero(item.getStatus())) {
                    mData.add(item);
                }
            }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 监听数据发生改变的事件
     *
     * @param event
     */
    @Subscribe()
    public void onEventMainThread(DataChangeEvent event) {
        // An avatar update only needs row 0 redrawn.
        if (SystemConst.UPDATA_AVATAR_INFO == event.getType()) {
            if (mAdapter != null) {
                mAdapter.notifyItemChanged(0);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Rebinds every row from 2 to the end, which are the nav entries, leaving rows 0 and 1
            // untouched.
            mAdapter.notifyItemRangeChanged(2, mAdapter.getItemCount() - 2);
        }
    }

    /**
     * 接收刷新的通知
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Login reloads nav entries with the true flag together with schedules, while NAV_LIST
        // reloads nav entries only, with false. The remaining flags either redraw row 0 or reload
        // schedules.
        if (RefreshEvent.Flag.Login == event.getFlag()) {
            mNavManager.getHomeNavList(true);
            mScheduleManager.getTodayList();
        } else if (RefreshEvent.Flag.NAV_LIST == event.getFlag()) {
            mNavManager.getHomeNavList(false);
        } else if (RefreshEvent.Flag.REFRESH_HOME_BG == event.getFlag()) {
            if (mAdapter != null) {
                mAdapter.notifyItemChanged(0);
            }
        } else if (RefreshEvent.Flag.REFRESH_SCHEDULE_LIST == event.getFlag()) {
            if (mScheduleManager != null) {
                mScheduleManager.getTodayList();
            }
        } else if (RefreshEvent.Flag.REFRESH_MESSAGE_LIST == event.getFlag()) {
            if (mAdapter != null) {
                mAdapter.notifyItemChanged(0);
            }
        }
    }


    /**
     * backPress时调用的方法
     */
    public boolean onBack() {
        // Returns true when back was consumed by leaving edit mode, and false so the caller
        // handles back normally.
        boolean result = false;
        if (mIsEdit) {
            outEditMode();
            result = true;
        }
        return result;

    }
}
