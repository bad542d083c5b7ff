/*
 * Walks the password change for a newly registered account: from the security screen, through
 * SMS-code verification, to typing the old and new password, then logs in again with the new one.
 * Each screen is built from the intent the one before started, fetched through AccountSteps.next,
 * so the steps must run in this order.
 */
package com.elvinix.tagsay.ui.center;

import static com.elvinix.tagsay.StandIn.await;
import static com.elvinix.tagsay.StandIn.smsCode;
import static com.elvinix.tagsay.ui.login.AccountSteps.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.login.AccountSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing the password from the account security screen: code, then the old and the new password. */
@RunWith(RobolectricTestRunner.class)
public class AlterPwdTest {

    @Test
    public void codeAndOldPasswordSetTheNewPassword() throws Exception {
        AccountSteps.register("13900000103", "oldpass03");
        Activity safety = Robolectric.buildActivity(MyIdSafetyActivity.class).setup().get();
        safety.findViewById(R.id.ll_alter_pwd).performClick();
        Activity verify = Robolectric.buildActivity(AlterPwdVerifyActivity.class, next(safety)).setup().get();

        TextView send = verify.findViewById(R.id.tv_alter_verify_send);
        send.performClick();
        // Waiting until send is no longer clickable lets the code request go out before smsCode
        // reads the code for this number.
        await(() -> !send.isClickable());
        ((TextView) verify.findViewById(R.id.edt_alter_verify)).setText(smsCode("13900000103"));
        verify.findViewById(R.id.btn_alter_verify_next).performClick();
        Activity alter = Robolectric.buildActivity(AlterPwdActivity.class, next(verify)).setup().get();

        ((TextView) alter.findViewById(R.id.edt_old_pwd)).setText("oldpass03");
        ((TextView) alter.findViewById(R.id.edt_new_pwd)).setText("newpass03");
        ((TextView) alter.findViewById(R.id.edt_new_pwd_agin)).setText("newpass03");
        // The old password must match the registered one and the new one is typed twice; success
        // finishes the screen and shows the toast checked next.
        alter.findViewById(R.id.btn_alter_confirm).performClick();
        await(alter::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());

        // Logging out first means isAccountLogin can only turn true through the login with the new
        // password; the mobile check confirms which account came back.
        UserManger.getInstance().logout(false, null);
        UserManger.getInstance().login("13900000103", "newpass03", false, null);
        await(UserManger::isAccountLogin);
        assertEquals("13900000103", UserManger.getInstance().getUserEntity().getMobile());
    }
}
