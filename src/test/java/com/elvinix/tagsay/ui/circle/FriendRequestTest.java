/*
 * Runs a friend request end to end between seeded accounts 1001 and 1002. Logged in as 1001, the
 * test opens the card picker aimed at uid 1002, picks one card, writes the verify message, and
 * saves on the sort screen. Logged in as 1002, it finds the pending row from 1001 on
 * NewFriendActivity, checks its message and card id, and accepts it. It then reads each side's
 * contact entry through Accounts.listed for is_friend 1; request casts a list row to its bean.
 */
package com.elvinix.tagsay.ui.circle;

import static com.elvinix.tagsay.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.FriendApplyBean;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.ui.Accounts;
import com.elvinix.tagsay.ui.contacts.ContactMycardListActivity;
import com.elvinix.tagsay.ui.contacts.NewFriendActivity;
import com.elvinix.tagsay.view.paging.PulltoRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 林晓 (1001) picks one of her cards and sends 周航 (1002) a friend request with it; he accepts it on his new-friends
 * screen, where it shows with her card, and then each finds the other on the contact list as a friend.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

    @Test
    public void acceptedRequestMakesEachTheOthersFriend() throws Exception {
        Accounts.logIn("13800000001", "tagsay01");
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), ContactMycardListActivity.class);
        Activity cards = Robolectric.buildActivity(ContactMycardListActivity.class, pick.putExtra("linkman_uid", "1002"))
                .setup().get();
        ListView cardList = cards.findViewById(R.id.lv_mycard);
        await(() -> cardList.getAdapter().getCount() == 2);
        // The two seeded cards can come back in either order, so the row is chosen by card name
        // rather than by position; that card is the one later expected as id 2001.
        int at = "设计师名片".equals(((CardEntity) cardList.getAdapter().getItem(0)).getCard_name()) ? 0 : 1;
        cardList.getAdapter().getView(at, null, cardList).performClick();

        Activity verify = Robolectric.buildActivity(AddFriendVerifyActivity.class, shadowOf(cards).getNextStartedActivity())
                .setup().get();
        verify.<android.widget.TextView>findViewById(R.id.edt_friend_verify_cont).setText("我是林晓");
        verify.findViewById(R.id.btn_next).performClick();
        Activity sort = Robolectric.buildActivity(AddFriendSortActivity.class, shadowOf(verify).getNextStartedActivity())
                .setup().get();
        sort.findViewById(R.id.btn_friend_save).performClick();
        await(sort::isFinishing);

        Accounts.logIn("13800000002", "tagsay02");
        Activity newFriends = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        ListView requests = ((PulltoRefreshListView<?>) newFriends.findViewById(R.id.lv_new_friend)).getRefreshableView();
        await(() -> requests.getAdapter().getCount() > 0);
        ListAdapter rows = requests.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Only rows from uid 1001 still at status 0, the state before acceptance, are checked
            // and accepted, so rows from other senders or already accepted requests are skipped.
            if ("1001".equals(request(requests, i).getUid()) && "0".equals(request(requests, i).getStatus())) {
                assertEquals("我是林晓", request(requests, i).getTo_msg());
                assertEquals("2001", request(requests, i).getLinkman_card_id());
                rows.getView(i, null, requests).findViewById(R.id.btn_friend_accept).performClick();
            }
        }
        // Each poll calls getItem again, so the wait sees the status the list holds after the
        // accept has been answered.
        await(() -> "1".equals(request(requests, 0).getStatus()));

        // Still logged in as 1002, the sender's contact entry must show is_friend 1; the check
        // after the next login repeats it from the sender's side.
        assertEquals("1", Accounts.listed("林晓").getIs_friend());
        Accounts.logIn("13800000001", "tagsay01");
        assertEquals("1", Accounts.listed("周航").getIs_friend());
    }

    private static FriendApplyBean.FriendApplyEntity.FriendEntity request(ListView requests, int at) {
        return (FriendApplyBean.FriendApplyEntity.FriendEntity) requests.getAdapter().getItem(at);
    }
}
