package com.elvinix.tagsay;

import static org.junit.Assert.fail;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * What the tests need of the backend's stand-in (stubs/server, which surefire starts before the first test): time
 * for the app's requests to go there and back, and the SMS codes it writes to its log.
 */
public class StandIn {

    /** Runs the main looper, its clock going with real time, until the condition holds; fails after 30 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the stand-in; the app's last message: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** The last code that the stand-in sent to the phone. */
    public static String smsCode(String phone) throws Exception {
        List<String> lines = Files.readAllLines(new File("target/stand-in/stand-in.log").toPath(), StandardCharsets.UTF_8);
        for (int i = lines.size() - 1; i >= 0; i--) {
            String mark = "SMS to " + phone + ": 验证码 ";
            if (lines.get(i).contains(mark)) {
                return lines.get(i).substring(lines.get(i).indexOf(mark) + mark.length()).trim();
            }
        }
        fail("no SMS to " + phone);
        return null;
    }

    /** The address that the app's last call of the action reached, as the stand-in's log shows it. */
    public static String lastUrlOf(String action) throws Exception {
        List<String> lines = Files.readAllLines(new File("target/stand-in/stand-in.log").toPath(), StandardCharsets.UTF_8);
        for (int i = lines.size() - 1; i >= 0; i--) {
            int at = lines.get(i).indexOf(" " + action + " -> ");
            if (at > 0) {
                return lines.get(i).substring(lines.get(i).lastIndexOf(' ', at - 1) + 1, at);
            }
        }
        fail("no call of " + action);
        return null;
    }
}
