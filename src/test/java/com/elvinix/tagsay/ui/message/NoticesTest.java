/*
 * Logs in a seeded account, loads the notice list of MessagesListActivity by calling the
 * fragment's refreshData, and finds rows by notice title through the adapter. One notice is opened
 * with an item click, and the test waits for its detail text. Another is deleted by opening its
 * swipe menu and clicking the menu's first child. A freshly built list then checks that the
 * deletion lasts beyond the adapter in memory. A last login reads MessageManager's unread count.
 */
package com.elvinix.tagsay.ui.message;

import static com.elvinix.tagsay.StandIn.await;
import static com.elvinix.tagsay.ui.SeededLogin.drawn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.data.bean.NoticeBean;
import com.elvinix.tagsay.manager.message.MessageManager;
import com.elvinix.tagsay.ui.Accounts;
import com.elvinix.tagsay.view.SwipeMenu.SwipeMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * 周航's seeded notices on the message list: one opened (its text from the stand-in, and read there, so the next
 * login counts it no more), one deleted with its row's swipe button. The list is drawn to target/screens/notices.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticesTest {

    @Test
    public void noticesAreListedOpenedAndDeleted() throws Exception {
        Accounts.logIn("13800000002", "tagsay02");
        ListView list = notices();
        await(() -> row(list, "欢迎使用钛说") >= 0 && row(list, "系统维护通知") >= 0);
        drawn(list.getRootView(), "notices");

        int welcome = row(list, "欢迎使用钛说");
        // A null view is passed; the item listener receives the row's position and the adapter's
        // id for it.
        list.performItemClick(null, welcome, list.getAdapter().getItemId(welcome));
        Activity detail = Robolectric.buildActivity(NoticeDetailActivity.class,
                shadowOf((Activity) list.getContext()).getNextStartedActivity()).setup().get();
        await(() -> "在“制作”里制作名片，扫码即可交换。".equals(
                ((TextView) detail.findViewById(R.id.tv_notice_content)).getText().toString()));

        // getView with no view to reuse asks the adapter to build a new row for that position, and
        // the swipe and delete are done on this row.
        SwipeMenuLayout maintenance = (SwipeMenuLayout) list.getAdapter().getView(row(list, "系统维护通知"), null, list);
        maintenance.smoothOpenMenu();
        // smoothOpenMenu animates, so the menu is awaited open before its button is clicked.
        await(maintenance::isOpen);
        maintenance.getMenuView().getChildAt(0).performClick();
        await(() -> row(list, "系统维护通知") < 0);
        // A new list, loaded afresh, checks that the deletion was kept and not only removed from
        // the first adapter.
        ListView again = notices();
        await(() -> row(again, "欢迎使用钛说") >= 0 && row(again, "系统维护通知") < 0);

        Accounts.logIn("13800000002", "tagsay02");
        assertEquals(0, MessageManager.getInstance().getUnreadCount());
    }

    /** The message list, loaded from the stand-in as a pull-down loads it. */
    private static ListView notices() {
        // visible() lays the rows out; refreshData is called directly to start the load.
        FragmentActivity screen = Robolectric.buildActivity(MessagesListActivity.class).setup().visible().get();
        ((LazyFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_base)).refreshData();
        return screen.findViewById(R.id.lv_notice_list);
    }

    /**
     * Scans the adapter in order, skips items that are not NoticeEntity, and returns the first
     * index whose title matches, or -1, which the awaits treat as not listed.
     */
    private static int row(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof NoticeBean.NoticeEntity && title.equals(((NoticeBean.NoticeEntity) item).getTitle())) {
                return i;
            }
        }
        return -1;
    }
}
