/*
 * Logs in a seeded account, opens ActivitiesListActivity and waits for a seeded entry, then makes
 * a new activity. The cover comes from a poster template, then the title, address and rich text
 * are set, start and end dates are picked in date dialogs, and a contact is typed on
 * MakeSimCardActivity. The template and card screens are built separately, and their results are
 * handed back to the make screen with receiveResult. After the save the list is opened again, and
 * the test waits for a newer myActivity answer and the new title. The h2000dp qualifier gives a
 * tall screen, so more rows and fields fit on it.
 */
package com.elvinix.tagsay.ui.make.activities;

import static com.elvinix.tagsay.StandIn.await;
import static com.elvinix.tagsay.StandIn.lastUrlOf;
import static com.elvinix.tagsay.ui.SeededLogin.answered;
import static com.elvinix.tagsay.ui.SeededLogin.logIn;
import static com.elvinix.tagsay.ui.SeededLogin.shown;
import static com.elvinix.tagsay.ui.SeededLogin.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.ui.make.personage.MakeSimCardActivity;
import com.elvinix.tagsay.ui.make.poster.TemplateActivity;
import com.elvinix.tagsay.ui.make.richeditor.RichEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** An activity made on the make screen is listed among the ones I started; the seeded one I joined is listed too. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ActivityTest {

    @Test
    public void aNewActivityIsListedAsStartedByMe() throws Exception {
        logIn("13800000001", "tagsay01");
        Activity list = openList();
        // The seeded entry is awaited first, so the list's first load has arrived before the
        // buttons are clicked.
        await(() -> shown(list, "航远客户答谢会") != null);
        list.findViewById(R.id.start_activity).performClick();
        list.findViewById(R.id.btn_add).performClick();
        // visible() attaches the activity's views to a window, which the isShown-based lookups and
        // the popups and dialogs opened from this screen rely on.
        BaseActivity make = Robolectric.buildActivity(MakeActivitiesActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().visible().get();

        // The cover: a poster template from the stand-in's catalogue.
        make.findViewById(R.id.iv_add_icon).performClick();
        // The cover icon opens a popup window, reached through the application's shadow, which
        // keeps the latest popup; btn_item2 is the entry that starts the template screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_item2).performClick();
        Intent templates = shadowOf(make).getNextStartedActivity();
        Activity template = Robolectric.buildActivity(TemplateActivity.class, templates).setup().visible().get();
        // The template's views appear only after the catalogue answers, so tv_icon is awaited
        // before it is tapped.
        await(() -> template.findViewById(R.id.tv_icon) != null);
        tap(template.findViewById(R.id.tv_icon));
        // The template screen's result code and intent are copied into the make screen's
        // onActivityResult, paired by the same request intent.
        shadowOf(make).receiveResult(templates, shadowOf(template).getResultCode(), shadowOf(template).getResultIntent());

        ((TextView) make.findViewById(R.id.et_title)).setText("林晓设计分享会");
        ((TextView) make.findViewById(R.id.et_address)).setText("杭州市西湖区文三路1号");
        ((RichEditor) make.findViewById(R.id.et_describe)).setHtml("<p>名片设计的经验分享。</p>");
        // The start is set one year ahead and the end two years ahead, so the end follows the
        // start and both lie after the current year.
        pickYear(make, R.id.et_start_time, 1);
        pickYear(make, R.id.et_end_time, 2);

        // The contact: typed on the simple card screen that the contact dialog's own entry opens.
        make.findViewById(R.id.tv_activity_contract_sub).performClick();
        // The entry's text is read from resources, so the lookup matches whatever strings the
        // resources resolve to.
        String own = make.getString(R.string.text_activities_diy_contact);
        // The dialog may not exist at once, so the latest dialog is fetched again on each check.
        await(() -> inDialog(ShadowDialog.getLatestDialog(), own) != null);
        tap(inDialog(ShadowDialog.getLatestDialog(), own));
        Intent card = shadowOf(make).getNextStartedActivity();
        BaseActivity simple = Robolectric.buildActivity(MakeSimCardActivity.class, card).setup().visible().get();
        ((TextView) simple.findViewById(R.id.edt_contact_name)).setText("林晓");
        ((TextView) simple.findViewById(R.id.edt_contact_phone)).setText("13800000001");
        simple.getTvRight().performClick();
        // The card screen's result is read only after it has finished.
        await(simple::isFinishing);
        shadowOf(make).receiveResult(card, shadowOf(simple).getResultCode(), shadowOf(simple).getResultIntent());

        make.getTvRight().performClick();
        await(make::isFinishing);
        // The contact's phone and my id go over TLS.
        assertEquals("https://www.api-host.example/api4.php", lastUrlOf("setActivity"));

        // myActivity answers are counted before the list is reopened, so the wait below needs an
        // answer that arrived after the save and not one seen before it.
        int lists = answered("myActivity");
        Activity again = openList();
        again.findViewById(R.id.start_activity).performClick();
        await(() -> answered("myActivity") > lists && shown(again, "林晓设计分享会") != null);
    }

    private static Activity openList() {
        // Builds a new list activity on each call, so every call starts its own load.
        return Robolectric.buildActivity(ActivitiesListActivity.class).setup().visible().get();
    }

    /** Opens the date picker of the field, turns its year that many years on, and confirms. */
    private static void pickYear(Activity make, int field, int years) {
        make.findViewById(field).performClick();
        // Runs the posted work so the date dialog is showing before it is fetched.
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first NumberPicker met depth-first is taken as the year wheel.
        NumberPicker year = firstWheel(picker.getWindow().getDecorView());
        // The year is the test machine's current year plus the offset.
        year.setValue(Calendar.getInstance().get(Calendar.YEAR) + years);
        tap(inDialog(picker, "确定"));
    }

    /**
     * Searches depth-first in child order and returns the first NumberPicker at or under view, or
     * null if there is none; for a view that is not a ViewGroup the loop condition is false at
     * once.
     */
    private static NumberPicker firstWheel(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker wheel = firstWheel(((ViewGroup) view).getChildAt(i));
            if (wheel != null) {
                return wheel;
            }
        }
        return null;
    }

    /**
     * Returns the first view in the dialog's window whose text contains the given text, case
     * ignored, or null, so await can keep checking until the view appears.
     */
    private static View inDialog(Dialog dialog, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }
}
