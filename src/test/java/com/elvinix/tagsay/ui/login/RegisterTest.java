/*
 * Walks registration through RegistVerifyActivity and then RegistInfoActivity. The phone is sent
 * for a code, the code smsCode gives for that phone is typed, and the form is then filled with
 * password, repeated password, name and agreement. completeTheForm returns the form's controller
 * without waiting for the reply, so each test decides what happens to the screen while the reply
 * is out. One test keeps the screen and checks that the main screen opens; the other pauses, stops
 * and destroys it first. The two tests use different phone numbers.
 */
package com.elvinix.tagsay.ui.login;

import static com.elvinix.tagsay.StandIn.await;
import static com.elvinix.tagsay.StandIn.lastUrlOf;
import static com.elvinix.tagsay.StandIn.smsCode;
import static com.elvinix.tagsay.ui.login.AccountSteps.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Registering a new phone on the stand-in with the code that its log shows as sent. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Kept in a field so the second test can still await the verify screen finishing after the
     * form's own controller was destroyed.
     */
    private Activity verify;

    @Test
    public void codeFromTheLogRegistersAndLogsTheNewAccountIn() throws Exception {
        Activity info = completeTheForm("13900000101").get();
        // The main screen starting from the form, together with the mobile and nickname held by
        // UserManger, shows that the new account is logged in with the values typed.
        assertEquals(MainActivity.class.getName(), next(info).getComponent().getClassName());
        assertEquals("13900000101", UserManger.getInstance().getUserEntity().getMobile());
        assertEquals("陈新", UserManger.getInstance().getUserEntity().getNickname());
        // The password goes over TLS.
        assertEquals("https://www.appserver.example/api4.php", lastUrlOf("register"));
    }

    @Test
    public void leavingTheScreenBeforeTheReplyStillLogsTheNewAccountIn() throws Exception {
        // The form goes through pause, stop and destroy before its reply is handled, so the checks
        // below rest on login state rather than on the form's views.
        completeTheForm("13900000104").pause().stop().destroy();
        // Once the account is in, the app closes every screen but the main one.
        await(verify::isFinishing);
        assertEquals("13900000104", UserManger.getInstance().getUserEntity().getMobile());
    }

    /** Verifies the phone and sends the filled-in form; the stand-in's reply has not been handled yet. */
    private ActivityController<RegistInfoActivity> completeTheForm(String phone) throws Exception {
        // Logs out first, so the user entity read later comes from this registration and not from
        // an earlier test's login.
        UserManger.getInstance().logout(false, null);
        verify = Robolectric.buildActivity(RegistVerifyActivity.class).setup().get();
        ((TextView) verify.findViewById(R.id.edt_regist_phone)).setText(phone);
        TextView send = verify.findViewById(R.id.tv_regist_verify_send);
        send.performClick();
        // The test waits for the send view to turn unclickable before it asks smsCode for the
        // code.
        await(() -> !send.isClickable());
        ((TextView) verify.findViewById(R.id.edt_regist_verify)).setText(smsCode(phone));
        verify.findViewById(R.id.btn_regist_verify_next).performClick();
        // setup() takes the form through create, start and resume; the controller is kept so the
        // caller can drive its later lifecycle.
        ActivityController<RegistInfoActivity> controller = Robolectric.buildActivity(RegistInfoActivity.class, next(verify)).setup();
        Activity info = controller.get();

        ((TextView) info.findViewById(R.id.edt_regist_pwd)).setText("newpass01");
        ((TextView) info.findViewById(R.id.edt_regist_pwd_agin)).setText("newpass01");
        ((TextView) info.findViewById(R.id.edt_regist_name)).setText("陈新");
        ((CheckBox) info.findViewById(R.id.cb_agree)).setChecked(true);
        // The click sends the form and returns at once; nothing here waits for the reply.
        info.findViewById(R.id.btn_regist_complete).performClick();
        return controller;
    }
}
