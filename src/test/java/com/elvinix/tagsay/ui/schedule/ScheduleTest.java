package com.elvinix.tagsay.ui.schedule;

import static com.elvinix.tagsay.StandIn.await;
import static com.elvinix.tagsay.ui.SeededLogin.answered;
import static com.elvinix.tagsay.ui.SeededLogin.logIn;
import static com.elvinix.tagsay.ui.SeededLogin.shown;
import static com.elvinix.tagsay.ui.SeededLogin.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.data.bean.schedule.ScheduleEntity;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.IXListViewListener;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.PullToRefreshSwipeMenuListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** A schedule added, edited and deleted through the schedule screens; the list pulled again shows what the stand-in holds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ScheduleTest {

    @Test
    public void aScheduleIsAddedEditedAndDeleted() throws Exception {
        logIn("13800000002", "tagsay02");
        Activity schedules = Robolectric.buildActivity(ScheduleActivity.class).setup().visible().get();
        // The add entry is matched by its string resource and is shown once the first list has
        // loaded.
        await(() -> shown(schedules, schedules.getString(R.string.text_schedule_add)) != null);

        tap(shown(schedules, schedules.getString(R.string.text_schedule_add)));
        edit(schedules, "客户回访");
        pull(schedules);
        await(() -> shown(schedules, "客户回访") != null);

        tap(shown(schedules, "客户回访"));
        edit(schedules, "客户拜访");
        pull(schedules);
        // Both checks are needed: an edit that added a second schedule would leave the old title
        // showing.
        await(() -> shown(schedules, "客户拜访") != null && shown(schedules, "客户回访") == null);

        ListView list = (ListView) schedules.findViewById(R.id.lv_schedules);
        String id = null;
        // Keeps the id of the last matching entry. It stays null if no entry is a ScheduleEntity
        // with that title.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            id = item instanceof ScheduleEntity && "客户拜访".equals(((ScheduleEntity) item).getTitle()) ? ((ScheduleEntity) item).getId() : id;
        }
        // The home's today list opens a schedule's detail screen, which deletes it.
        ScheduleDetailActivity.startActivity(schedules, id);
        BaseActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class,
                shadowOf(schedules).getNextStartedActivity()).setup().visible().get();
        detail.findViewById(R.id.btn_del).performClick();
        // delSchedule is counted after the click; the wait then needs a further answer to that
        // call.
        int deleted = answered("delSchedule");
        await(() -> answered("delSchedule") > deleted);
        pull(schedules);
        await(() -> shown(schedules, "客户拜访") == null);
    }

    /** Fills in the title on the edit screen that the list opened, and completes it. */
    private static void edit(Activity schedules, String title) throws Exception {
        // Takes the edit screen from the intent the last tap started, so edit must follow a tap
        // that opened it.
        BaseActivity edit = Robolectric.buildActivity(ScheduleEditActivity.class,
                shadowOf(schedules).getNextStartedActivity()).setup().visible().get();
        ((TextView) edit.findViewById(R.id.cet_title)).setText(title);
        edit.getTvRight().performClick();
        // The edit screen finishes once the save is done, so the list can be pulled right after.
        await(edit::isFinishing);
    }

    /** Pulls the list down: the schedules are read from the stand-in again. */
    private static void pull(Activity schedules) throws Exception {
        int reads = answered("getSchedules");
        // Reads the list's private mListViewListener field by reflection and calls its onRefresh
        // in place of a drag gesture.
        Field listener = PullToRefreshSwipeMenuListView.class.getDeclaredField("mListViewListener");
        listener.setAccessible(true);
        ((IXListViewListener) listener.get(schedules.findViewById(R.id.lv_schedules))).onRefresh();
        // Returns only after a new getSchedules answer, so the next check sees the reread list.
        await(() -> answered("getSchedules") > reads);
    }
}
