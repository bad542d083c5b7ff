/*
 * Lists the user's activities that are fetched with is_sponsor set to 0, in a pull-to-refresh
 * list. Each row's status is worked out from the activity's time fields against the current clock.
 * initValue builds one adapter that draws the rows and also acts as the list's refresh listener,
 * so the first load and every refresh go through setData. setData posts the uid and hands the
 * reversed result list to the list view. Tapping a row opens its detail screen. A long press opens
 * a context menu whose single entry posts a delete and, on success, reloads page 0.
 */
package com.elvinix.tagsay.ui.make.activities;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.base.PagingCommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.activity.ActivityListBean;
import com.elvinix.tagsay.data.bean.makes.MakeListBean;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.paging.PulltoRefreshListView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class JoinActivityFragment extends LazyFragment {
    /**
     * Bound by xUtils view injection from the fragment layout; every list operation in this class
     * goes through this view.
     */
    @ViewInject(R.id.lv_jion_list)
    private PulltoRefreshListView vPulltoRefreshListView;
    /**
     * Created once in initValue and registered twice: as the list's adapter and as its
     * pull/refresh listener.
     */
    private PagingCommonAdapter mActivitiesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is stored before super.onCreateView runs, so it is already set whenever
        // that call reads it.
        mLayoutId = R.layout.fragment_join_activity_list;
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        // Single-layout adapter; every row uses the same item layout whatever the item type.
        mActivitiesAdapter = new PagingCommonAdapter(getActivity(), R.layout.layout_item_my_activity) {
            @Override
            public void convert(ViewHolder helper, Object item) {
                // Items that are null or not an ActivityEntity are skipped and leave the row's
                // views untouched.
                if(item != null && item instanceof ActivityEntity){
                    ActivityEntity entity = (ActivityEntity)item;
                    helper.setImageByUrl(R.id.cover, entity.getCover());
                    helper.setText(R.id.title, entity.getTitle());
                    helper.setText(R.id.location, entity.getPlace());
                    setStatus(helper, entity);
                }
            }

            // The branches are tested in order and the first match wins. Example with apply start
            // 100, apply end 200, start 300 and end 400: cur 50 gives not started, 150 gives
            // applying, 250 gives apply ended, 350 gives in progress and 450 gives ended.
            private void setStatus(ViewHolder helper, ActivityEntity entity){
                // Current time in whole seconds, the unit in which the entity's time fields are
                // compared.
                long cur = System.currentTimeMillis() / 1000;
                if(cur < entity.getApply_start_time()){
                    helper.setText(R.id.status, R.string.text_activities_status_not_start);
                    // Before applications open, only the start date is shown, followed by 开始. The
                    // later states show a start 至 end range.
                    helper.setText(R.id.time, TimeUtil.toFriendStringDate(entity.getStart_time())+"开始");
                }else if(cur <= entity.getApply_end_time() && cur < entity.getStart_time()){
                    helper.setText(R.id.status, R.string.text_activities_status_applying);
                    helper.setText(R.id.time, TimeUtil.toFriendStringDate(entity.getStart_time())+"至"+TimeUtil.toFriendStringDate(entity.getEnd_time()));
                }else if(cur > entity.getApply_end_time() && cur < entity.getStart_time()){
                    helper.setText(R.id.status, R.string.text_activities_status_apply_end);
                    helper.setText(R.id.time, TimeUtil.toFriendStringDate(entity.getStart_time())+"至"+TimeUtil.toFriendStringDate(entity.getEnd_time()));
                }else if(cur > entity.getStart_time() && cur < entity.getEnd_time()){
                    helper.setText(R.id.status, R.string.text_activities_status_starting);
                    helper.setText(R.id.time, TimeUtil.toFriendStringDate(entity.getStart_time())+"至"+TimeUtil.toFriendStringDate(entity.getEnd_time()));
                }else if(cur > entity.getEnd_time()){
                    helper.setText(R.id.status, R.string.text_activities_status_end);
                    helper.setText(R.id.time, TimeUtil.toFriendStringDate(entity.getStart_time())+"至"+TimeUtil.toFriendStringDate(entity.getEnd_time()));
                }
            }

            @Override
            protected void onNodataView() {

            }

            @Override
            public int getListDataNum() {
                // The count comes from the list view, which setData updates on each successful
                // load.
                return vPulltoRefreshListView.getDataNum();
            }

            @Override
            public void onSetData(int page) {
                // Pull-to-refresh and load-more both come back here and reuse the same request as
                // the first load.
                setData(page);
            }
        };
        // The adapter must be attached before the first setData so that the list has something to
        // render the result into.
        vPulltoRefreshListView.setPagingCommonAdapter(mActivitiesAdapter);
        vPulltoRefreshListView.setOnPullorRefreshListener(mActivitiesAdapter);
        // Initial load, page 0.
        setData(0);
    }

    @Override
    protected void initEvent() {

        vPulltoRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Continues only when the network check returns false.
                if (!ToastUtil.isNoNetworkConnectingShow()) {
                    // The row id is cast to int and used directly as an index into the list view's
                    // data.
                    Object object = vPulltoRefreshListView.getmList().get((int) id);
                    if (object instanceof ActivityEntity) {
                        IntentUtil.intent(getActivity(), ActivityDetailActivity.class, "id", ((ActivityEntity) object).getId());
                    }
                }
            }
        });
        vPulltoRefreshListView.getRefreshableView().setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Group 0, item id 0, order 0. Item id 0 is the value that case 0 in
                // onContextItemSelected matches.
                menu.add(0, 0, 0, "删除");
            }
        });
    }

    /**
     * Fetches the whole list for this user. The page argument is not part of the request, so every
     * call sends the same uid and is_sponsor values.
     */
    private void setData(int page) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", UserManger.getUserId());
        map.put("is_sponsor", "0");
        GsonHttpUtil.addPost("http://www.api-service.example/api4.php?c=Api&a=myActivity", map, new OnSuccessListener<ActivityListBean>() {

            @Override
            public void onSuccess(ActivityListBean bean) {
                // Only retcode 1 counts as success. Any other code shows the server message and
                // reports the failure to the list.
                if (bean.getRetcode() == 1) {
                    if (bean.getData().getActivityList() != null
                            && bean.getData().getActivityList().size() != 0) {
                        //有数据
                        showListPage();
                        // Reversed in place before the list is handed to the view, so rows appear
                        // in the opposite order to the response.
                        Collections.reverse(bean.getData().getActivityList());
                        // The data count is set before the list itself. getListDataNum reads it
                        // back for the adapter.
                        vPulltoRefreshListView.setmDataNum(bean.getData().getActivityList().size());
                        vPulltoRefreshListView.setmList(bean.getData().getActivityList());

                    } else {
                        // 无数据
                        showEmptyPage();
                    }
                    // Called for both the data and the empty case, so the refresh indicator
                    // finishes either way.
                    vPulltoRefreshListView.onSuccess();
                } else {
                    ToastUtil.show(bean.getRetmsg());
                    // Server-side failure uses onFail(false). A transport error below uses
                    // onFail() with no argument.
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

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Object object;
        // A context menu created from an AdapterView carries AdapterContextMenuInfo, whose id is
        // used as the list index.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        object = vPulltoRefreshListView.getmList().get((int) menuInfo.id);
        switch (item.getItemId()) {
            case 0:
                if (object instanceof ActivityEntity) {
                    deleteById(((ActivityEntity) object).getId() + "");
                }
                break;
        }
        // Returns the superclass result even after the delete case has been handled.
        return super.onContextItemSelected(item);
    }

    /**
     * Posts the delete for one activity id. The list changes only through the reload that runs
     * after a successful response.
     */
    private void deleteById(String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", UserManger.getUserId());
        map.put("id", id);
        map.put("type", "10");
        GsonHttpUtil.addPost("http://www.api-service.example/api4.php?c=Api&a=delCard", map, new OnSuccessListener<MakeListBean>() {

            @Override
            public void onSuccess(MakeListBean bean) {
                // On success, reloads from page 0 so the deleted row drops out of the list.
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
                ToastUtil.show(error);
            }
        });
    }

    /**
     * An empty result hides the whole list view rather than showing a placeholder.
     */
    private void showEmptyPage() {
        vPulltoRefreshListView.setVisibility(View.GONE);
    }

    private void showListPage() {
        vPulltoRefreshListView.setVisibility(View.VISIBLE);
    }
}
