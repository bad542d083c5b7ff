package com.elvinix.tagsay.ui.sort.local;

import static com.elvinix.tagsay.StandIn.await;
import static com.elvinix.tagsay.ui.SeededLogin.drawn;
import static com.elvinix.tagsay.ui.SeededLogin.logIn;
import static com.elvinix.tagsay.ui.SeededLogin.shown;
import static com.elvinix.tagsay.ui.SeededLogin.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** 我的文档 opened from the home grid with files from QQ, 微信 and 钉钉 on the device (gifts.doc is no picture); the screen is drawn to target/screens/local_dir.png. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalDirTest {

    @Test
    public void theDevicesFilesShowAsRowsOnceLoadedAndTheSearchKeepsTheMatch() throws Exception {
        File sdCard = Environment.getExternalStorageDirectory();
        for (String path : new String[]{"tencent/QQfile_recv/报价单.xls", "tencent/MicroMsg/Download/合同.pdf", "DingTalk/周报.txt", "DingTalk/gifts.doc"}) {
            File file = new File(sdCard, path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), path.getBytes("UTF-8"));
        }
        logIn("13800000001", "tagsay01");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_taikongcang).performClick();
        await(() -> shown(main, "我的文档") != null);
        tap(shown(main, "我的文档"));

        Activity documents = Robolectric.buildActivity(LocalDirActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().visible().get();
        // The adapter's row 0 is the blank header under the search box; the files follow it.
        ListView list = (ListView) documents.findViewById(R.id.lv_list);
        await(() -> list.getChildCount() == 5);
        assertNotNull(shown(documents, "合同.pdf"));
        // Only a picture's extension keeps a file out, not the letters of one inside its name.
        assertNotNull(shown(documents, "gifts.doc"));
        drawn(documents.getWindow().getDecorView(), "local_dir");

        ((TextView) documents.findViewById(R.id.cet_search)).setText("周报");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        assertNotNull(shown(documents, "周报.txt"));
        assertNull(shown(documents, "合同.pdf"));
    }
}
