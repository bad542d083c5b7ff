package com.elvinix.tagsay.ui.search;

import static com.elvinix.tagsay.StandIn.await;
import static com.elvinix.tagsay.ui.SeededLogin.answered;
import static com.elvinix.tagsay.ui.SeededLogin.shown;
import static com.elvinix.tagsay.ui.SeededLogin.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.manager.contact.ContactManager;
import com.elvinix.tagsay.ui.Accounts;
import com.elvinix.tagsay.ui.contacts.AddNewContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search screen finds a contact of the user and a seeded article on the stand-in; 搜索好友 on the add-contact
 * screen finds the other seeded account, and its online search keeps the words searched.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchFindsAContactAndAnArticle() throws Exception {
        Accounts.logIn("13800000002", "tagsay02");
        ContactEntity contact = new ContactEntity();
        String name = "孙悟空" + System.nanoTime() % 1000;
        contact.setUid("1002");
        contact.setRealname(name);
        contact.setMobile("13700000000");
        ContactManager.addContact(contact, null);
        await(() -> contact.getId() != null);
        // Only the stand-in holds it now, not the app's own table that the screen also searches.
        DbUtils.getInstance().delWheres(ContactEntity.class, "id", "in", contact.getId());

        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView results = search.findViewById(R.id.lv_list);
        // substring(1) drops the first character, so the search must also match part of the name.
        find(search, name.substring(1));
        await(() -> holds(results, ContactEntity.class, name));
        find(search, "好名片");
        await(() -> holds(results, ArticleEntity.class, "如何设计一张好名片"));
    }

    @Test
    public void findingFriendsListsTheOtherAccountAndKeepsTheWord() throws Exception {
        Accounts.logIn("13800000002", "tagsay02");
        Activity add = Robolectric.buildActivity(AddNewContactActivity.class).setup().get();
        add.findViewById(R.id.tv_search).performClick();
        // tv_search on the add-contact screen starts the online search screen, built here from
        // that intent.
        Activity online = Robolectric.buildActivity(SearchOnlineActivity.class, shadowOf(add).getNextStartedActivity())
                .setup().visible().get();
        ListView results = online.findViewById(R.id.lv_list);
        TextView box = online.findViewById(R.id.search_et_input);
        find(online, "林晓");
        await(() -> holds(results, ContactEntity.class, "林晓"));

        box.setText("");
        // Idling the main looper lets the empty box's text-change handling run, which shows the
        // search history in place of the results.
        shadowOf(online.getMainLooper()).idle();
        int searches = answered("search");
        // Tapping the history entry searches again; the count taken just before tells its answer
        // from the first one.
        tap(shown(online, "林晓"));
        // The list, hidden while the box is empty, shows again with the new answer.
        await(() -> answered("search") > searches && results.isShown());
        // The tapped word is put back into the box.
        assertEquals("林晓", box.getText().toString());

        box.setText("");
        shadowOf(online.getMainLooper()).idle();
        // With the box empty, the clear-history entry is shown and tapping it empties the history.
        tap(shown(online, online.getString(R.string.text_clear_search_history)));
        shadowOf(online.getMainLooper()).idle();
        assertNull(shown(online, "林晓"));
    }

    private static void find(Activity search, String keyword) {
        ((TextView) search.findViewById(R.id.search_et_input)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
    }

    /**
     * The type is checked first, so the cast matches the item. A contact is compared by its
     * realname and an article by its title; an empty adapter gives false.
     */
    private static boolean holds(ListView results, Class<?> type, String name) {
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            Object item = results.getAdapter().getItem(i);
            if (type.isInstance(item) && name.equals(item instanceof ContactEntity ? ((ContactEntity) item).getRealname()
                    : ((ArticleEntity) item).getTitle())) {
                return true;
            }
        }
        return false;
    }
}
