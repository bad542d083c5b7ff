/*
 * Edits or creates one schedule entry. When the hosting activity's intent carries an "id", the
 * detail is fetched through ScheduleManager and shown once its callback delivers it; otherwise a
 * blank entity is built with a default color, zero time, cycle "0" and hint time "0". Clicks on
 * time, color, cycle and remind open pickers that are created on first use and reused afterwards.
 * Each picker writes straight into the shared mEntity and its matching view. The title bar's right
 * button runs checkInput, then save, which posts the fields to the server. On a success code of 1,
 * save stores the entity in the local database, re-arms its alarm, broadcasts a list refresh event
 * and closes the activity.
 */
package com.elvinix.tagsay.ui.schedule;

import android.view.View;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.bean.AddBean;
import com.elvinix.tagsay.data.bean.schedule.ScheduleEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.dialog.BaseDialog;
import com.elvinix.tagsay.dialog.MyAlertDialog;
import com.elvinix.tagsay.dialog.SelectWindow;
import com.elvinix.tagsay.dialog.schedule.SelectColorDialog;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.manager.schedule.AlarmController;
import com.elvinix.tagsay.manager.schedule.ScheduleManager;
import com.elvinix.tagsay.manager.schedule.ScheduleManagerCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;
import com.elvinix.tagsay.view.MyMarkedView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

/**
 * description: 编辑日程Fragment
 */

