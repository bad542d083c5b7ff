/*
 * Builds a new friendship and then checks card sharing from the friend's detail screen. A newly
 * registered account sends uid 1001 a friend request from its card list's mark button, and account
 * 1001 accepts that one request. The new account then opens 1001's detail, picks the first entry
 * of its menu popup, and lands on ShareFriendCardActivity, which must list both of 1001's cards
 * and is drawn to a screenshot. Picking card 2002 and the first share target must start
 * Share2ContactsActivity with that card's view URL.
 */
package com.elvinix.tagsay.ui.circle;

import static com.elvinix.tagsay.StandIn.await;
import static com.elvinix.tagsay.ui.SeededLogin.drawn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.FriendApplyBean;
import com.elvinix.tagsay.data.bean.makes.card.ContactCardEntity;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.Accounts;
import com.elvinix.tagsay.ui.contacts.ContactDetailOnlineActivity;
import com.elvinix.tagsay.ui.contacts.ContactMycardListActivity;
import com.elvinix.tagsay.ui.contacts.NewFriendActivity;
import com.elvinix.tagsay.ui.contacts.Share2ContactsActivity;
import com.elvinix.tagsay.ui.login.AccountSteps;
import com.elvinix.tagsay.view.paging.PulltoRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A new user asks 林晓 (1001, two seeded cards) to be a friend and she accepts; on her detail, 分享 opens the card
 * picker with both her cards (drawn to target/screens/share_friend_card.png), and the card picked goes to the share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareFriendCardTest {

    @Test
    public void pickerListsTheFriendsCardsAndSharesThePickedOne() throws Exception {
        AccountSteps.register("13900000130", "share030");
        // The new account's uid is kept so its request row can be found among any others in 1001's
        // list.
        String uid = UserManger.getUserId();
        Activity mine = Robolectric.buildActivity(ContactMycardListActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ContactMycardListActivity.class).putExtra("linkman_uid", "1001"))
                .setup().get();
        mine.findViewById(R.id.btn_mark_card).performClick();
        Activity verify = Robolectric.buildActivity(AddFriendVerifyActivity.class, shadowOf(mine).getNextStartedActivity())
                .setup().get();
        verify.findViewById(R.id.btn_next).performClick();
        Activity sort = Robolectric.buildActivity(AddFriendSortActivity.class, shadowOf(verify).getNextStartedActivity())
                .setup().get();
        sort.findViewById(R.id.btn_friend_save).performClick();
        await(sort::isFinishing);

        Accounts.logIn("13800000001", "tagsay01");
        ListView requests = ((PulltoRefreshListView<?>) Robolectric.buildActivity(NewFriendActivity.class).setup().get()
                .findViewById(R.id.lv_new_friend)).getRefreshableView();
        await(() -> requests.getAdapter().getCount() > 0);
        int at = 0;
        // Rows are matched by uid rather than by position, because the list can also hold requests
        // from other users and earlier runs.
        while (!uid.equals(request(requests, at).getUid())) {
            at++;
        }
        requests.getAdapter().getView(at, null, requests).findViewById(R.id.btn_friend_accept).performClick();
        // The index is copied to a final local because the lambda below can only capture
        // effectively final variables.
        final int row = at;
        await(() -> "1".equals(request(requests, row).getStatus()));

        Accounts.logIn("13900000130", "share030");
        Accounts.listed("林晓");
        Activity detail = Robolectric.buildActivity(ContactDetailOnlineActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ContactDetailOnlineActivity.class).putExtra("linkman_uid", "1001"))
                .setup().get();
        // The icon becomes visible asynchronously, so the test waits for isShown before tapping
        // it.
        await(() -> detail.findViewById(R.id.iv_right).isShown());
        detail.findViewById(R.id.iv_right).performClick();
        // The menu is a popup window, not an activity, so its button is reached through the
        // application shadow's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_window_btn01).performClick();
        Activity picker = Robolectric.buildActivity(ShareFriendCardActivity.class, shadowOf(detail).getNextStartedActivity())
                .setup().get();
        ListView cards = picker.findViewById(R.id.lv_share_card);
        assertEquals(2, cards.getAdapter().getCount());
        // drawn renders the picker's decor view under the name share_friend_card; the class's
        // NATIVE graphics mode is what lets Robolectric draw real pixels.
        drawn(picker.getWindow().getDecorView(), "share_friend_card");

        // Card order is not fixed, so the row is chosen by card name, and its id is asserted as
        // 2002 before it is picked.
        int photo = "摄影名片".equals(((ContactCardEntity) cards.getAdapter().getItem(0)).getCard_name()) ? 0 : 1;
        assertEquals("2002", ((ContactCardEntity) cards.getAdapter().getItem(photo)).getId());
        // performItemClick with a null view fires the list's item listener for that position and
        // id; the popup read next is the one that click opens.
        cards.performItemClick(null, photo, photo);
        AdapterView<?> targets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.gv_share_sort);
        // The first cell of the share grid must start Share2ContactsActivity, and the url extra
        // must carry the picked card's id.
        targets.getAdapter().getView(0, null, targets).performClick();
        Intent share = shadowOf(picker).getNextStartedActivity();
        assertEquals(Share2ContactsActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("http://www.qrshare.example/card/view/id/2002", share.getStringExtra("url"));
    }

    private static FriendApplyBean.FriendApplyEntity.FriendEntity request(ListView requests, int at) {
        return (FriendApplyBean.FriendApplyEntity.FriendEntity) requests.getAdapter().getItem(at);
    }

}
