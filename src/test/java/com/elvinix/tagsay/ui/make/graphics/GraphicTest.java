/*
 * Logs in, fills MakeGraphicsActivity with a cover, a title and rich text, and saves. It then
 * looks the saved GraphicEntity up through DbUtils by title and opens the screen again with its
 * id, waiting for the title and checking the text loaded back. The cover passes through two
 * screens started for a result. The image selector is answered with a small PNG's path under
 * "select_result". For the crop, the test writes the image where the crop was told to put it
 * before delivering RESULT_OK. Native graphics lets Bitmap encode a real PNG.
 */
package com.elvinix.tagsay.ui.make.graphics;

import static com.elvinix.tagsay.StandIn.await;
import static com.elvinix.tagsay.ui.SeededLogin.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.ui.make.richeditor.RichEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** A graphic saved on the make screen (its cover uploaded) opens again with what the stand-in holds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicTest {

    @Test
    public void aSavedGraphicOpensAgainWithItsTitleAndText() throws Exception {
        logIn("13800000002", "tagsay02");
        BaseActivity make = Robolectric.buildActivity(MakeGraphicsActivity.class).setup().visible().get();

        // The cover: picked in the image selector, then cropped by the system's crop screen.
        make.findViewById(R.id.iv_icon).performClick();
        // The started-for-result record is read, and its intent is the key later passed to
        // receiveResult.
        Intent selector = shadowOf(make).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo(make, new File(make.getCacheDir(), "cover.png")).getPath());
        shadowOf(make).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Intent crop = shadowOf(make).getNextStartedActivityForResult().intent;
        // The crop screen is not run; the test writes the image to the path of the EXTRA_OUTPUT
        // Uri the crop intent carries.
        photo(make, new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(make).receiveResult(crop, Activity.RESULT_OK, new Intent());

        ((TextView) make.findViewById(R.id.et_title)).setText("航远年度产品目录");
        ((RichEditor) make.findViewById(R.id.et_data)).setHtml("<p>新品与报价。</p>");
        make.getTvRight().performClick();
        // Saving involves the cover upload, so the test waits for the make screen to finish.
        await(make::isFinishing);

        // With a single value the "in" query matches that title only; get(0) throws
        // IndexOutOfBoundsException when nothing was stored under it.
        List<GraphicEntity> saved = DbUtils.getInstance().findListWhere(GraphicEntity.class, "title", "in", "航远年度产品目录");
        // startActivity's intent is recorded on the make screen's shadow, which the next line
        // takes.
        MakeGraphicsActivity.startActivity(make, saved.get(0).getId());
        BaseActivity again = Robolectric.buildActivity(MakeGraphicsActivity.class, shadowOf(make).getNextStartedActivity())
                .setup().visible().get();
        TextView title = (TextView) again.findViewById(R.id.et_title);
        // The title is filled only after the load, so the text check runs once the title is there.
        await(() -> "航远年度产品目录".equals(title.getText().toString()));
        assertEquals("<p>新品与报价。</p>", ((RichEditor) again.findViewById(R.id.et_data)).getHtml());
    }

    private static File photo(Activity context, File file) throws Exception {
        // A 64 by 40 bitmap filled green; PNG is lossless, so the quality of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
