/*
 * Checks the cards listed on EcardActivity before and after a delete on CardDetailActivity.
 * awaitMyCards waits until the first row's header pager has one page per own card plus one for
 * making a card. awaitCollected switches that row's spinner to its third entry and waits for the
 * list to hold the collected cards plus that row. deleteOnItsPage opens a card's detail, gives its
 * fragment a metas JSON, and taps delete in the menu popup.
 */
package com.elvinix.tagsay.ui.ecards;

import static com.elvinix.tagsay.StandIn.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.ui.Accounts;
import com.elvinix.tagsay.ui.make.personage.CardDetailActivity;
import com.elvinix.tagsay.ui.make.personage.CardDetailFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The e-card screen lists my cards (its header pager: one page per card and one to make a new card) and the cards
 * I collected (its grid); a card is deleted from its card page's menu, which the page's metas fill.
 */
@RunWith(RobolectricTestRunner.class)
public class ECardsTest {

    @Test
    public void myCardIsListedThenDeleted() throws Exception {
        Accounts.logIn("13800000002", "tagsay02");
        // 3 pages means two own cards plus the make-a-card page; deleting card 2004 should leave
        // 2.
        awaitMyCards(3);
        deleteOnItsPage("1002", "2004", false);
        awaitMyCards(2);
    }

    @Test
    public void collectedCardIsListedThenRemoved() throws Exception {
        Accounts.logIn("13800000001", "tagsay01");
        // One collected card, card 2003 of uid 1002, gives an item count of 2 with the header row.
        awaitCollected(1);
        deleteOnItsPage("1002", "2003", true);
        awaitCollected(0);
    }

    private static RecyclerView cards() {
        // A new activity is built on each call, so every count comes from a fresh load after the
        // delete.
        FragmentActivity screen = Robolectric.buildActivity(EcardActivity.class).setup().get();
        return screen.findViewById(R.id.rv_cards);
    }

    private static void awaitMyCards(int pages) throws Exception {
        RecyclerView cards = cards();
        await(() -> {
            RecyclerView.ViewHolder head = cards.findViewHolderForAdapterPosition(0);
            return head != null && ((ViewPager) head.itemView.findViewById(R.id.vp_header)).getAdapter().getCount() == pages;
        });
    }

    /** The grid under "收藏名片" holds that many cards. */
    private static void awaitCollected(int count) throws Exception {
        RecyclerView cards = cards();
        await(() -> cards.findViewHolderForAdapterPosition(0) != null);
        Spinner type = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.spinner);
        // Position 2 picks the collected cards; the wait checks both that the selection held and
        // that the count is count + 1, the extra item being the header row.
        type.setSelection(2);
        await(() -> type.getSelectedItemPosition() == 2 && cards.getAdapter().getItemCount() == count + 1);
    }

    /** Opens the card's page, gives it the metas the page carries, and picks "delete" in its menu. */
    private static void deleteOnItsPage(String uid, String id, boolean collected) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class)
                .putExtra("id", id).putExtra("is_collection", collected);
        FragmentActivity page = Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();
        // Besides uid, id and is_friend, every other key in the list gets an empty string, so the
        // fragment receives a full set of metas without a loaded page.
        JSONObject metas = new JSONObject().put("uid", uid).put("id", id).put("is_friend", "0");
        for (String name : new String[]{"share-title", "share-desc", "share-link", "share-imgUrl", "realname",
                "position", "company", "tpl", "bg_img", "font_color"}) {
            metas.put(name, "");
        }
        ((CardDetailFragment) page.getSupportFragmentManager().findFragmentById(R.id.fl_base)).execCardEntity(metas.toString());
        // The right icon opens its menu as a popup, so btn_item6 is found through the latest popup
        // window.
        page.findViewById(R.id.iv_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_item6).performClick();
        await(page::isFinishing);
    }
}
