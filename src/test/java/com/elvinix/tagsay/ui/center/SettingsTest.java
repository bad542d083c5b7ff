/*
 * Opens MySettingActivity, taps the version-check row, and waits for the toast saying the app is
 * already the latest version, which is what the seeded release with the app's own version code
 * should produce.
 */
package com.elvinix.tagsay.ui.center;

import static com.elvinix.tagsay.StandIn.await;

import android.app.Activity;

import com.elvinix.tagsay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings screen's update check against the stand-in's release (seed: version_code 1, the app's own). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void updateCheckSaysTheAppIsCurrent() throws Exception {
        Activity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_check_version).performClick();
        await(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
    }
}
