/*
 * Resets a forgotten password and logs in with the new one. The test registers a new account and
 * logs out. On ForgetPwdVerifyActivity it requests a code, types the code read back through
 * smsCode, and moves on to ForgetPwdResetActivity. There the new password is typed twice and
 * submitted, and the intent that screen starts builds LoginActivity, where the new password must
 * log in as the same mobile number.
 */
package com.elvinix.tagsay.ui.login;

import static com.elvinix.tagsay.StandIn.await;
import static com.elvinix.tagsay.StandIn.smsCode;
import static com.elvinix.tagsay.ui.login.AccountSteps.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.manager.user.UserManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Resetting a forgotten password with the code the stand-in sent, then logging in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    @Test
    public void codeFromTheLogSetsANewPasswordThatLogsIn() throws Exception {
        // A newly registered account is used, so the reset cannot change the password of a seeded
        // account that other tests log in with.
        AccountSteps.register("13900000102", "oldpass02");
        UserManger.getInstance().logout(false, null);

        Activity verify = Robolectric.buildActivity(ForgetPwdVerifyActivity.class).setup().get();
        ((TextView) verify.findViewById(R.id.edt_forget_phone)).setText("13900000102");
        TextView send = verify.findViewById(R.id.tv_forget_verify_send);
        send.performClick();
        // The test waits for the send button to become unclickable before reading the code, and
        // treats that as the request having gone out.
        await(() -> !send.isClickable());
        ((TextView) verify.findViewById(R.id.edt_forget_verify)).setText(smsCode("13900000102"));
        verify.findViewById(R.id.btn_forget_verify_next).performClick();
        Activity reset = Robolectric.buildActivity(ForgetPwdResetActivity.class, next(verify)).setup().get();

        ((TextView) reset.findViewById(R.id.edt_forget_new_pwd)).setText("newpass02");
        ((TextView) reset.findViewById(R.id.edt_forget_agin_pwd)).setText("newpass02");
        reset.findViewById(R.id.btn_forget_complete).performClick();
        // next waits until the reset screen starts its next activity, so the toast is checked only
        // after the change has been answered.
        Intent toLogin = next(reset);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((TextView) login.findViewById(R.id.edt_login_username)).setText("13900000102");
        ((TextView) login.findViewById(R.id.edt_login_pwd)).setText("newpass02");
        login.findViewById(R.id.btn_login).performClick();
        await(UserManger::isAccountLogin);
        assertEquals("13900000102", UserManger.getInstance().getUserEntity().getMobile());
    }
}
