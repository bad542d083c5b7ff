/*
 * Takes one contact through the contact screens while logged in as account 1001. The contact is
 * saved from ContactAddActivity and found on ContactsListActivity, where its avatar is checked for
 * white pixels and the list is drawn to a screenshot. It is then moved into a newly created group
 * on ContactSetGroupActivity and deleted from the edit screen. After each step Accounts.listed
 * reads the contact back, and open builds any screen from an intent with key/value extras.
 */
package com.elvinix.tagsay.ui.contacts;

import static com.elvinix.tagsay.StandIn.await;
import static com.elvinix.tagsay.ui.SeededLogin.drawn;
import static com.elvinix.tagsay.ui.SeededLogin.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.contact.GroupEntity;
import com.elvinix.tagsay.manager.contact.ContactManager;
import com.elvinix.tagsay.manager.contact.ContactManagerCallback;
import com.elvinix.tagsay.ui.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.stream.IntStream;

/**
 * A contact typed in, put into a group and deleted, each step read back from the stand-in on the contact list; the
 * list drawn to target/screens/contacts.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsTest {

    @Test
    public void contactIsAddedGroupedAndDeleted() throws Exception {
        Accounts.logIn("13800000001", "tagsay01");
        // The nanoTime suffix, 0 to 999, makes a clash with a contact left by an earlier run
        // unlikely, so listed finds this one.
        String name = "钱多多" + System.nanoTime() % 1000;
        Activity add = open(ContactAddActivity.class, "type", "add");
        ((TextView) add.findViewById(R.id.edt_contact_name)).setText(name);
        ((TextView) add.findViewById(R.id.edt_contact_phone)).setText("13912345678");
        add.findViewById(R.id.btn_save).performClick();
        await(add::isFinishing);
        ContactEntity contact = Accounts.listed(name);
        // Typed in without a picture, it shows its name's first letter (white) on its circle.
        Activity list = Robolectric.buildActivity(ContactsListActivity.class).setup().visible().get();
        View row = shown(list, name);
        drawn(list.getWindow().getDecorView(), "contacts");
        // The view found by name can sit inside the row's layout, so the loop climbs parents until
        // it reaches the row, whose parent is the AdapterView.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        Bitmap avatar = drawn(row.findViewById(R.id.iv_avatar), null);
        int[] pixels = new int[avatar.getWidth() * avatar.getHeight()];
        avatar.getPixels(pixels, 0, avatar.getWidth(), 0, 0, avatar.getWidth(), avatar.getHeight());
        // The avatar is rendered to a bitmap and scanned for any pure white pixel, the letter
        // drawn on its circle.
        assertTrue(IntStream.of(pixels).anyMatch(pixel -> pixel == Color.WHITE));

        final GroupEntity[] group = new GroupEntity[1];
        // The group is created directly through ContactManager, and the callback writes it into a
        // one-element array because the anonymous class cannot assign a local.
        ContactManager.addGroup(null, "客户" + name, new ContactManagerCallback() {
            @Override
            public void onAddGroup(GroupEntity entity) {
                group[0] = entity;
            }
        });
        await(() -> group[0] != null);
        Activity setGroup = open(ContactSetGroupActivity.class, "id", contact.getId());
        AdapterView<?> groups = setGroup.findViewById(R.id.gv_contact_group);
        // The grid can hold items that are not GroupEntity, so the index is found by type and id
        // rather than assumed.
        int at = 0;
        while (!(groups.getAdapter().getItem(at) instanceof GroupEntity
                && group[0].getId().equals(((GroupEntity) groups.getAdapter().getItem(at)).getId()))) {
            at++;
        }
        groups.performItemClick(null, at, at);
        // The screen saves the contact as it stands in the local table, which a sync rewrites.
        await(() -> ContactManager.findContactById(contact.getId()) != null);
        setGroup.findViewById(R.id.btn_group_save).performClick();
        await(setGroup::isFinishing);
        assertEquals(group[0].getId(), Accounts.listed(name).getGroup_id());

        // On the edit screen the title's right button asks to delete, Accounts.confirm accepts the
        // dialog, and afterwards the name no longer lists.
        Activity edit = open(ContactAddActivity.class, "type", "edit", "id", contact.getId());
        edit.findViewById(R.id.tv_right).performClick();
        Accounts.confirm(edit);
        await(edit::isFinishing);
        assertNull(Accounts.listed(name));
    }

    private static Activity open(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras alternate key and value; with an odd count the last key has no value and the
        // index runs past the array.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
