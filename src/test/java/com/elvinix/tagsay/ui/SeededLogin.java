package com.elvinix.tagsay.ui;

import static com.elvinix.tagsay.StandIn.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.center.MycenterActivity;
import com.elvinix.tagsay.ui.login.LoginActivity;
import com.elvinix.tagsay.ui.sort.SortDetailsSaveActivity;
import com.elvinix.tagsay.utils.IntentUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/** What the tests of the stand-in's feed, folders and makes share: a seeded account logged in on the login screen. */
public class SeededLogin {

    /** Logs out, then logs the account in on the login screen and waits until the app has loaded its data. */
    public static void logIn(String phone, String password) throws Exception {
        UserManger.getInstance().logout(false, null);
        Application app = RuntimeEnvironment.getApplication();
        MycenterActivity.startActivity(app);
        final Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        ((TextView) login.findViewById(R.id.edt_login_username)).setText(phone);
        ((TextView) login.findViewById(R.id.edt_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
    }

    /** The shown view with the text in the activity, or null. */
    public static View shown(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Taps the view, or the row or card around it that takes the tap. */
    public static void tap(View view) {
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
    }

    /** The view drawn as it shows (under @GraphicsMode NATIVE), and written to target/screens/NAME.png when named. */
    public static Bitmap drawn(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        if (name != null) {
            new File("target/screens").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return bitmap;
    }

    /** How many times the stand-in has answered the action so far. */
    public static int answered(String action) throws Exception {
        int count = 0;
        for (String line : Files.readAllLines(new File("target/stand-in/stand-in.log").toPath(), StandardCharsets.UTF_8)) {
            count += line.contains(" " + action + " -> ") ? 1 : 0;
        }
        return count;
    }

    /** Saves a link with that name into the folder 企业 through the app's save screen, as a page's 保存 opens it. */
    public static void saveLink(String name, String url) throws Exception {
        ArticleEntity link = new ArticleEntity();
        link.setSave_name(name);
        link.setUrl(url);
        link.setPosition("2");
        IntentUtil.intentParcelable(RuntimeEnvironment.getApplication(), SortDetailsSaveActivity.class, "data", link);
        BaseActivity save = Robolectric.buildActivity(SortDetailsSaveActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        await(() -> shown(save, "企业") != null);
        tap(shown(save, "企业"));
        save.getTvRight().performClick();
        await(save::isFinishing);
    }
}
