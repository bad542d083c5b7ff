package com.elvinix.tagsay.ui.taiziyuan;

import static com.elvinix.tagsay.StandIn.await;
import static com.elvinix.tagsay.ui.SeededLogin.answered;
import static com.elvinix.tagsay.ui.SeededLogin.logIn;
import static com.elvinix.tagsay.ui.SeededLogin.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.ui.home.MoveItemCallback;
import com.elvinix.tagsay.ui.main.MainActivity;
import com.elvinix.tagsay.ui.taiziyuan.tags.TagsSortActivity;
import com.elvinix.tagsay.ui.taiziyuan.tags.TagsSortAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The feed against the stand-in: subscriptions, their folders, a site's rating and the order of the tags. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FeedTest {

    @Test
    public void aSubscribedSiteShowsInTheGridAndLeavesItWhenUnsubscribed() throws Exception {
        logIn("13800000001", "tagsay01");
        Activity feed = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Once a site is subscribed, its button reads f_cancel; the waits compare the button's
        // text rather than any state.
        String cancel = feed.getString(R.string.f_cancel);
        await(() -> subscribeButton(feed, "钛极客") != null);
        subscribeButton(feed, "钛极客").performClick();
        await(() -> cancel.equals(buttonText(feed, "钛极客")));

        Activity grid = openGrid();
        assertTrue(shown(grid, "钛极客") != null);

        // The same button now unsubscribes, and its text goes back to text_subscribe.
        subscribeButton(feed, "钛极客").performClick();
        await(() -> feed.getString(R.string.text_subscribe).equals(buttonText(feed, "钛极客")));
        assertNull(shown(openGrid(), "钛极客"));
    }

    @Test
    public void twoSubscriptionsMergedInTheGridShareAFolder() throws Exception {
        logIn("13800000001", "tagsay01");
        Activity feed = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        for (String site : new String[]{"代码周刊", "硬件笔记"}) {
            await(() -> subscribeButton(feed, site) != null);
            subscribeButton(feed, site).performClick();
            await(() -> feed.getString(R.string.f_cancel).equals(buttonText(feed, site)));
        }
        SubGridAdapter adapter = gridAdapter(openGrid());
        // setSubscribeDir is counted before the merge, so the wait sees the merge's own answer.
        int folders = answered("setSubscribeDir");
        // Where the grid's drag of one subscription onto another ends: the last one dropped on the one before.
        adapter.onMerged(adapter.getData().size() - 1, adapter.getData().size() - 2);
        await(() -> answered("setSubscribeDir") > folders);

        List<List<SubArticleColumnEntity>> rows = gridAdapter(openGrid()).getData();
        // In the reopened grid, the last row is the folder; it must hold both sites and give them
        // the same dir_id.
        List<SubArticleColumnEntity> folder = rows.get(rows.size() - 1);
        assertEquals(2, folder.size());
        assertEquals(folder.get(0).getDir_id(), folder.get(1).getDir_id());
    }

    @Test
    public void aSiteRatedIsRatedWhenOpenedAgain() throws Exception {
        logIn("13800000001", "tagsay01");
        // The screen takes the site from the entity extra; only its id and title are set.
        ArticleColumnEntity site = new ArticleColumnEntity();
        site.setId("104");
        site.setTitle("设计日报");
        BaseActivity grade = openGrade(site);
        ((RatingBar) grade.findViewById(R.id.rating_bar_my)).setRating(3.5f);
        grade.getTvRight().performClick();
        await(grade::isFinishing);

        BaseActivity again = openGrade(site);
        // 3.5 is exact in a float, so the == compare holds once the stored rating has been read
        // back.
        await(() -> ((RatingBar) again.findViewById(R.id.rating_bar_my)).getRating() == 3.5f);
    }

    @Test
    public void reorderedTagsComeBackInTheirNewOrder() throws Exception {
        logIn("13800000002", "tagsay02");
        Activity feed = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        await(() -> shown(feed, "财经") != null);
        BaseActivity sort = Robolectric.buildActivity(TagsSortActivity.class).setup().visible().get();
        RecyclerView tags = (RecyclerView) sort.findViewById(R.id.rlv_tags);
        // The wait also needs position 3's view holder, which exists only after that row is laid
        // out.
        await(() -> tags.getAdapter().getItemCount() == 4 && tags.findViewHolderForAdapterPosition(3) != null);
        // The drag that TagsSortFragment's MoveItemCallback makes: 财经 (last) before 科技 (first).
        new MoveItemCallback((TagsSortAdapter) tags.getAdapter()).onMove(tags,
                tags.findViewHolderForAdapterPosition(3), tags.findViewHolderForAdapterPosition(0));
        sort.getTvRight().performClick();
        await(sort::isFinishing);

        // getTags is counted before the new main screen is built, so the wait sees its own load.
        int loads = answered("getTags");
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        await(() -> answered("getTags") > loads);
        // Tabs are ordered by their x position; left gives MAX_VALUE for a tab not yet shown, so
        // the wait keeps polling.
        await(() -> left(again, "财经") < left(again, "科技") && left(again, "科技") < left(again, "设计"));
    }

    /** The subscribe button of the site's row on the feed (the banner shows the title too). */
    private static TextView subscribeButton(Activity feed, String site) {
        ArrayList<View> titles = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches every view whose text contains the site, not only the row's
        // title.
        feed.getWindow().getDecorView().findViewsWithText(titles, site, View.FIND_VIEWS_WITH_TEXT);
        View row = null;
        for (View title : titles) {
            // Keeps the last view that is both shown and has the id title, which leaves out the
            // banner.
            row = title.getId() == R.id.title && title.isShown() ? title : row;
        }
        // Climbs to the first ancestor that holds a subscribe view. It returns null if the climb
        // runs out of views.
        while (row != null && row.findViewById(R.id.subscribe) == null) {
            row = (View) row.getParent();
        }
        return row == null ? null : (TextView) row.findViewById(R.id.subscribe);
    }

    private static String buttonText(Activity feed, String site) {
        TextView button = subscribeButton(feed, site);
        return button == null ? null : button.getText().toString();
    }

    /** The subscription grid, once it holds what the stand-in answered. */
    private static Activity openGrid() throws Exception {
        int loads = answered("getSubscribedList");
        Activity grid = Robolectric.buildActivity(SubscribeActivity.class).setup().visible().get();
        await(() -> answered("getSubscribedList") > loads);
        // After the answer, 300 ms of wall-clock time pass before the grid is returned, giving it
        // time to bind what arrived.
        long handled = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > handled);
        return grid;
    }

    @SuppressWarnings("unchecked")
    private static SubGridAdapter gridAdapter(Activity grid) throws Exception {
        for (Fragment fragment : ((FragmentActivity) grid).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GridSubscribeFragment) {
                // The adapter sits in the private mSubscribeAdapter field of
                // GridSubscribeFragment, read here by reflection.
                Field adapter = GridSubscribeFragment.class.getDeclaredField("mSubscribeAdapter");
                adapter.setAccessible(true);
                return (SubGridAdapter) adapter.get(fragment);
            }
        }
        // Fails the test when the screen holds no GridSubscribeFragment.
        throw new AssertionError("no subscription grid");
    }

    private static BaseActivity openGrade(ArticleColumnEntity site) {
        return Robolectric.buildActivity(GradeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GradeActivity.class).putExtra("entity", site))
                .setup().visible().get();
    }

    /** Where the tag's tab starts on the feed's tag strip. */
    private static int left(Activity feed, String tag) {
        int[] at = new int[2];
        View tab = shown(feed, tag);
        if (tab == null) {
            return Integer.MAX_VALUE;
        }
        // The x position is in window coordinates, so tabs on the same strip can be compared.
        tab.getLocationInWindow(at);
        return at[0];
    }
}
