/*
 * Runs identity approval under native graphics with two accounts. One starts unapproved, fills
 * name and ID number, picks two photos through the image selector and submits, after which its
 * state reads as waiting. The other is already approved and can open the education form. Each
 * screen is built from the intent the one before started. States are polled with await because
 * they are filled in after the app loads its data. pick and photo answer the selector with a real
 * PNG written to the cache dir.
 */
package com.elvinix.tagsay.ui.center;

import static com.elvinix.tagsay.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.elvinix.tagsay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * An identity approval with photos picked in the image selector, uploaded, then submitted (13800000002); the education
 * form opens for an approved identity (13800000001).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApproveTest {

    @Test
    public void submittedApprovalShowsAsPending() throws Exception {
        // LoggedIn.centre logs the account in and returns the personal centre; the account chosen
        // decides which identity state shows.
        Activity centre = LoggedIn.centre("13800000002", "tagsay02");
        centre.findViewById(R.id.tv_pers_certific).performClick();
        Activity approve = Robolectric.buildActivity(MyApproveActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        TextView identState = (TextView) approve.findViewById(R.id.tv_state_ident);
        // The state text is filled in after loading, so the test waits for the not-approved string
        // before going on.
        await(() -> approve.getString(R.string.text_approve_state_not).equals(identState.getText().toString()));

        approve.findViewById(R.id.ll_approve_ident).performClick();
        Activity ident = Robolectric.buildActivity(MyApproveIdentActivity.class, shadowOf(approve).getNextStartedActivity()).setup().get();
        ((TextView) ident.findViewById(R.id.edt_approve_name)).setText("周航");
        ((TextView) ident.findViewById(R.id.edt_approve_idcard)).setText("11010519491231002X");
        // Front and back get different solid colours, so the two files differ.
        pick(ident, R.id.iv_front_idcard, photo(ident, Color.RED));
        pick(ident, R.id.iv_reve_idcard, photo(ident, Color.BLUE));
        // Waiting on isFinishing comes before the state check, because the state only changes once
        // the submission has been handled.
        ident.findViewById(R.id.btn_submit_idcard).performClick();
        await(ident::isFinishing);

        // The approve screen, still open behind, must refresh its identity state to waiting.
        await(() -> approve.getString(R.string.text_approve_state_wait).equals(identState.getText().toString()));
    }

    @Test
    public void educationOpensAfterAnApprovedIdentity() throws Exception {
        Activity centre = LoggedIn.centre("13800000001", "tagsay01");
        centre.findViewById(R.id.tv_pers_certific).performClick();
        Activity approve = Robolectric.buildActivity(MyApproveActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        TextView identState = (TextView) approve.findViewById(R.id.tv_state_ident);
        await(() -> approve.getString(R.string.text_approve_state_yes).equals(identState.getText().toString()));

        approve.findViewById(R.id.ll_approve_edu).performClick();
        // The education row opens its form for an approved identity, so the next started activity
        // must be MyApproveEduActivity.
        assertEquals(MyApproveEduActivity.class.getName(), shadowOf(approve).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the photo, then answers the selector it opens with the file, as the selector answers. */
    private static void pick(Activity ident, int photoView, File file) {
        ident.findViewById(photoView).performClick();
        // The selector is started for a result; its intent is needed so receiveResult can match
        // the answer to that request.
        Intent selector = shadowOf(ident).getNextStartedActivityForResult().intent;
        ArrayList<String> result = new ArrayList<String>();
        result.add(file.getPath());
        // The answer uses RESULT_OK and carries the file path in a string list under
        // select_result, the form the selector answers with.
        shadowOf(ident).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
    }

    private static File photo(Activity context, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // A temp file in the activity's cache dir gives each photo its own path; it holds a 64 by
        // 40 solid-colour PNG at quality 100.
        File file = File.createTempFile("idcard", ".png", context.getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
