package com.elvinix.tagsay.ui.login;

import static com.elvinix.tagsay.StandIn.await;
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

/** Registering a new phone on the stand-in with the code that its log shows as sent. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void codeFromTheLogRegistersAndLogsTheNewAccountIn() throws Exception {
        UserManger.getInstance().logout(false, null);
        Activity verify = Robolectric.buildActivity(RegistVerifyActivity.class).setup().get();
        ((TextView) verify.findViewById(R.id.edt_regist_phone)).setText("13900000101");
        TextView send = verify.findViewById(R.id.tv_regist_verify_send);
        send.performClick();
        await(() -> !send.isClickable());
        ((TextView) verify.findViewById(R.id.edt_regist_verify)).setText(smsCode("13900000101"));
        verify.findViewById(R.id.btn_regist_verify_next).performClick();
        Activity info = Robolectric.buildActivity(RegistInfoActivity.class, next(verify)).setup().get();

        ((TextView) info.findViewById(R.id.edt_regist_pwd)).setText("newpass01");
        ((TextView) info.findViewById(R.id.edt_regist_pwd_agin)).setText("newpass01");
        ((TextView) info.findViewById(R.id.edt_regist_name)).setText("陈新");
        ((CheckBox) info.findViewById(R.id.cb_agree)).setChecked(true);
        info.findViewById(R.id.btn_regist_complete).performClick();
        assertEquals(MainActivity.class.getName(), next(info).getComponent().getClassName());
        assertEquals("13900000101", UserManger.getInstance().getUserEntity().getMobile());
        assertEquals("陈新", UserManger.getInstance().getUserEntity().getNickname());
    }
}
