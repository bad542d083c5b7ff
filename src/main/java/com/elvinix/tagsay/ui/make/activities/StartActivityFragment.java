/*
 * Lists the activities fetched with is_sponsor set to 1, followed by one extra row that opens the
 * editor to create a new activity. initValue builds a two-layout adapter: getCount adds the
 * trailing row and getItemViewType chooses between the activity layout and the add layout. The
 * same adapter is the list's refresh listener, so every load goes through setData. Tapping an
 * activity opens its detail, while the extra row and the add button both open
 * MakeActivitiesActivity. A long press shows a bubble with share and delete; delete asks for
 * confirmation, posts the delete and reloads page 0.
 */
package com.elvinix.tagsay.ui.make.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.base.PagingCommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.activity.ActivityListBean;
import com.elvinix.tagsay.data.bean.makes.MakeListBean;
import com.elvinix.tagsay.dialog.WarnDialog;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.share.ShareUtils;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.paging.PulltoRefreshListView;
import com.elvinix.tagsaytool.PopBubble;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class StartActivityFragment extends LazyFragment implements View.OnClickListener {
    @ViewInject(R.id.btn_add)
    private Button vAddButton;
    @ViewInject(R.id.lv_start_list)
    private PulltoRefreshListView vPulltoRefreshListView;
    private PagingCommonAdapter<ActivityEntity> mActivitiesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_start_activity_list;
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    /**
     * Public entry for reloading from outside the fragment; it does the same page-0 load that
     * initValue starts with.
     */
    public void loadData() {
        setData(0);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        // The two layouts are in view-type order: index 0 for activity rows and index 1 for the
        // add row.
        mActivitiesAdapter = new PagingCommonAdapter<ActivityEntity>(getActivity(),
                new int[]{R.layout.layout_item_my_activity, R.layout.layout_item_activity_add_blue}) {

            @Override
            public int getItemViewType(int position) {
                Object item = getItem(position);
                // Anything that is not an ActivityEntity, including null, gets type 1, the add
                // layout.
                return (item != null && item instanceof ActivityEntity) ? 0 : 1;
            }

            @Override
            public void convert(ViewHolder helper, ActivityEntity item) {
                // Null items are skipped, so the add row is never filled with activity fields.
                if (item != null && item instanceof ActivityEntity) {
                    helper.setImageByUrl(R.id.cover, item.getCover());
                    helper.setText(R.id.title, item.getTitle());
                    helper.setText(R.id.location, item.getPlace());
                    setStatus(helper, item);
                }
            }

            // Same ordered checks as the joined list. The first matching window sets both the
            // status text and the time text.
            private void setStatus(ViewHolder helper, ActivityEntity entity) {
                // Current time in whole seconds, to match the entity's time fields.
                long cur = System.currentTimeMillis() / 1000;
                if (cur < entity.getApply_start_time()) {
                    helper.setText(R.id.status, R.string.text_activities_status_not_start);
                    helper.setText(R.id.time, TimeUtil.toFriendStringDate(entity.getStart_time()) + "开始");
                } else if (cur <= entity.getApply_end_time() && cur < entity.getStart_time()) {
                    helper.setText(R.id.status, R.string.text_activities_status_applying);
                    helper.setText(R.id.time, TimeUtil.toFriendStringDate(entity.getStart_time()) + "至" + TimeUtil.toFriendStringDate(entity.getEnd_time()));
                } else if (cur > entity.getApply_end_time() && cur < entity.getStart_time()) {
                    helper.setText(R.id.status, R.string.text_activities_status_apply_end);
                    helper.setText(R.id.time, TimeUtil.toFriendStringDate(entity.getStart_time()) + "至" + TimeUtil.toFriendStringDate(entity.getEnd_time()));
                } else if (cur > entity.getStart_time() && cur < entity.getEnd_time()) {
                    helper.setText(R.id.status, R.string.text_activities_status_starting);
                    helper.setText(R.id.time, TimeUtil.toFriendStringDate(entity.getStart_time()) + "至" + TimeUtil.toFriendStringDate(entity.getEnd_time()));
                } else if (cur > entity.getEnd_time()) {
                    helper.setText(R.id.status, R.string.text_activities_status_end);
                    helper.setText(R.id.time, TimeUtil.toFriendStringDate(entity.getStart_time()) + "至" + TimeUtil.toFriendStringDate(entity.getEnd_time()));
                }
            }

            @Override
            public int getCount() {
                // Always one more than the data size, and 1 when mDatas is null or empty. For
                // example, 3 activities give a count of 4, with the add row at position 3.
                return (mDatas != null && !mDatas.isEmpty()) ? mDatas.size() + 1 : 1;
            }

            @Override
            protected void onNodataView() {

            }

            @Override
            public int getListDataNum() {
                // Reads the count that setData stored on the list view.
                return vPulltoRefreshListView.getDataNum();
            }

            @Override
            public void onSetData(int page) {
                setData(page);
            }
        };
        // The adapter must be attached before setData so that the loaded list can be rendered.
        vPulltoRefreshListView.setPagingCommonAdapter(mActivitiesAdapter);
        vPulltoRefreshListView.setOnPullorRefreshListener(mActivitiesAdapter);

        setData(0);
    }

    @Override
    protected void initEvent() {
        vAddButton.setOnClickListener(this);
        vPulltoRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!ToastUtil.isNoNetworkConnectingShow()) {
                    // An id at or past the end of the data list is the trailing add row. For
                    // example, with 3 activities, id 3 opens the editor.
                    if (id >= vPulltoRefreshListView.getmList().size()) {
                        MakeActivitiesActivity.startActivity(getActivity());
                    } else {
                        // Otherwise the id is cast to int and used as an index into the list
                        // view's data.
                        Object object = vPulltoRefreshListView.getmList().get((int) id);
                        if (object instanceof ActivityEntity) {
                            IntentUtil.intent(getActivity(), ActivityDetailActivity.class,"id", ((ActivityEntity) object).getId());
                        }
                    }
                }
            }
        });
        ((ListView) vPulltoRefreshListView.getRefreshableView()).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the row by position in the adapter, not by id as the click handler
                // does.
                ActivityEntity entity = mActivitiesAdapter.getItem(position);
                if (entity == null) {
                    // Returning false leaves the long press unconsumed when there is no entity at
                    // that position.
                    return false;
                }
                showPop(view, entity);
                // Returning true consumes the long press once the bubble is shown.
                return true;
            }
        });
    }

    /**
     * Requests this user's activities with is_sponsor 1. The page argument does not change the
     * request.
     */
    private void setData(int page) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", UserManger.getUserId());
        map.put("is_sponsor", "1");
        GsonHttpUtil.addPost("http://www.api-service.example/api4.php?c=Api&a=myActivity", map, new OnSuccessListener<ActivityListBean>() {
            @Override
            public void onSuccess(ActivityListBean bean) {
                if (bean.getRetcode() == 1) {
                    if (bean.getData().getActivityList() != null
                            && bean.getData().getActivityList().size() != 0) {
                        //有数据
                        showListPage();
                        // Reversed in place, then stored as the list's data and count, in that
                        // order.
                        Collections.reverse(bean.getData().getActivityList());
                        vPulltoRefreshListView.setmDataNum(bean.getData().getActivityList().size());
                        vPulltoRefreshListView.setmList(bean.getData().getActivityList());
                        // onSuccess is called in both the data and the empty branch so the refresh
                        // state always completes.
                        vPulltoRefreshListView.onSuccess();
                    } else {
                        // 无数据
                        showEmptyPage();
                        vPulltoRefreshListView.onSuccess();
                    }
                } else {
                    ToastUtil.show(bean.getRetmsg());
                    // A non-1 retcode shows the server message and calls onFail(false). A
                    // transport error calls onFail() instead.
                    vPulltoRefreshListView.onFail(false);
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String error) {
                LogUtil.i("qqq", "error: " + error);
                vPulltoRefreshListView.onFail();
            }
        }, true);
    }

    private void showPop(View view, ActivityEntity entity) {
        // Copied into a final local so the anonymous click callback below can use it.
        final ActivityEntity finalEntity = entity;
        List<String> strings = new ArrayList<String>();
        strings.add("分享");
        strings.add("删除");
        PopBubble.pop(view, strings, new PopBubble.IPopClick() {
            @Override
            public void click(View v, String cityName) {
                // The callback's second argument is the tapped label. An empty label does nothing.
                if (TextUtils.isEmpty(cityName)) {
                    return;
                }
                // Labels are matched against the same strings added above, so renaming one
                // requires changing both places.
                if ("分享".equals(cityName)) {
                    ShareUtils.shareMakes(getActivity(), finalEntity);
                } else if ("删除".equals(cityName)) {
                    final WarnDialog dialog = new WarnDialog();
                    // The message is the resource text, then the tapped label, then 吗？.
                    dialog.setStrMsg(getActivity().getString(R.string.del_makes_hint) + cityName + "吗？");
                    dialog.setOnOkListener(new WarnDialog.OnOkListener() {
                        @Override
                        public void ok() {
                            // Deletes first, then closes the dialog. The list refreshes only after
                            // the server confirms.
                            deleteById(finalEntity.getId() + "");
                            dialog.dismiss();
                        }
                    });
                    // Shown through the platform fragment manager of the host activity.
                    dialog.show(getActivity().getFragmentManager(), null);
                }
            }
        });
    }

    /**
     * Posts the delete with the uid and this id. The list changes only through the reload that
     * follows a successful response.
     */
    private void deleteById(String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", UserManger.getUserId());
        map.put("id", id);
        map.put("type", "10");
        GsonHttpUtil.addPost("http://www.api-service.example/api4.php?c=Api&a=delCard", map, new OnSuccessListener<MakeListBean>() {

            @Override
            public void onSuccess(MakeListBean bean) {
                // Success reloads page 0, so the deleted activity disappears from the list.
                if (bean.getRetcode() == 1) {
                    // 成功 更新页面
                    setData(0);
                } else {
                    // 失败文本提示
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {

            @Override
            public void onError(String error) {
                LogUtil.i("qqq", "error: " + error);
                // Transport errors are logged and shown to the user. The list is left as it was.
                ToastUtil.show(error);
            }
        });
    }

    private void showEmptyPage() {
        // An empty result hides the whole list view, including the trailing add row.
        vPulltoRefreshListView.setVisibility(View.GONE);
    }

    private void showListPage() {
        vPulltoRefreshListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The add button opens the editor the same way the trailing add row does.
            case R.id.btn_add:
                MakeActivitiesActivity.startActivity(getActivity());
                break;
        }
    }
}
