/*
 * Launches the subscribe detail activity with a site entity in its "entity" extra, then compares
 * window positions to check that the subscribe view is shown and starts no higher than the bottom
 * of the back icon.
 */
package com.elvinix.tagsay.ui.taiziyuan;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.article.BannerEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A site's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeDetailTest {

    @Test
    public void subscribeButtonShowsBelowTheTitleBar() {
        BannerEntity site = new BannerEntity();
        site.setId("3");
        site.setTitle("站点");
        site.setSlide_url("http://www.sample.example/");
        // setup() runs create, start and resume, and visible() attaches the window, so views get
        // laid out and getLocationInWindow returns real positions.
        Activity activity = Robolectric.buildActivity(SubscribeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubscribeDetailActivity.class).putExtra("entity", site))
                .setup().visible().get();

        View back = activity.findViewById(R.id.iv_back);
        View subscribe = activity.findViewById(R.id.tv_sub);
        int[] bar = new int[2];
        int[] button = new int[2];
        back.getLocationInWindow(bar);
        subscribe.getLocationInWindow(button);
        assertTrue(subscribe.isShown());
        // Index 1 of each array is the y coordinate, so the button's top must be at or below the
        // back icon's top plus its height.
        assertTrue(button[1] >= bar[1] + back.getHeight());
    }
}
