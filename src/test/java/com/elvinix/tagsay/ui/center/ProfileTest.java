/*
 * Checks that profile fields saved on MyEditInfoActivity survive a new login. The test logs in
 * through LoggedIn.centre, fills signature, QQ and business, saves, and waits for the form to
 * finish. It then logs in again, reads the signature off the centre, and reads QQ and business
 * back from a newly opened form; openTheForm is the step from a centre to its edit form.
 */
package com.elvinix.tagsay.ui.center;

import static com.elvinix.tagsay.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile form saves to the stand-in (seed: 13800000002 / tagsay02, 周航, no signature, QQ or business). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void savedProfileComesBackAtTheNextLogin() throws Exception {
        BaseActivity edit = openTheForm(LoggedIn.centre("13800000002", "tagsay02"));
        ((TextView) edit.findViewById(R.id.edt_alter_sign)).setText("一路向前");
        ((TextView) edit.findViewById(R.id.edt_alter_qq)).setText("20002");
        ((TextView) edit.findViewById(R.id.edt_alter_business)).setText("进出口贸易");
        // The title bar's right button submits the form, and the form finishing is taken as the
        // save having come back.
        edit.getTvRight().performClick();
        await(edit::isFinishing);

        Activity centre = LoggedIn.centre("13800000002", "tagsay02");
        // The centre shows the signature between the t_left and t_right strings, so the expected
        // text is built from the same resources rather than hard-coded.
        assertEquals(centre.getString(R.string.t_left) + "一路向前" + centre.getString(R.string.t_right),
                ((TextView) centre.findViewById(R.id.tv_center_sign)).getText().toString());
        BaseActivity form = openTheForm(centre);
        assertEquals("20002", ((TextView) form.findViewById(R.id.edt_alter_qq)).getText().toString());
        assertEquals("进出口贸易", ((TextView) form.findViewById(R.id.edt_alter_business)).getText().toString());
    }

    private static BaseActivity openTheForm(Activity centre) {
        centre.findViewById(R.id.tv_personal_info).performClick();
        return Robolectric.buildActivity(MyEditInfoActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
    }
}
