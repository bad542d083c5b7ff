package com.elvinix.tagsay.ui.nav;

import static com.elvinix.tagsay.StandIn.await;
import static org.junit.Assert.assertNull;
import static com.elvinix.tagsay.ui.SeededLogin.answered;
import static com.elvinix.tagsay.ui.SeededLogin.logIn;
import static com.elvinix.tagsay.ui.SeededLogin.saveLink;
import static com.elvinix.tagsay.ui.SeededLogin.shown;
import static com.elvinix.tagsay.ui.SeededLogin.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.ui.main.MainActivity;
import com.elvinix.tagsay.ui.sort.SortDetailsSaveActivity;
import com.elvinix.tagsay.ui.sort.article.SortArticleDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home folders against the stand-in: a folder added, renamed and deleted; one made inside a folder; a link and a
 * seeded article saved into a folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NavTest {

    @Test
    public void aHomeFolderIsAddedRenamedAndDeleted() throws Exception {
        logIn("13800000002", "tagsay02");
        // setup() runs the create, start and resume steps, and visible() attaches the window, so
        // clicks and shown() work on real laid-out views.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_taikongcang).performClick();
        RecyclerView home = (RecyclerView) main.findViewById(R.id.rv_navs);
        // The home grid is ready once the seeded 我的制作 card is shown.
        await(() -> shown(main, "我的制作") != null);

        // The count is taken before the add, so the wait can tell a new list answer from earlier
        // ones.
        int lists = answered("navList");
        // Clicks the grid's last adapter position; with 6 items that is position 5. That click
        // opens the name dialog that type fills in.
        home.findViewHolderForAdapterPosition(home.getAdapter().getItemCount() - 1).itemView.performClick();
        type("项目资料");
        // After the stand-in's id comes back, the home list is read from the stand-in again.
        await(() -> answered("navList") > lists && shown(main, "项目资料") != null);

        tap(shown(main, "项目资料"));
        // The folder screen is built from the intent the tap started, so it carries the folder's
        // own extras.
        Intent open = shadowOf(main).getNextStartedActivity();
        BaseActivity folder = Robolectric.buildActivity(NavListActivity.class, open).setup().visible().get();
        folder.getTvRight().performClick();
        // The popup opened by the right title button offers btn_item1, which brings up the rename
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_item1).performClick();
        int renamed = answered("navList");
        type("合同");
        // The main screen is still alive, and its reread home list must show the new name.
        await(() -> answered("navList") > renamed && shown(main, "合同") != null);

        // Edit mode gives the cards the iv_del delete icon that the loop below looks for.
        main.findViewById(R.id.tv_edit).performClick();
        View card = shown(main, "合同");
        // Climbs from the text view to the first ancestor that holds iv_del, which is the card
        // itself.
        while (card.findViewById(R.id.iv_del) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.iv_del).performClick();
        dialogWith(R.id.btn_yes).findViewById(R.id.btn_yes).performClick();
        await(() -> shown(main, "合同") == null);
    }

    @Test
    public void aLinkSavedIntoAFolderIsListedThere() throws Exception {
        logIn("13800000001", "tagsay01");
        saveLink("西湖游船时刻表", "http://www.westlake.example/boats.html");

        // savedList is counted before the folder screen is built, because building it is what asks
        // for the folder's links.
        int lists = answered("savedList");
        // Opens the seeded folder directly by its title and id extras rather than through the
        // grid.
        BaseActivity folder = Robolectric.buildActivity(NavListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavListActivity.class).putExtra("title", "企业").putExtra("id", "11"))
                .setup().visible().get();
        await(() -> answered("savedList") > lists && shown(folder, "西湖游船时刻表") != null);
    }

    @Test
    public void aFolderMadeInsideAFolderShowsThereAndNotOnTheHomeGrid() throws Exception {
        logIn("13800000001", "tagsay01");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_taikongcang).performClick();
        await(() -> shown(main, "我的制作") != null);

        BaseActivity folder = Robolectric.buildActivity(NavListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavListActivity.class).putExtra("title", "企业").putExtra("id", "11"))
                .setup().visible().get();
        folder.getTvRight().performClick();
        // btn_item2 in the same popup opens the dialog for a folder made inside this one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_item2).performClick();
        int lists = answered("navList");
        type("分公司");
        await(() -> shown(folder, "分公司") != null && answered("navList") > lists);
        await(() -> shown(main, "企业") != null);
        // The new folder must show only in its parent's list, not on the home grid.
        assertNull(shown(main, "分公司"));
    }

    @Test
    public void aSeededArticleSavedIntoAFolderIsListedThere() throws Exception {
        logIn("13800000002", "tagsay02");
        BaseActivity article = Robolectric.buildActivity(SortArticleDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SortArticleDetailsActivity.class).putExtra("id", "201"))
                .setup().visible().get();
        // The right icon gets its click listener only once the article detail has been answered,
        // so the test waits for both.
        await(() -> answered("articleDetail") > 0 && article.getIvRight().hasOnClickListeners());
        article.getIvRight().performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_item2).performClick();
        BaseActivity save = Robolectric.buildActivity(SortDetailsSaveActivity.class, shadowOf(article).getNextStartedActivity())
                .setup().visible().get();
        // The save screen lists the folders; tapping 产品 picks it as the target.
        await(() -> shown(save, "产品") != null);
        tap(shown(save, "产品"));
        int saves = answered("commonSave");
        save.getTvRight().performClick();
        await(() -> answered("commonSave") > saves && save.isFinishing());

        BaseActivity folder = Robolectric.buildActivity(NavListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavListActivity.class).putExtra("title", "产品").putExtra("id", "12"))
                .setup().visible().get();
        await(() -> shown(folder, "2026年值得关注的十项技术") != null);
    }

    /** The dialog that shows the view, once it is up. */
    private static Dialog dialogWith(int id) throws Exception {
        // Requiring the view id keeps an earlier dialog without that view from being taken.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Types the name into the folder dialog that is showing and confirms it. */
    private static void type(String name) throws Exception {
        Dialog dialog = dialogWith(R.id.et_content);
        ((TextView) dialog.findViewById(R.id.et_content)).setText(name);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }
}
