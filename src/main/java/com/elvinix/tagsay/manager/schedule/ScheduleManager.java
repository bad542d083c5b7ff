/*
 * Keeps the local schedule table and its reminder alarms in step with the server, and answers UI
 * queries from the table. The static init cancels the alarm of every stored schedule, replaces the
 * table with the server list and sets an alarm for each new entry. The instance methods read the
 * table and report through the ScheduleManagerCallback given to the constructor. delete removes
 * the row and the alarm only after the server confirms.
 */
package com.elvinix.tagsay.manager.schedule;

import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.BaseBean;
import com.elvinix.tagsay.data.bean.schedule.ScheduleEntity;
import com.elvinix.tagsay.data.bean.schedule.ScheduleListBean;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日程管理: 日程保存在本地数据库, init 从服务器同步并重设提醒闹钟;
 * 列表、今日日程和详情读数据库, 删除先请求服务器。结果通过 ScheduleManagerCallback 回调。
 */
public class ScheduleManager {
    private ScheduleManagerCallback mCallback;

    public ScheduleManager(ScheduleManagerCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 从服务器取全部日程替换本地的, 并按新数据重设提醒; 完成后(无论成败)运行 runnable
     */
    public static void init(final Runnable runnable) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());
        GsonHttpUtil.addPost(SystemConst.GET_SCHEDULE_URL, map, new OnSuccessListener<ScheduleListBean>() {
            @Override
            public void onSuccess(ScheduleListBean bean) {
                // A retcode other than 1, or a missing list, leaves the old rows and alarms
                // untouched. An empty list, by contrast, clears both.
                if (bean.getRetcode() == 1 && bean.getData() != null && bean.getData().getList() != null) {
                    // Old alarms are cancelled before the rows are replaced; afterwards, schedules
                    // the server dropped could no longer be found to cancel.
                    for (ScheduleEntity old : findAll()) {
                        AlarmController.cancel(old);
                    }
                    List<ScheduleEntity> list = bean.getData().getList();
                    DbUtils.getInstance().delAndInsert(ScheduleEntity.class, list);
                    for (ScheduleEntity entity : list) {
                        AlarmController.setAlarm(entity);
                    }
                }
                // runnable runs for any retcode on success, and in the error listener too, so the
                // caller can go on either way.
                if (runnable != null) {
                    runnable.run();
                }
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String error) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        }, false);
    }

    /**
     * 全部日程, 按时间先后
     */
    public void getList() {
        // Synchronous: the callback fires before getList returns.
        mCallback.onGetListSuccess(findAll());
    }

    /**
     * 今天要提醒的日程: 不重复的当天的, 每天的, 工作日的(今天不是周末), 每周同一星期几的, 每月同一天的;
     * 重复的日程要从开始那天起才算
     */
    public void getTodayList() {
        Calendar today = Calendar.getInstance();
        List<ScheduleEntity> list = new ArrayList<>();
        for (ScheduleEntity entity : findAll()) {
            // Rows without a positive time are skipped.
            if (entity.getTime() > 0 && isOnDay(entity, today)) {
                list.add(entity);
            }
        }
        mCallback.onGetListSuccess(list);
    }

    public void getDetail(String id) {
        // Queries with the "in" operator on a single id, and the first match is used.
        List<?> list = DbUtils.getInstance().findListWhere(ScheduleEntity.class, "id", "in", id);
        if (list != null && !list.isEmpty()) {
            mCallback.onGetDetailSuccess((ScheduleEntity) list.get(0));
        } else {
            mCallback.onGetDetailFail("日程不存在");
        }
    }

    public void delete(final ScheduleEntity entity) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());
        map.put("id", entity.getId());
        GsonHttpUtil.addPost(SystemConst.DEL_SCHEDULE_URL, map, new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (bean.getRetcode() == 1) {
                    // The local row and the alarm are removed only after retcode 1, so a failed
                    // request leaves the reminder active.
                    DbUtils.getInstance().delWheres(ScheduleEntity.class, "id", "in", entity.getId());
                    AlarmController.cancel(entity);
                    mCallback.onDelSuccess(entity);
                    // The RefreshEvent lets other screens reload their lists, since the callback
                    // reaches only this manager's owner.
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_SCHEDULE_LIST));
                } else {
                    mCallback.onDelFail(bean.getRetmsg());
                }
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String error) {
                mCallback.onDelFail("删除失败");
            }
        }, true);
    }

    private static List<ScheduleEntity> findAll() {
        List<ScheduleEntity> list = (List<ScheduleEntity>) DbUtils.getInstance().findListOrder(ScheduleEntity.class, "time", false);
        // A null result becomes an empty list, so callers can loop without checks.
        return list == null ? new ArrayList<ScheduleEntity>() : list;
    }

    private static boolean isOnDay(ScheduleEntity entity, Calendar day) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(entity.getTime() * 1000);
        // Same calendar day in the default time zone counts whatever the cycle, including for a
        // non-repeating schedule.
        boolean sameDay = start.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && start.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
        if (sameDay) {
            return true;
        }
        // start holds the start time and day holds now, so a later hour today was already caught
        // by sameDay; this line leaves out schedules starting on future days.
        if (start.after(day)) {
            return false;
        }
        int week = day.get(Calendar.DAY_OF_WEEK);
        String cycle = entity.getCycle();
        if ("1".equals(cycle)) {
            return true;
        } else if ("2".equals(cycle)) {
            // The workday cycle excludes only Saturday and Sunday.
            return week != Calendar.SATURDAY && week != Calendar.SUNDAY;
        } else if ("3".equals(cycle)) {
            return start.get(Calendar.DAY_OF_WEEK) == week;
        } else if ("4".equals(cycle)) {
            // Monthly matches the day-of-month number exactly. Example: a schedule started on the
            // 31st matches only in months that have 31 days.
            return start.get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH);
        }
        // Cycle "0" and unknown values match only their own start day.
        return false;
    }
}
