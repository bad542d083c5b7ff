/*
 * Shows the user's subscriptions as a grid of groups in a MySubClassifyView. Each group is a list
 * of SubArticleColumnEntity, and a group of two or more items opens in a sub-container. Data flows
 * one way: SubscribeManager loads subscriptions and its callback fills SubGridAdapter. The
 * adapter's overridden hooks for add, delete, merge and leaving edit mode send changes back
 * through the manager or the new-subscription dialog. EventBus RefreshEvents, refreshData and
 * onInitData all trigger reloads. Hiding the fragment, losing visibility or pressing back turns
 * off edit mode. A one-time banner offers to create a desktop shortcut.
 */
package com.elvinix.tagsay.ui.taiziyuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.SubDirEntity;
import com.elvinix.tagsay.dialog.NewSubscribeDialog;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.manager.subscribe.SubManagerCallback;
import com.elvinix.tagsay.manager.subscribe.SubscribeManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class GridSubscribeFragment extends LazyFragment {

    @ViewInject(R.id.lv_subscribe_grid)
    private MySubClassifyView vClassifyView ;

    @ViewInject(R.id.tv_short_cut)
    private TextView vShortCutTextView;

    /**
     * The desktop-shortcut banner. It is visible only while SharedManager.isShowSubShortCut() is
     * true.
     */
    @ViewInject(R.id.ly_shortcut)
    private View vShortCutView ;                                                                                                //桌面快捷方式提醒

    @ViewInject(R.id.iv_del)
    private View vDelView ;

    //Data
    private NewSubscribeDialog mNewSubscribeDialog ;
    private SubscribeManager  mSubscribeManager ;

    //adapter
    private SubGridAdapter mSubscribeAdapter ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is assigned before the base onCreateView is called, so the base class can
        // use this layout when it creates the view.
        mLayoutId = R.layout.fragment_subscribe_grid;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The isRegistered check stops initView from registering this fragment with EventBus
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (SharedManager.isShowSubShortCut()) {
            vShortCutView.setVisibility(View.VISIBLE);

            vShortCutTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both outcomes end the prompt for good: whether or not the shortcut to
                    // TaiElementDlgActivity is created, cancelShowSubShortCut is called and the
                    // banner is hidden.
                    Intent mIntent = new Intent(Assistant.getInstance(), TaiElementDlgActivity.class);
                    if (IntentUtil.createShortCut(getContext(), getString(R.string.text_titanium), R.drawable.icon_taiyuansu_desktop, mIntent)) {
                        ToastUtil.show(R.string.text_short_cut_success);
                    } else {
                        ToastUtil.show(R.string.text_short_cut_fail);
                    }

                    SharedManager.cancelShowSubShortCut();
                    vShortCutView.setVisibility(View.GONE);
                }
            });

            vDelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing with the delete icon records the dismissal through
                    // addDismissSubShortCut. This is a different call from the one used after
                    // trying to create the shortcut.
                    vShortCutView.setVisibility(View.GONE);

                    SharedManager.addDismissSubShortCut();
                }
            });
        } else {
            vShortCutView.setVisibility(View.GONE);
        }

        vClassifyView.setDebugAble(true);

    }


    @Override
    protected void initValue() {
        // This anonymous adapter is the bridge from grid gestures to subscription changes. Each
        // override calls SubscribeManager or opens the dialog, then updates the adapter's own
        // mData.
        mSubscribeAdapter = new SubGridAdapter(getActivity()) {
            @Override
            public void onNewSub() {

                // Adding a subscription needs a logged-in user; otherwise only a warning toast is
                // shown.
                if (!UserManger.isLogin()) {
                    ToastUtil.show(R.string.warning_no_login);
                } else {
                    showNewSubscribeDialog(null);
                }
            }

            @Override
            public void onOutEditMode() {
                // Any pending order is saved before the base class leaves edit mode.
                setSort();

                super.onOutEditMode();
            }

            @Override
            public void onDelItem(SubArticleColumnEntity entity) {
                mSubscribeManager.cancelSub(entity);
            }

            @Override
            public void onDelItem(final int mainPosition, final SubArticleColumnEntity entity) {
                // The item is removed from its group only after the server confirms the cancel. On
                // failure the grid stays as it was and the message is shown.
                SubscribeManager.cancelSub(entity, new SubManagerCallback() {
                    @Override
                    public void onCancelSubSuccess(ArticleColumnEntity entity) {

                        // A position outside mData means the group is gone, so only the
                        // sub-container is closed.
                        if (mainPosition >= 0 && mainPosition < mData.size()) {
                            List<SubArticleColumnEntity> category = mData.get(mainPosition);
                            // A group with fewer than two items is removed as a directory and its
                            // container is closed. With more items, only this entry is removed and
                            // the group stays open.
                            if (category == null || category.size() < 2) {
                                SubscribeManager.delSubDir(entity.getDir_id());
                                vClassifyView.dismissSubContainer();
                            } else {
                                if (category != null) {
                                    category.remove(entity);

                                }
                            }

                            notifyDataSetChanged();
                            // The sub-container's list is refreshed only while the sub dialog is
                            // showing.
                            if (vClassifyView.isShowSubDialog()) {
                                notifySubDataSetChanged();
                            }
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
            public void onMergedEnd(final int selectedPosition, final int targetPosition) {
                super.onMergedEnd(selectedPosition, targetPosition);

                // The delay of 200 ms lets the base merge handling finish before the new group is
                // opened. Only a target above index 1 that still exists and holds exactly two
                // items opens. Two items is the size of a group that a merge has just created.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (targetPosition > 1 && targetPosition < mSubscribeAdapter.getData().size()) {
                            List<SubArticleColumnEntity> category = mSubscribeAdapter.getData().get(targetPosition);
                            if (category != null && category.size() == 2) {
                                vClassifyView.showSubContainer(targetPosition, category);
                            }
                        }

                    }
                }, 200);



            }

        };

        // Before the first load finishes, the adapter is attached with whatever data it has.
        vClassifyView.setAdapter(mSubscribeAdapter);
        mSubscribeAdapter.notifyDataSetChanged();

        // mSubscribeManager is created here. onInitData, refreshData, setSort and the event
        // handler all use it, so they depend on initValue having run first.
        mSubscribeManager = new SubscribeManager();
        mSubscribeManager.setCallback(new SubManagerCallback() {
            @Override
            public void onCancelSubSuccess(ArticleColumnEntity entity) {
                super.onCancelSubSuccess(entity);
                if (mSubscribeAdapter != null && mSubscribeAdapter.getData() != null && !mSubscribeAdapter.getData().isEmpty()) {
                    // A group is matched by comparing the cancelled entity's id with the id of the
                    // group's first item. Only the first match is removed.
                    for (List<SubArticleColumnEntity> category : mSubscribeAdapter.getData()) {
                        if (category == null || category.isEmpty()) {
                            continue;
                        }
                        if (entity.getId().equals(category.get(0).getId())) {
                            // The index is taken and the removal is notified before the list
                            // changes, because after remove the group no longer has that index.
                            mSubscribeAdapter.notifyItemRemoved(mSubscribeAdapter.getData().indexOf(category));
                            mSubscribeAdapter.getData().remove(category);
                            break;
                        }
                    }
                }
            }


            @Override
            public void onGetSubDatas(List<SubArticleColumnEntity> array, List<SubDirEntity> dirCategory) {
                // If the fragment is no longer attached to an activity, the results are dropped.
                if (getActivity() == null) {
                    return;
                }

                // The new list replaces the adapter's data, grouped using dirCategory.
                mSubscribeAdapter.setListData(array,dirCategory,true);
                mSubscribeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGetSubDatasFail(String msg) {
                LogUtil.i("SUSCRIBE_LIST", "加载失败， msg: " + msg);
            }

            @Override
            public void onSortSuccess() {
                // do nothing
            }

            @Override
            public void onSortFail(String msg) {
                ToastUtil.show(msg);
            }
        });


    }

    private void showNewSubscribeDialog(SubArticleColumnEntity entity) {
        if (mNewSubscribeDialog == null) {
            mNewSubscribeDialog = new NewSubscribeDialog(getBaseActivity());
            mNewSubscribeDialog.setOnNewSubListener(new NewSubscribeDialog.OnNewSubListener() {
                @Override
                public boolean onCheckInput(SubArticleColumnEntity mData) {
                    // A URL that is already subscribed is rejected in two cases: when the new
                    // entry has no id yet, or when the match is a different entry. Saving an entry
                    // with its own unchanged URL passes, because its id equals the match's id.
                    for (List<SubArticleColumnEntity> category : mSubscribeAdapter.getData()) {
                        if (category == null || category.isEmpty()) {
                            continue;
                        }
                        for (ArticleColumnEntity bean1 : category) {
                            if (mData.getUrl().equals(bean1.getUrl()) && (StringUtil.isEmptyOrNull(mData.getId()) || !bean1.getId().equals(mData.getId()))) {
                                ToastUtil.show("此网站已订阅");
                                return false;
                            }
                        }
                    }

                    return true;
                }

                @Override
                public void onSure(SubArticleColumnEntity bean) {
                    if (mSubscribeAdapter != null) {
                        // The adapter receives the entry the dialog confirmed, and the dialog is
                        // closed only after that.
                        mSubscribeAdapter.addData(bean);

                        dismissNewSubDialog();
                    }
                }

                @Override
                public void onCancel() {
                    dismissNewSubDialog();
                }
            });
        }

        mNewSubscribeDialog.show(entity);
    }

    private void dismissNewSubDialog() {
        if (mNewSubscribeDialog != null && mNewSubscribeDialog.isShowing()) {
            mNewSubscribeDialog.dismiss();
        }
    }

    private void setSort() {
        // The order is sent only when there is more than one group and the adapter reports that
        // its data changed, so leaving edit mode without changes sends no request.
        if (mSubscribeAdapter != null && mSubscribeAdapter.getData().size() > 1) {
            if (mSubscribeAdapter.isDataChange()) {
                mSubscribeManager.setSort(mSubscribeAdapter.getData());
            }
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onInitData() {
        super.onInitData();
        // The load parameters depend on the network: connected uses (false, true), and offline
        // uses (true, false), the same pair used for SUBSCRIBE_CHANGE events.
        if (GsonHttpUtil.isNetworkConnecting()) {
            mSubscribeManager.loadSubData(false, true);
        } else {
            mSubscribeManager.loadSubData(true, false);
        }
    }

    @Override
    public void refreshData() {
        if (vClassifyView == null) {
            return;
        }
        // No reload happens while the grid is in edit mode, because the loaded data would replace
        // the groups being rearranged.
        if (mSubscribeAdapter != null && mSubscribeAdapter.isEditMode()) {
            return;
        }

        // The load is posted to the view's message queue instead of running inside refreshData.
        vClassifyView.post(new Runnable() {
            @Override
            public void run() {
                mSubscribeManager.loadSubData(false, true);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent mEvent) {
        // Login and REFRESH_SUB_LIST reload with (false, true), and SUBSCRIBE_CHANGE reloads with
        // (true, false). Other flags are ignored.
        if (RefreshEvent.Flag.Login == mEvent.getFlag()) {
            mSubscribeManager.loadSubData(false, true);
            if (mSubscribeAdapter != null) {
                mSubscribeAdapter.notifyDataSetChanged();
            }
        } else if (mEvent.getFlag() == RefreshEvent.Flag.REFRESH_SUB_LIST) {
            mSubscribeManager.loadSubData(false, true);
        } else if (mEvent.getFlag() == RefreshEvent.Flag.SUBSCRIBE_CHANGE) {
            mSubscribeManager.loadSubData(true, false);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Activity results are passed to the new-subscription dialog only while it is showing.
        if (mNewSubscribeDialog != null && mNewSubscribeDialog.isShowing()) {
            mNewSubscribeDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Edit mode is turned off when the fragment stops being visible to the user or is hidden.
        if (!isVisibleToUser && mSubscribeAdapter != null && mSubscribeAdapter.isEditMode()) {
            mSubscribeAdapter.setEditMode(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mSubscribeAdapter != null) {
            if (hidden && mSubscribeAdapter.isEditMode()) {
                mSubscribeAdapter.setEditMode(false);
            }
        }
    }

    /**
     * Returns true when the back press was used to leave edit mode. Otherwise it returns false and
     * the caller handles back normally.
     */
    public boolean onBack() {
        if (mSubscribeAdapter.isEditMode()) {
            mSubscribeAdapter.setEditMode(false);

            return true;
        }

        return false;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the base onDestroy runs.
        dismissNewSubDialog();
        super.onDestroy();
    }

}
