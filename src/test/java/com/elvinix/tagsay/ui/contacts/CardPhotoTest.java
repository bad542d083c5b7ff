/*
 * Feeds ContactAddActivity a generated card image and checks that the form fills from what the
 * card-reading service returns. The test taps the title's right button, which starts an activity
 * for result. It encodes a vCard as a 300×300 QR code, writes it as a PNG in the cache directory,
 * and hands that path back as the select_result list. The name, phone, address and company fields
 * are then compared with the vCard's values.
 */
package com.elvinix.tagsay.ui.contacts;

import static com.elvinix.tagsay.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A card photo picked on the add-contact screen is read by the card-reading service, which fills the form. */
@RunWith(RobolectricTestRunner.class)
public class CardPhotoTest {

    @Test
    public void cardPhotoFillsTheAddContactForm() throws Exception {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), ContactAddActivity.class).putExtra("type", "add");
        Activity form = Robolectric.buildActivity(ContactAddActivity.class, add).setup().get();
        form.findViewById(R.id.tv_right).performClick();

        // UTF-8 is set because ZXing's default character set cannot carry the Chinese fields.
        BitMatrix code = new QRCodeWriter().encode("BEGIN:VCARD\nVERSION:3.0\nFN:张三\nTEL:13912340000\n"
                + "ADR:;;中山东一路1号;黄浦区;上海市;;\nORG:外滩商贸\nEND:VCARD",
                BarcodeFormat.QR_CODE, 300, 300, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Each module of the matrix becomes one pixel, black when set, so the image is the code at
        // 1:1 scale.
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                photo.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(file.getPath()));
        // The result is delivered to the intent the form actually started, with RESULT_OK and the
        // path list under select_result.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));

        TextView name = form.findViewById(R.id.edt_contact_name);
        await(() -> "张三".equals(name.getText().toString()));
        assertEquals("13912340000", ((TextView) form.findViewById(R.id.edt_contact_phone)).getText().toString());
        // The expected address is the vCard's street, district and city joined by single spaces,
        // with the empty ADR parts left out.
        assertEquals("中山东一路1号 黄浦区 上海市", ((TextView) form.findViewById(R.id.edt_contact_addr)).getText().toString());
        assertEquals("外滩商贸", ((TextView) form.findViewById(R.id.edt_contact_unit)).getText().toString());
    }
}
