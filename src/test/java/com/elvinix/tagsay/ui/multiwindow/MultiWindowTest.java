/*
 * Opens MultiWindowActivity with two sites taken from the feed and checks how its pages behave.
 * The setup, logged out, clicks a seeded site row on MainActivity to get the window's intent, then
 * opens NavHomeActivity from the window's + and clicks a second site there. It delivers that
 * second intent to the running window with newIntent, as the system does for a singleTask
 * activity. openSite waits for a shown title view, climbs to its list row, clicks it and returns
 * the started intent. page reads the single child of main_content, and url reads what that page's
 * WebView last loaded.
 */
package com.elvinix.tagsay.ui.multiwindow;

import static com.elvinix.tagsay.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The multi-page browser: sites opened from the feed (seeded on the stand-in) share one window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MultiWindowTest {

    /**
     * The controller is kept, and not only the activity, so newIntent can be delivered to the
     * window that is running.
     */
    private ActivityController<MultiWindowActivity> window;

    /** A new user opens 钛极客 from the feed, then, from the window's + (the feed above it), 代码周刊. */
    @Before
    public void openTwoSitesFromTheFeed() throws Exception {
        UserManger.getInstance().logout(false, null);
        Activity feed = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        window = Robolectric.buildActivity(MultiWindowActivity.class, openSite(feed, "钛极客")).setup().visible();
        page().findViewById(R.id.iv_screen).performClick();
        // Runs what the press posted before iv_add is looked up.
        shadowOf(window.get().getMainLooper()).idle();
        window.get().findViewById(R.id.iv_add).performClick();
        Activity navHome = Robolectric.buildActivity(NavHomeActivity.class,
                shadowOf(window.get()).getNextStartedActivity()).setup().visible().get();
        Intent second = openSite(navHome, "代码周刊");

        // The system hands a link for a singleTask activity to the window that is open, clearing what is above it.
        ActivityInfo info = navHome.getPackageManager().getActivityInfo(second.getComponent(), 0);
        // Checking the manifest's launch mode first keeps the newIntent step below true to how the
        // system would deliver this intent.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // newIntent calls onNewIntent on the existing instance instead of building a second
        // window.
        window.newIntent(second);
        shadowOf(window.get().getMainLooper()).idle();
    }

    @Test
    public void aSecondSiteArrivesInTheSameWindowsPageList() {
        assertEquals("http://www.codeweekly.example/", url(page()));
        page().findViewById(R.id.iv_screen).performClick();
        shadowOf(window.get().getMainLooper()).idle();
        // Two pages in stack_view's adapter means the first site was kept and the second added
        // beside it.
        assertEquals(2, ((ViewPager) window.get().findViewById(R.id.stack_view)).getAdapter().getCount());
    }

    @Test
    public void closingTheCurrentPageShowsTheNextOne() {
        View second = page();
        second.findViewById(R.id.iv_back).performClick();
        shadowOf(window.get().getMainLooper()).idle();
        // A different view object, and one that is shown, means the closed page was replaced and
        // not merely hidden.
        assertTrue(page() != second && page().isShown());
        assertEquals("http://www.tijike.example/", url(page()));
    }

    /** Clicks the site's row on the feed and gives the link it starts. */
    private static Intent openSite(Activity feed, String site) throws Exception {
        ArrayList<View> titles = new ArrayList<View>();
        // The list is cleared on each pass so matches from an earlier pass do not stay; removeIf
        // keeps only shown views with the id title, dropping other views whose text contains the
        // name.
        await(() -> {
            titles.clear();
            feed.getWindow().getDecorView().findViewsWithText(titles, site, View.FIND_VIEWS_WITH_TEXT);
            titles.removeIf(title -> title.getId() != R.id.title || !title.isShown());
            return !titles.isEmpty();
        });
        View row = titles.get(0);
        // Climbs until the view is a direct child of an AbsListView, which is the row; if no
        // ancestor is an AbsListView, the cast fails once the parent is no longer a View.
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent started = shadowOf(feed).getNextStartedActivity();
        assertEquals(MultiWindowActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The page the window shows. */
    private View page() {
        ViewGroup content = (ViewGroup) window.get().findViewById(R.id.main_content);
        // Exactly one page may be in main_content; any other count fails here.
        assertEquals(1, content.getChildCount());
        return content.getChildAt(0);
    }

    private static String url(View page) {
        // This is the last URL passed to the WebView's shadow, not a page the view navigated to by
        // itself.
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
