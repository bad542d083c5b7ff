/*
 * Shows one schedule's details and lets the user delete it or open it for editing. The id comes
 * from the host activity's intent; ScheduleManager fetches the entry and reports through callbacks
 * that either fill the views or close the screen. A schedule-list refresh event re-fetches the
 * same id, so the page follows later changes. The manager must exist before the first fetch, and
 * delete acts on the entry from the last successful fetch.
 */
package com.elvinix.tagsay.ui.schedule;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.bean.schedule.ScheduleEntity;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.manager.schedule.ScheduleManager;
import com.elvinix.tagsay.manager.schedule.ScheduleManagerCallback;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.MyMarkedView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class ScheduleDetailFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.mv_marked)
    private MyMarkedView vMarkedView;
    @ViewInject(R.id.tv_title)
    private TextView vTitleTextView;
    @ViewInject(R.id.tv_time)
    private TextView vTimeTextView;
    @ViewInject(R.id.tv_address)
    private TextView vAddressTextView;
    @ViewInject(R.id.tv_content)
    private TextView vContentTextView;
    @ViewInject(R.id.tv_cycle)
    private TextView vCycleTextView;
    @ViewInject(R.id.tv_remind)
    private TextView vRemindTextView;
    @ViewInject(R.id.btn_del)
    private Button vDelButton;

    private ScheduleEntity mEntity;
    private String id;

    private ScheduleManager mScheduleManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedule_detail;
    }

    @Override
    protected void initView() {
        // EventBus throws when the same object registers twice, so the check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getBaseActivity().setRightBtnIco(R.drawable.icon_compil_blue);
    }

    @Override
    protected void initValue() {
        // Created first because the fetch below and every later refresh and delete go through it.
        initScheduleManager();

        id = getActivity().getIntent().getStringExtra("id");
        if (StringUtil.isEmptyOrNull(id)) {
            ToastUtil.show("找不到该行程，请刷新后重试");
            getActivity().finish();
        } else {
            mScheduleManager.getDetail(id);
        }
    }

    private void initScheduleManager() {
        mScheduleManager = new ScheduleManager(new ScheduleManagerCallback() {
            @Override
            public void onGetDetailSuccess(ScheduleEntity entity) {
                // Null once the fragment is no longer attached, so a reply that arrives after the
                // user has left is dropped instead of touching detached views.
                if (getBaseActivity() != null) {
                    mEntity = entity;
                    initContent();
                }
            }

            @Override
            public void onGetDetailFail(String msg) {
                ToastUtil.show(msg);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onDelSuccess(ScheduleEntity entity) {
                ToastUtil.show("删除成功");
                if (getActivity() != null) {
                    // Off the bus first: the list refresh that the delete posts would load the deleted id here.
                    EventBus.getDefault().unregister(ScheduleDetailFragment.this);
                    getActivity().finish();
                }
            }

            @Override
            public void onDelFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    private void initContent() {
        if (mEntity != null) {
            // Color.parseColor throws IllegalArgumentException unless the stored color is in a
            // form such as "#RRGGBB".
            vMarkedView.setMarkedColor(Color.parseColor(mEntity.getColor()));
            vTitleTextView.setText(mEntity.getTitle());
            vTimeTextView.setText(TimeUtil.toDetailTime("" + mEntity.getTime()));

            // Empty place and remark rows are hidden, and they are shown again if a later refresh
            // brings a value.
            if (StringUtil.isEmptyOrNull(mEntity.getPlace())) {
                vAddressTextView.setVisibility(View.GONE);
            } else {
                vAddressTextView.setVisibility(View.VISIBLE);
                vAddressTextView.setText(mEntity.getPlace());
            }

            if (StringUtil.isEmptyOrNull(mEntity.getRemark())) {
                vContentTextView.setVisibility(View.GONE);
            } else {
                vContentTextView.setVisibility(View.VISIBLE);
                vContentTextView.setText(mEntity.getRemark());
            }

            setCycle(mEntity.getCycle());
            setRemind(mEntity.getHint_time());
        }
    }

    @Override
    protected void initEvent() {
        vDelButton.setOnClickListener(this);

        getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the id makes the edit screen open with its edit title rather than its
                // add title.
                ScheduleEditActivity.startActivity(getContext(), id);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del:
                delete();
                break;
            default:
                break;
        }
    }

    private void delete() {
        mScheduleManager.delete(mEntity);
    }

    private void setCycle(String cycle) {
        if (!StringUtil.isEmptyOrNull(cycle)) {
            // The cycle is an index into the schedule_cycle array, wrapped by the array length;
            // with four entries, "5" would show entry 1.
            int c = Integer.parseInt(cycle);
            String[] cycles = getResources().getStringArray(R.array.schedule_cycle);
            vCycleTextView.setText(cycles[c % cycles.length]);
        }
    }

    private void setRemind(String remind) {
        if (!StringUtil.isEmptyOrNull(remind)) {
            // Two stored forms: "a,b,c" is a custom reminder where b indexes schedule_diy_remind
            // and c is the amount, while a plain number indexes schedule_remind.
            if (remind.contains(",")) {
                String[] rs = remind.split(",");
                // The first part is never read; any split other than exactly three parts leaves
                // the reminder text unchanged.
                if (rs == null || rs.length != 3) {
                    return;
                }
                try {
                    int unit = Integer.parseInt(rs[1]);
                    int value = Integer.parseInt(rs[2]);

                    String[] units = getResources().getStringArray(R.array.schedule_diy_remind);
                    // For "0,1,30", value 30 and unit index 1 give "提前30" followed by entry 1 of
                    // the units array, wrapped by its length.
                    String remindStr = "提前" + value + units[unit % units.length];
                    vRemindTextView.setText(remindStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Unlike the comma form, a non-numeric value here is not caught and throws
                // NumberFormatException out of initContent.
                int r = Integer.parseInt(remind);
                String[] reminds = getResources().getStringArray(R.array.schedule_remind);
                vRemindTextView.setText(reminds[r % reminds.length]);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Other flags are ignored; the re-fetched entry arrives through onGetDetailSuccess and
        // redraws every field.
        if (event.getFlag() == RefreshEvent.Flag.REFRESH_SCHEDULE_LIST) {
            mScheduleManager.getDetail(id);
        }
    }

}
