package com.elvinix.tagsay.ui.qrcodelist;

import static com.elvinix.tagsay.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.ui.Accounts;
import com.elvinix.tagsay.ui.capture.CaptureActivity;
import com.elvinix.tagsay.ui.make.personage.CardDetailActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A scanned card link opens the card and shows in the scan history under the card's name, as the stand-in recorded it. */
@RunWith(RobolectricTestRunner.class)
public class QrHistoryTest {

    @Test
    public void scannedCardLinkShowsInTheHistory() throws Exception {
        Accounts.logIn("13800000001", "tagsay01");
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // A Result is built by hand, with no raw bytes or points, so no camera is needed.
        scanner.handleDecode(new Result("http://www.scanapp.example/card/view/id/2003.html", null, null, BarcodeFormat.QR_CODE));
        final Intent[] opened = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found, since a started intent is
        // handed out only once.
        await(() -> (opened[0] = shadowOf(scanner).getNextStartedActivity()) != null);
        assertEquals(CardDetailActivity.class.getName(), opened[0].getComponent().getClassName());

        Activity history = Robolectric.buildActivity(QrcodeListRecordActivity.class).setup().get();
        ListView rows = history.findViewById(R.id.lv_list);
        await(() -> shows(rows, "销售名片"));
    }

    /**
     * Inflates each row with getView and no recycled view, and compares the row's tv_content text.
     * It returns false when the adapter is empty.
     */
    private static boolean shows(ListView rows, String title) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (title.equals(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_content)).getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
