/*
 * Shows the user's subscriptions as a grid, with an optional banner that puts a home-screen
 * shortcut on the launcher. Each grid cell is a list of SubArticleColumnEntity; a cell with two or
 * more entries acts as a group that opens in a sub container. initValue builds the adapter,
 * attaches it, then creates the SubscribeManager whose callback fills the adapter and removes
 * cancelled cells, and only then starts the first load. Edit mode ends when the tab becomes
 * invisible or hidden, or on back. Leaving edit mode sends the new order through setSort when the
 * adapter reports a change.
 */
package com.elvinix.tagsay.ui.multiwindow.taiziyuan;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.SubDirEntity;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.manager.subscribe.SubManagerCallback;
import com.elvinix.tagsay.manager.subscribe.SubscribeManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.multiwindow.Tab;
import com.elvinix.tagsay.ui.taiziyuan.MySubClassifyView;
import com.elvinix.tagsay.ui.taiziyuan.SubGridAdapter;
import com.elvinix.tagsay.ui.taiziyuan.TaiElementDlgActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class SubTab extends Tab {



    @ViewInject(R.id.lv_subscribe_grid)
    private MySubClassifyView vClassifyView;


    @ViewInject(R.id.iv_del)
    private View vDelView;

    @ViewInject(R.id.tv_short_cut)
    private TextView vShortCutTextView;

    @ViewInject(R.id.ly_shortcut)
    private View vShortCutView;

    /**
     * Its getData is a list of cells, where each cell is a list of subscribed columns; both
     * callbacks below change it in place.
     */
    private SubGridAdapter mSubscribeAdapter;
    private SubscribeManager mSubscribeManager;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subscribe_grid;
    }

    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The banner appears only while SharedManager allows it. Each of its two buttons hides the
        // banner but records a different preference change.
        if(SharedManager.isShowSubShortCut())
        {
            vShortCutView.setVisibility(View.VISIBLE);
            vShortCutTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(Assistant.getInstance(), TaiElementDlgActivity.class);
                    // The shortcut opens TaiElementDlgActivity; createShortCut reports success,
                    // which selects the toast.
                    if(IntentUtil.createShortCut(getContext(),
                            getString(R.string.text_titanium),R.drawable.icon_taiyuansu_desktop,intent))
                    {
                        ToastUtil.show(R.string.text_short_cut_success);
                    }
                    else
                    {
                        ToastUtil.show(R.string.text_short_cut_fail);
                    }
                    // The banner is switched off whether or not the shortcut was created.
                    SharedManager.cancelShowSubShortCut();
                    vShortCutView.setVisibility(View.GONE);
                }
            });
            vDelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vShortCutView.setVisibility(View.GONE);
                // Closing the banner records a dismissal instead of cancelling the prompt.
                SharedManager.addDismissSubShortCut();
            }
        });
        }
        else
        {
            vShortCutView.setVisibility(View.GONE);
        }



        vClassifyView.setDebugAble(true);
    }

    @Override
    protected void initValue() {
        mSubscribeAdapter = new SubGridAdapter(getActivity()) {

            @Override
            public void onNewSub() {
                // Creating a subscription needs a logged-in user; otherwise a warning is shown and
                // nothing else happens.
                if (!UserManger.isLogin()) {
                    ToastUtil.show(R.string.warning_no_login);
                    return;
                }
                showNewSubscribeDialog(null);
            }

            @Override
            public void onOutEditMode() {
                // The order is saved first, and only then does the base adapter leave edit mode.
                setSort();
                super.onOutEditMode();
            }

            @Override
            public void onDelItem(final SubArticleColumnEntity subArticleColumnEntity) {
                // A single-cell delete goes through the manager, so onCancelSubSuccess further
                // down removes the cell.
                mSubscribeManager.cancelSub(subArticleColumnEntity);
            }

            @Override
            public void onDelItem(final int mainPosition, final SubArticleColumnEntity subArticleColumnEntity) {

                // A delete inside a group uses its own callback so that only the group's list
                // changes.
                SubscribeManager.cancelSub(subArticleColumnEntity, new SubManagerCallback() {
                    @Override
                    public void onCancelSubSuccess(ArticleColumnEntity data) {
                        if (mainPosition >= 0 && mainPosition < mData.size()) {
                            List<SubArticleColumnEntity> list = mData.get(mainPosition);

                            // A group that still has two or more entries loses just this one, so a
                            // group of 3 keeps 2. Otherwise the whole directory is deleted and the
                            // sub container closes.
                            if (null != list && list.size() >= 2) {
                                if (null != list) {
                                    list.remove(subArticleColumnEntity);
                                }
                            } else {
                                SubscribeManager.delSubDir(subArticleColumnEntity.getDir_id());
                                vClassifyView.dismissSubContainer();
                            }
                            notifyDataSetChanged();
                        } else {
                            vClassifyView.dismissSubContainer();
                        }

                    }

                    @Override
                    public void onCancelSubFail(String msg) {
                        ToastUtil.show(msg);
                    }
                });
            }

            @Override
            public void onMergedEnd(int selectedPosition, final int targetPosition) {

                super.onMergedEnd(selectedPosition, targetPosition);
                // After a 200 ms delay, the container opens for the target cell when it now holds
                // exactly two entries, meaning a group was just formed. Positions 0 and 1 are
                // skipped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (targetPosition > 1 && targetPosition < mSubscribeAdapter.getData().size()) {
                            List<SubArticleColumnEntity> list = mSubscribeAdapter.getData().get(targetPosition);
                            if (null != list && list.size() == 2) {
                                vClassifyView.showSubContainer(targetPosition, list);
                            }

                        }
                    }
                }, 200);

            }

            // Together with canMove and canMerge, this refuses every drag, move and merge attempt.
            @Override
            public boolean canDragOnLongPress(int position, View view) {
                return false;
            }

            @Override
            protected boolean canMove(int selectedPosition, int targetPosition) {
                return false;
            }

            @Override
            protected boolean canMerge(int selectedPosition, int targetPosition) {
                return false;
            }
        };
        vClassifyView.setAdapter(mSubscribeAdapter);

        mSubscribeManager = new SubscribeManager();
        mSubscribeManager.setCallback(new SubManagerCallback() {

            @Override
            public void onGetSubDatas(List<SubArticleColumnEntity> list, List<SubDirEntity> dirs) {
                if (null != mSubscribeAdapter) {
                    mSubscribeAdapter.setListData(list, dirs,false);
                    mSubscribeAdapter.notifyDataSetChanged();
                    // The open sub dialog shows a copy of one cell's data, so it gets its own
                    // refresh.
                    if (vClassifyView.isShowSubDialog()) {
                        mSubscribeAdapter.notifySubDataSetChanged();
                    }
                }
            }

            @Override
            public void onGetSubDatasFail(String msg) {
                LogUtil.i("SUSCRIBE_LIST", "加载失败， msg: " + msg);
            }

            @Override
            public void onCancelSubSuccess(ArticleColumnEntity data) {
                super.onCancelSubSuccess(data);
                if (mSubscribeAdapter != null && mSubscribeAdapter.getData() != null &&
                        !mSubscribeAdapter.getData().isEmpty()) {
                    List<SubArticleColumnEntity> subArticleColumnEntities = null;
                    // Finds the cancelled column by comparing its id with each cell's first entry.
                    // A cell that has no match is left as it is.
                    for (List<SubArticleColumnEntity> columns : mSubscribeAdapter.getData()) {
                        if (columns != null && !columns.isEmpty()) {
                            if (data.getId().equals(columns.get(0).getId())) {
                                subArticleColumnEntities = columns;
                                break;
                            }
                        }
                    }
                    if (subArticleColumnEntities != null) {
                        // The index is taken before removal, while the list still holds the cell;
                        // swapping these two lines would report index -1.
                        mSubscribeAdapter.notifyItemRemoved(mSubscribeAdapter.getData().indexOf(subArticleColumnEntities));
                        mSubscribeAdapter.getData().remove(subArticleColumnEntities);
                    }
                }
            }

            @Override
            public void onSortSuccess() {
                //排序成功
            }

            @Override
            public void onSortFail(String msg) {
                //排序失败
                ToastUtil.show(msg);
            }
        });
        // Runs last so the callback and adapter are both in place when results arrive.
        mSubscribeManager.loadSubData(true, false);
    }

    @Override
    protected void initEvent() {
    }


    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // After login the list reloads and the grid and any open sub dialog refresh.
        // REFRESH_SUB_LIST reloads with the same flags, and SUBSCRIBE_CHANGE with the opposite
        // pair. Other flags are ignored.
        if (RefreshEvent.Flag.Login == event.getFlag()) {
            mSubscribeManager.loadSubData(false,true);
            if (null != mSubscribeAdapter) {
                mSubscribeAdapter.notifyDataSetChanged();
                if (vClassifyView.isShowSubDialog()) {
                    mSubscribeAdapter.notifySubDataSetChanged();
                }
            }
        } else if (event.getFlag() == RefreshEvent.Flag.REFRESH_SUB_LIST) {
            mSubscribeManager.loadSubData(false, true);
        } else if (event.getFlag() == RefreshEvent.Flag.SUBSCRIBE_CHANGE) {
            mSubscribeManager.loadSubData(true, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the visible page ends edit mode so the grid is not left half-edited.
        if (!isVisibleToUser) {
            if (mSubscribeAdapter != null && mSubscribeAdapter.isEditMode()) {
                mSubscribeAdapter.setEditMode(false);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mSubscribeAdapter != null && hidden && mSubscribeAdapter.isEditMode()) {
            mSubscribeAdapter.setEditMode(false);
        }
    }

    /**
     * Returns true only when the back press was used to leave edit mode. It expects initValue to
     * have run, since the adapter is not null-checked here.
     */
    public boolean onBack() {
        boolean back = false;
        if (mSubscribeAdapter.isEditMode()) {
            mSubscribeAdapter.setEditMode(false);
            back = true;
        }
        return back;
    }




    private void showNewSubscribeDialog(SubArticleColumnEntity defaultSubArticleColumnEntity) {

    }



    private void dismissNewSubDialog() {

    }


    @Override
    public void onDestroy() {
        dismissNewSubDialog();
        super.onDestroy();
    }

    private void setSort() {
        //排序
        if (null != mSubscribeAdapter && mSubscribeAdapter.getData().size() > 1) {
            if (mSubscribeAdapter.isDataChange()) {
                mSubscribeManager.setSort(mSubscribeAdapter.getData());
            }
        }
    }



}
