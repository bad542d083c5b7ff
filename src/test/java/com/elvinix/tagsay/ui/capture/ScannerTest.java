/*
 * Covers three scanner paths: decoding a QR code drawn into a Bitmap through RGBLuminanceSource,
 * InactivityTimer finishing an idle activity, and CaptureActivity routing a decoded group code to
 * GroupDetailWeb. The timer test moves time on the main looper with ShadowLooper. The routing test
 * waits for the started intent, then launches it to check the stored group id and the page its
 * WebView loaded.
 */
package com.elvinix.tagsay.ui.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.elvinix.tagsay.StandIn.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elvinix.tagsay.R;

import com.elvinix.tagsay.web.GroupDetailWeb;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import io.dcloud.common.adapter.util.PlatformUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A picture from the album is decoded through zxing; an idle scanner closes itself; a scanned group
 * code opens group info.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    @Test
    public void qrCodeInAPictureIsReadBack() throws Exception {
        String text = "http://www.scanapp.example/index/jump/id/12/type/7.html";
        // The 240 by 240 matrix is copied into ARGB pixels, black for set bits and white
        // otherwise, at index y * 240 + x to match the row-major layout of Bitmap.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                pixels[y * 240 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);

        // HybridBinarizer turns the luminance into black and white before QRCodeReader decodes it;
        // getting the same text back proves the source reads pixels in the right order.
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap)));
        assertEquals(text, new QRCodeReader().decode(binary).getText());
    }

    @Test
    public void idleScannerClosesAfterFiveMinutesAndEachScanRestartsTheWait() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InactivityTimer timer = new InactivityTimer(activity);

        // 4 minutes pass, the scan restarts the wait, then 4 more: 8 minutes in all but only 4
        // since the last activity, so the activity stays open; one more minute reaches 5 and
        // finishes it.
        ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES);
        timer.onActivity();
        ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES);
        assertFalse(activity.isFinishing());

        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scannedGroupCodeOpensGroupInfoWithItsId() throws Exception {
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        scanner.handleDecode(new Result("http://www.scanapp.example/index/jump/id/88/type/6.html", null, null,
                BarcodeFormat.QR_CODE));
        final Intent[] started = new Intent[1];
        // The start can come after handleDecode returns, so the next started intent is polled
        // until one appears and kept for the checks.
        await(() -> (started[0] = shadowOf(scanner).getNextStartedActivity()) != null);
        assertEquals(GroupDetailWeb.class.getName(), started[0].getComponent().getClassName());

        Activity group = Robolectric.buildActivity(GroupDetailWeb.class, started[0]).setup().get();
        // The id 88 from the scanned code is read back from platform bundle storage under the
        // groupid key once GroupDetailWeb is set up.
        assertEquals("88", PlatformUtil.getBundleData("TestAppid_storages", "groupid"));
        // The first child of fl_base is taken as the page's WebView; its last loaded URL must end
        // with the group detail page.
        WebView page = (WebView) ((ViewGroup) group.findViewById(R.id.fl_base)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/www/groupDetail.html"));
    }
}