public class ScheduleEditFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.cet_title)
    private ClearEditText vTitleEditText;

    @ViewInject(R.id.tv_time)
    private TextView vTimeTextView;
    @ViewInject(R.id.tv_cycle)
    private TextView vCycleTextView;
    @ViewInject(R.id.tv_remind)
    private TextView vRemindTextView;

    @ViewInject(R.id.cet_remark)
    private ClearEditText vRemardEditText;

    @ViewInject(R.id.marked_view)
    private MyMarkedView vColorMarkedView;

    /**
     * These three pickers are created lazily by their show methods and then reused, so each
     * listener is attached only once.
     */
    private DateTimePicker mTimePicker;
    private SelectWindow mCycleWindow;
    private SelectWindow mRemindWindow;

    /**
     * Schedule id taken from the intent; empty or null means a new entry. It decides whether save
     * sends an id, whether the old alarm is cancelled and which failure message is shown.
     */
    private String id;
    /**
     * Stays null until the detail arrives or initContent builds a default. The time, color, cycle
     * and remind handlers write into it only once it is set, and change nothing before that.
     */
    private ScheduleEntity mEntity;

    private ScheduleManager mScheduleManager;
    private SelectColorDialog mSelectColorDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedule_edit;
    }

    @Override
    protected void initView() {
        getBaseActivity().setRightText(R.string.t_complete);
    }

    @Override
    protected void initValue() {
        // The manager must exist before the detail request below, because its callback is what
        // fills mEntity.
        initScheduleManager();

        id = getActivity().getIntent().getStringExtra("id");
        if (!StringUtil.isEmptyOrNull(id)) {
            mScheduleManager.getDetail(id);
        } else {
            initContent();
        }
    }

    private void initScheduleManager() {
        mScheduleManager = new ScheduleManager(new ScheduleManagerCallback() {

            @Override
            public void onGetDetailSuccess(ScheduleEntity entity) {
                // If the fragment has lost its activity before the response arrives, the loaded
                // entity is dropped and nothing is shown.
                if (getBaseActivity() != null) {
                    mEntity = entity;
                    initContent();
                }
            }

            @Override
            public void onGetDetailFail(String msg) {
                ToastUtil.show(msg);
                // A failed detail load closes the editor, so no edit goes on without loaded data.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private void initContent() {
        // Only the new-entry path reaches here with a null entity. The defaults also give save
        // valid values when the user picks nothing.
        if (mEntity == null) {
            mEntity = new ScheduleEntity();
            mEntity.setColor("#F34235");
            mEntity.setTime(0);
            vColorMarkedView.setMarkedColor(mEntity.getColor());
            mEntity.setCycle("0");
            mEntity.setHint_time("0");
        }
        vTitleEditText.setText(mEntity.getTitle());
        // A time of 0 means no time has been chosen and leaves the field empty; otherwise the
        // stored seconds value is formatted as text.
        if (mEntity.getTime() == 0) {
            vTimeTextView.setText("");
        } else {
            vTimeTextView.setText(TimeUtil.toDetailTime("" + mEntity.getTime()));
        }
        vColorMarkedView.setMarkedColor(mEntity.getColor());
        vRemardEditText.setText(mEntity.getRemark());
        setCycle(mEntity.getCycle());
        setRemind(mEntity.getHint_time());

        // The remind notice is shown only once: its flag is cleared before the dialog appears, so
        // later openings skip it.
        if (SharedManager.isShowRemindAlert()) {
            SharedManager.disMissRemindAlert();
            MyAlertDialog dialog = new MyAlertDialog(getContext());
            dialog.setContent(getString(R.string.text_schedule_remind_hint));
            dialog.show();
        }
    }

    @Override
    protected void initEvent() {
        vTimeTextView.setOnClickListener(this);
        findViewById(R.id.rl_color).setOnClickListener(this);
        vCycleTextView.setOnClickListener(this);
        vRemindTextView.setOnClickListener(this);
        // Saving is gated on checkInput, which only requires a non-empty title.
        getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    save();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_remind:
                showRemindSelectWindow();
                break;

            case R.id.tv_time:
                showDatePicker();
                break;

            case R.id.tv_cycle:
                showCycleSelectWindow();
                break;

            case R.id.rl_color:
                showSelectColor();
                break;
        }
    }

    private void showDatePicker() {
        if (mTimePicker == null) {
            mTimePicker = new DateTimePicker(getActivity(), 3);
            mTimePicker.setTitleText(getString(R.string.text_schedule_time));
            mTimePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                @Override
                public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                    if (mEntity == null) return;
                    // The picker fields become a "year-month-day hour:minute:00" string, which is
                    // parsed to a Date and stored as epoch seconds. For example, a Date of
                    // 1,700,000,000,000 ms is stored as 1,700,000,000.
                    String time = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                    Date date = TimeUtil.toDate(time);
                    mEntity.setTime(date.getTime() / 1000);
                    vTimeTextView.setText(TimeUtil.toDetailTime("" + mEntity.getTime()));
                }
            });
        }

        // Preselects the entity's time, converting seconds back to milliseconds; with no time set,
        // the picker starts at the current moment. Calendar months are zero-based, hence the +1.
        Calendar calendar = Calendar.getInstance();
        if (mEntity != null && mEntity.getTime() != 0) {
            calendar.setTimeInMillis(mEntity.getTime() * 1000);
        }
        mTimePicker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

        mTimePicker.show();
    }

    private void showSelectColor() {
        if (mSelectColorDialog == null) {
            mSelectColorDialog = new SelectColorDialog(getContext());
            mSelectColorDialog.setListener(new BaseDialog.OnBaseDialogListener() {
                @Override
                public boolean onSure(Object data) {
                    if (data != null && mEntity != null) {
                        // The picked value is formatted as uppercase hex, so an int 0xFFF34235
                        // becomes "#FFF34235".
                        mEntity.setColor(String.format("#%X", data));
                        vColorMarkedView.setMarkedColor(mEntity.getColor());
                    }
                    return true;
                }

                @Override
                public boolean onCancel() {
                    return true;
                }
            });
        }

        // The dialog opens on the currently stored color when there is one.
        if (mEntity != null && !StringUtil.isEmptyOrNull(mEntity.getColor())) {
            mSelectColorDialog.setColor(mEntity.getColor());
        }

        mSelectColorDialog.show();
    }

    private void showCycleSelectWindow() {
        if (mCycleWindow == null) {
            mCycleWindow = new SelectWindow(getBaseActivity(), R.array.schedule_cycle);
            mCycleWindow.setOnItemClickListener(new SelectWindow.OnSelectListener() {

                @Override
                public void onSelect(View view, int index) {
                    // The selected row index itself is stored as the cycle string, so the order of
                    // the cycle array defines the stored values.
                    setCycle(index + "");
                    mCycleWindow.dismiss();
                }
            });
        }
        mCycleWindow.show(getActivity());
    }

    private void setCycle(String cycle) {
        // The cycle string is parsed as an index into the cycle array, and the modulo keeps it in
        // range. For example, with 5 entries a stored "7" shows entry 2.
        if (mEntity != null && !StringUtil.isEmptyOrNull(cycle)) {
            int c = Integer.parseInt(cycle);
            mEntity.setCycle(cycle);
            String[] cycles = getResources().getStringArray(R.array.schedule_cycle);
            vCycleTextView.setText(cycles[c % cycles.length]);
        }
    }

    private void showRemindSelectWindow() {
        if (mRemindWindow == null) {
            mRemindWindow = new SelectWindow(getBaseActivity(), R.array.schedule_remind);
            mRemindWindow.setOnItemClickListener(new SelectWindow.OnSelectListener() {

                @Override
                public void onSelect(View view, int index) {
                    // Index 5 only closes the window and leaves the stored remind as it was.
                    if (index != 5) {
                        setRemind(index + "");
                    }
                    mRemindWindow.dismiss();
                }
            });
        }
        mRemindWindow.show(getBaseActivity());
    }

    private void setRemind(String remind) {
        if (mEntity != null && !StringUtil.isEmptyOrNull(remind)) {
            // A comma marks a custom value. With exactly three parts, the second indexes the
            // custom unit array (wrapped by modulo) and the third is the amount, so "x,1,30" shows
            // 提前30 followed by unit entry 1.
            if (remind.contains(",")) { //自定义提醒
                String[] rs = remind.split(",");
                if (rs != null && rs.length == 3) {
                    try {
                        int unit = Integer.parseInt(rs[1]);
                        int value = Integer.parseInt(rs[2]);
                        String[] units = getResources().getStringArray(R.array.schedule_diy_remind);
                        String remindStr = "提前" + value + units[unit % units.length];
                        vRemindTextView.setText(remindStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure returns before setHint_time, so the entity keeps its old
                        // remind. A comma value without exactly three parts leaves the label
                        // unchanged but is still stored below.
                        return;
                    }
                }
            } else {
                // A plain value is an index into the remind array, wrapped by modulo like the
                // cycle.
                int r = Integer.parseInt(remind);
                String[] reminds = getResources().getStringArray(R.array.schedule_remind);
                vRemindTextView.setText(reminds[r % reminds.length]);
            }

            mEntity.setHint_time(remind);
        }
    }

    private boolean checkInput() {
        boolean result = true;
        if (StringUtil.isEmptyOrNull(vTitleEditText.getDate())) {
            result = false;
            ToastUtil.show("标题不能为空");
        }
        return result;
    }

    private void save() {
        // The id key is sent only when editing; every other field comes from mEntity or the two
        // text boxes.
        HashMap<String, String> map = new HashMap<>();
        if (!StringUtil.isEmptyOrNull(id)) {
            map.put("id", id);
        }
        map.put("uid", UserManger.getUserId());
        map.put("title", vTitleEditText.getDate());
        map.put("time", "" + mEntity.getTime());
        map.put("hint_time", mEntity.getHint_time());
        map.put("cycle", mEntity.getCycle());
        map.put("color", mEntity.getColor());
        map.put("remark", vRemardEditText.getDate());

        GsonHttpUtil.addPost("http://www.app.example/api4.php?c=Api&a=setSchedule", map, new OnSuccessListener<AddBean>() {
            @Override
            public void onSuccess(AddBean bean) {
                // Only retcode 1 counts as success; any other code just shows the server message.
                if (bean.getRetcode() == 1) {
                    ToastUtil.show(bean.getRetmsg());
                    // The entity takes the server id and the typed title and remark before it is
                    // written locally, so the database copy and the alarm match what was sent.
                    mEntity.setId(bean.getData().getId());
                    mEntity.setTitle(vTitleEditText.getDate());
                    mEntity.setRemark(vRemardEditText.getDate());
                    DbUtils.getInstance().insertObject(mEntity);
                    // When editing, the previous alarm is cancelled before the new one is set.
                    if (!StringUtil.isEmptyOrNull(id)) {
                        AlarmController.cancel(mEntity);
                    }
                    AlarmController.setAlarm(mEntity);
                    SharedManager.cancelShowScheduleClockText();
                    // ScheduleFragment subscribes to this event and reloads its list.
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_SCHEDULE_LIST));

                    if (getBaseActivity() != null) {
                        getBaseActivity().finish();
                    }
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String error) {
                // The failure message depends on whether this was a new entry or an edit, decided
                // by id.
                if (StringUtil.isEmptyOrNull(id)) {
                    ToastUtil.show("新加日程失败");
                } else {
                    ToastUtil.show("编辑失败");
                }
            }
        }, true);
    }

}
