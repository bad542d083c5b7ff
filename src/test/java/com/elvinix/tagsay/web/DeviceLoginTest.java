package com.elvinix.tagsay.web;

import static com.elvinix.tagsay.StandIn.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elvinix.tagsay.manager.user.UserManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** A page opened while logged out logs the device in: the stand-in makes the device's user (no device id here). */
@RunWith(RobolectricTestRunner.class)
public class DeviceLoginTest {

    /**
     * Suffix of a successful login entry, followed by the user id.
     */
    private static final String LOGIN = " login -> 1 成功 uid ";

    @Test
    public void pageLogsTheDeviceInAsTheUserTheStandInMade() throws Exception {
        UserManger.getInstance().logout(false, null);
        // Lines already in the log come from earlier tests, so counting them first limits the
        // search to this test's calls.
        int seen = log().size();
        Robolectric.buildActivity(WebviewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", "http://www.app.example/help.html")).setup();
        await(UserManger::isLogin);

        List<String> lines = log();
        List<String> calls = lines.subList(seen, lines.size());
        assertTrue(calls.stream().anyMatch(line -> line.endsWith(LOGIN + UserManger.getUserId())));
        // The page's login sets isLogin but not isAccountLogin.
        assertFalse(UserManger.isAccountLogin());
    }

    /**
     * Reads the whole log as UTF-8, since its entries contain Chinese text. The path is relative
     * to the working directory.
     */
    private static List<String> log() throws Exception {
        return Files.readAllLines(new File("target/stand-in/stand-in.log").toPath(), StandardCharsets.UTF_8);
    }
}
