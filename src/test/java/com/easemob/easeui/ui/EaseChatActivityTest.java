/*
 * Drives the chat screen under Robolectric against the running backend, after logging in, with the
 * chat opened by the helper at the end of the class. One test saves an article, sends it as a card
 * through the folder picker and checks that tapping its row opens the web screen with the
 * article's address. The other test answers the image picker with a freshly written picture and
 * checks that the row shows an image and opens the image viewer. Every network-bound step is
 * waited on with await, which polls a condition while advancing the main looper.
 */
package com.easemob.easeui.ui;

import static com.elvinix.tagsay.StandIn.await;
import static com.elvinix.tagsay.ui.SeededLogin.answered;
import static com.elvinix.tagsay.ui.SeededLogin.drawn;
import static com.elvinix.tagsay.ui.SeededLogin.saveLink;
import static com.elvinix.tagsay.ui.SeededLogin.shown;
import static com.elvinix.tagsay.ui.SeededLogin.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.easemob.easeui.utils.EaseImUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.ui.Accounts;
import com.elvinix.tagsay.ui.image.ShowImgActivity;
import com.elvinix.tagsay.ui.sort.SortSelectActivity;
import com.elvinix.tagsay.view.multi_image_selector.MultiImageSelectorActivity;
import com.elvinix.tagsay.web.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The chat screen with the app's hooks, as a login sets them: an article card and an image sent from its extend menu.
 * The screen with the image is drawn to target/screens/chat.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EaseChatActivityTest {

    /**
     * A 2000dp-high screen lets more rows of the picker and the chat list be laid out at once, so
     * that rows can be looked up by their text.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void anArticleCardPickedFromTheMenuArrivesAndItsRowOpensTheArticle() throws Exception {
        Accounts.logIn("13800000001", "tagsay01");
        // An article saved into the folder 企业, for the picker to list there.
        String name = "湖畔茶馆" + System.nanoTime() % 1000;
        saveLink(name, "http://www.teahouse.example/menu.html");

        ActivityController<EaseChatActivity> controller = chatWithZhouHang();
        EaseChatActivity chat = controller.get();
        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.btn_card_article).performClick();
        // The card button starts the picker with a plain startActivity, so the test builds that
        // activity itself from the recorded intent.
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(SortSelectActivity.class.getName(), open.getComponent().getClassName());
        // setup() runs create, start and resume, and visible() attaches the window, so the
        // picker's views can be found and clicked.
        BaseActivity select = Robolectric.buildActivity(SortSelectActivity.class, open).setup().visible().get();
        await(() -> shown(select, "企业") != null);
        // The count taken before the tap lets the next wait require that it grows, so the list
        // checked is the one loaded for this folder.
        int lists = answered("savedList");
        tap(shown(select, "企业"));
        await(() -> answered("savedList") > lists && shown(select, name) != null);
        View row = shown(select, name);
        // The view found by name sits inside the row, so the loop climbs parents until one holds
        // the checkbox, which is the row itself.
        while (row.findViewById(R.id.cb_select) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.cb_select).performClick();
        // The right title button confirms the choice, and a dialog then asks again; the wait
        // covers the dialog showing up with its confirm button.
        select.getTvRight().performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        await(select::isFinishing);

        // The pause and resume cycle copies a return from the picker. Idling the main looper then
        // runs what the chat posted, so the new card row is there to tap.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        tap(shown(chat, name));
        Intent article = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), article.getComponent().getClassName());
        // The web screen gets the exact address saved at the start in its "url" extra.
        assertEquals("http://www.teahouse.example/menu.html", article.getStringExtra("url"));
    }

    @Test
    public void anImageSentFromTheMenuShowsAsAnImageThatOpensTheImageScreen() throws Exception {
        Accounts.logIn("13800000001", "tagsay01");
        ActivityController<EaseChatActivity> controller = chatWithZhouHang();
        EaseChatActivity chat = controller.get();
        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.btn_image).performClick();
        // Here the picker is started for a result, so the test reads the request and later answers
        // it itself.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The picker's answer: the path of a picture on the device.
        File photo = new File(chat.getCacheDir(), "photo.png");
        // A one-colour 60x40 PNG in the cache directory gives the answer a real file to decode.
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(0, 150, 136));
        FileOutputStream out = new FileOutputStream(photo);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo.getPath());
        // A result is delivered between pause and resume, the same order Android uses:
        // onActivityResult before onResume.
        controller.pause();
        // The picked paths travel as the "select_result" string list.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) chat.findViewById(R.id.message_list);
        // A ListView only holds child views for visible rows, so the last visible position minus
        // the first gives the child index of the newest row; for example, positions 3..7 give
        // child 4.
        View row = list.getChildAt(list.getLastVisiblePosition() - list.getFirstVisiblePosition());
        // The row has no text view, which shows it is an image row rather than a text row.
        assertNull(row.findViewById(R.id.tv_chatcontent));
        ImageView image = (ImageView) row.findViewById(R.id.image);
        // The wait lasts until the image load has put its drawable in place.
        await(() -> image.getDrawable() instanceof GlideDrawable);
        assertNull(chat.getActionBar());
        drawn(chat.getWindow().getDecorView(), "chat");

        row.findViewById(R.id.bubble).performClick();
        Intent show = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShowImgActivity.class.getName(), show.getComponent().getClassName());
        // The viewer receives the file Uri of the very picture that was written above.
        assertEquals(Uri.fromFile(photo), show.getParcelableExtra("uri"));
        assertNull(Robolectric.buildActivity(ShowImgActivity.class, show).setup().get().getActionBar());
    }

    /** The chat with 周航 (1002), opened as the app opens it from a contact. */
    private static ActivityController<EaseChatActivity> chatWithZhouHang() {
        Intent intent = EaseImUtils.getChatIntent(RuntimeEnvironment.getApplication(), "1002", "周航", "");
        // setup() leaves the chat resumed, so its buttons can be clicked at once.
        return Robolectric.buildActivity(EaseChatActivity.class, intent).setup();
    }

}
